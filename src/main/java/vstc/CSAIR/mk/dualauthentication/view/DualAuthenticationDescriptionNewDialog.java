/*
 * Presents an introduction dialog with a header image, an optional bracketed name, a close icon
 * and a confirm button, and reports the user's choice through onSelectListennner. Each constructor
 * inflates the layout and then runs view binding, value setup and listener wiring in that order,
 * because initValues reads the name field and the views bound just before it. After layout, the
 * header image height is set from its measured width. The close icon reports CACLE, the confirm
 * button reports OK and the back key reports BACK.
 */
package vstc.CSAIR.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class DualAuthenticationDescriptionNewDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private onSelectListennner listenner;
    private ImageView iv_close;
    private Button iv_ok;
    private String name;
    private ImageView iv_top_bg;
    private TextView tw_name;
    /**
     * Result codes for onFinsh; this class sends all three.
     */
    public static int OK = 1, BACK = 2, CACLE = 3;

    public static int MODE_DESCRIPTION = 1;
    /**
     * Defaults to MODE_DESCRIPTION and is changed only by the mode constructor.
     */
    private int mode = MODE_DESCRIPTION;

    public DualAuthenticationDescriptionNewDialog(Context mContext, int mode, onSelectListennner listenner) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_description_new_dialog);  //加载自定义布局
        this.mContext = mContext;
        this.mode = mode;
        this.listenner = listenner;
        this.setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListener();
    }

    /**
     * Unlike the mode constructor, this one sets name, which initValues turns into the bracketed
     * title.
     */
    public DualAuthenticationDescriptionNewDialog(Context mContext, String name, onSelectListennner listenner) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_description_new_dialog);  //加载自定义布局
        this.mContext = mContext;
        this.listenner = listenner;
        // name must be assigned before initValues runs, otherwise the title would be skipped as
        // null.
        this.name = name;
        this.setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tw_name = (TextView) findViewById(R.id.tw_name);
        iv_ok = (Button) findViewById(R.id.iv_ok);

    }

    private void initValues() {
        // With a null name, as from the mode constructor, tw_name keeps its layout text; otherwise
        // a name such as abc is shown as 【abc】.
        if (name != null) {
            tw_name.setText("【" + name + "】");
        }
        // keep the top image at a 990:457 aspect ratio once its width is known
        iv_top_bg.post(new Runnable() {
            @Override
            public void run() {
                int width = iv_top_bg.getWidth();

                // Requires iv_top_bg's parent to be a RelativeLayout, because its layout params
                // are cast to that type.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_top_bg.getLayoutParams();
                rlp.width = width;
                // Integer arithmetic with the multiply first: a width of 1080 gives 1080 * 457 /
                // 990 = 498 after truncation, and a width of 990 gives exactly 457.
                rlp.height = width * 457 / 990;
                iv_top_bg.setLayoutParams(rlp);
            }
        });
    }

    private void initListener() {
        iv_close.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons cancel before notifying and differ only in the code: CACLE for the
            // close icon, OK for the confirm button.
            case R.id.iv_close: {
                cancelDialog();
                if (listenner != null) {
                    listenner.onFinsh(CACLE);
                }
                break;
            }
            case R.id.iv_ok: {
                cancelDialog();
                if (listenner != null) {
                    listenner.onFinsh(OK);
                }
                break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // BACK is sent, and the event still reaches Dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listenner != null) {
                listenner.onFinsh(BACK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog() {
        this.show();
    }

    public interface onSelectListennner {
        public void onFinsh(int mode);
    }
}
