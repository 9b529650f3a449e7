package vstc.CSAIR.mk.ai.camera;

import android.os.Bundle;

import vstc.CSAIR.GlobalActivity;

/**
 * Base of the in-app camera screens: sets the layout, then lets the subclass bind its views and
 * load its data.
 */
public abstract class CameraBaseActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /** The screen's layout. */
    protected abstract int getLayoutId();

    /** Binds the views; runs after the layout is set. */
    protected abstract void initView();

    /** Loads the screen's data; runs after initView. */
    protected abstract void initData();
}
