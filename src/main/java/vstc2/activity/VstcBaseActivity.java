/*
 * Base for screens with a fixed setup order: onCreate removes the title bar before calling super,
 * then runs the subclass's setContentView, tints the status bar, lets the subclass look up views,
 * creates the shared loading dialog, loads data, and only then attaches listeners. Because views
 * are found before listeners are set, subclasses can use their view fields in setListenner.
 * showLoding and hideLoding reuse a single ProgressDialog per activity.
 */
package vstc2.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import dralenex.cgi.nativecgi.R;

import vstc2.widget.SystemBarTintManager;

public abstract class VstcBaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;
    private SystemBarTintManager mTintManager;
    private int systemBarColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, which is why it comes ahead
        // of both super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView();
        initBar();
        initView();
        // showLoding and hideLoding dereference progressDialog, so it is created here, before
        // initData and setListenner can call them.
        initDialog();
        initData();
        setListenner();
    }

    private void initBar() {
        LocaleUtils.initLan(this);
        systemBarColor = getResources().getColor(R.color.theme_color_systembar);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(0);
        applySelectedColor(systemBarColor);
    }

    public void initDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setText(TextView tv, String value) {
    }

    public void showLoding(String msg) {
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoding() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void applySelectedColor(int color) {
        mTintManager.setTintColor(color);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the tint after state restore, reusing the color read in initBar.
        applySelectedColor(systemBarColor);
    }

    /**
     * 设置布局
     */
    public abstract void setContentView();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 设置监听
     */
    public abstract void setListenner();

    /**
     * 加载数据
     */
    public abstract void initData();


}
