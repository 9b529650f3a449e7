/*
 * Screen with no title bar whose only behaviour is closing itself from its back button.
 * ButterKnife fills the two annotated view fields and routes the back click to onViewClicked.
 */
package vstc.CSAIR.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;

public class CenterMsgActivity extends FragmentActivity {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or the window feature call fails.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_centermsg);
        BaseApplication.getInstance().addActivity (this);
        // Bound after setContentView so the annotated views can be found in the inflated layout.
        ButterKnife.bind(this);
        inintView();
    }

    private void inintView() {
         FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

}
