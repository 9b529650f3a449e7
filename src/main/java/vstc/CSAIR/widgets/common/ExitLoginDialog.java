/*
 * Shows a centered confirmation dialog whose message and two button labels are chosen by a mode
 * code, and reports which button was pressed together with that mode. The constructor sizes the
 * window from the hosting Activity's display and wires both buttons. A caller sets a callback with
 * setExitLoginCallback, then picks a showDialog overload, which stores the mode and any position
 * or title before show applies the texts for that mode. Pressing either button closes the dialog
 * and calls the callback with SURE or CANCEL plus the mode; without a callback the buttons do
 * nothing and the dialog stays open.
 */
package vstc.CSAIR.widgets.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class ExitLoginDialog extends Dialog implements View.OnClickListener {

    /**
     * 退出登录
     */
    public static final int EXIT_LOGIN = 1;
    /**
     * SURE and CANCEL are result codes passed as the first callback argument, while the other
     * constants are modes passed as the second, so the shared values 1 and 2 do not clash.
     */
    public static final int SURE=2;
    public static final int CANCEL = 1;
    public static final int CONNECTION_TIMEOUT = 2;
    public static final int CONNECTION_TIMEOUT_ADD = 3;
    public static final int REBOOT_CAMERA = 4;
    public static final int REBOOT_CAMERA_HD_MODE = 10;
    public static final int ALREADY_EXISTS = 5;
    public static final int CONFIG_TIMEOUT = 6;
    public static final int  DOWNLOAD_PLAY= 7;
    public static final int  DOWNLOAD_BACK= 8;
    public static final int  DOWNLOAD_BACK_H265= 9;
    public static final int  CHANGE_SETION_C46S= 11;
    public static final int  CHANGE_SETION_PERMISSION= 12;
    public static final int  MSG_DELETE= 13;
    public static final int  MSG_VIDEO_FAMAT= 14;
    public static final int  MSG_DELETE_DUALAUTHENTICATION = 15;
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 确定按钮
     */
    private Button del_confirm_btn;

    /**
     * 取消按钮
     */
    private Button del_cancel_btn;

    /**
     * 模式：{@link #EXIT_LOGIN}表示退出确认
     */
    private int mode;

    private TextView del_title_tv;

    /**
     * Read at click time, so it may be set before or after showDialog; while it is null both
     * buttons are inert.
     */
    private ExitLoginCallBack exitLoginCallBack;

    /**
     * Set only by showDialog(int, int) and read only by the CHANGE_SETION_C46S message; other
     * overloads leave its old value in place.
     */
    private int position;
    /**
     * Set only by showDialog(int, String) and used as the message only in CHANGE_SETION_PERMISSION
     * mode; it stays null until that overload runs.
     */
    private String title;

    public ExitLoginDialog(Context context) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_exit_login);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        //获取当前Activity所在的窗体
        Activity activity = (Activity) context;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The dialog takes 72% of the display width, truncated toward zero: a 1080-pixel display
        // gives 777.6, stored as 777.
        params.width = (int) (width*0.72);
        LogTools.e("dialog","ExitLoginDialog---window width="+activity.getWindowManager().getDefaultDisplay().getWidth());
        LogTools.e("dialog","ExitLoginDialog---width="+width*0.72);
        params.alpha = 1.0f;//窗口透明度，值范围0——1；0为完全透明，1为完全不透明
        setCanceledOnTouchOutside(false);
        mContext = context;

        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        del_cancel_btn= (Button) findViewById(R.id.del_cancel_btn);
        del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);

        del_cancel_btn.setOnClickListener(this);
        del_confirm_btn.setOnClickListener(this);
    }

    /**
     * Cancels only while showing, so calling it on a hidden dialog does nothing.
     */
    public void cancelDialog() {
        if(isShowing())
            cancel();
    }

    /**
     * This overload leaves position and title from any earlier call.
     */
    public void showDialog(int mode) {
        this.mode = mode;
        show();
    } public void showDialog(int mode ,int position) {
        this.mode = mode;
        this.position = position;
        show();
    }
    public void showDialog(int mode ,String title) {
        this.mode = mode;
        this.title = title;
        show();
    }
    @Override
    public void show() {
        // Texts are applied on every show because one instance can be shown in different modes; a
        // mode not matched below shows whatever the views last held. Gravity, text size and window
        // animation set for one mode also stay on this instance for later modes that do not set
        // them.
        if (mode ==EXIT_LOGIN ) {
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_exit_alert));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.pay.library.R.string.str_ok));

        }else if (mode == CONNECTION_TIMEOUT ) {
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_connection_timeout));
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.pay.library.R.string.str_ok));

        }else if (mode == CONNECTION_TIMEOUT_ADD ) {
            // Here the buttons carry two add choices instead of cancel and OK, so CANCEL reports
            // del_cancel_btn's choice and SURE reports del_confirm_btn's choice.
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_timeout_add));
            del_cancel_btn.setText(mContext.getString(com.common.R.string.smart_again_add));
            del_confirm_btn.setText(mContext.getString(com.common.R.string.smart_lan_add));

        }else if (mode == REBOOT_CAMERA ) {
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_will_reboot));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.pay.library.R.string.str_ok));
        }else if (mode == REBOOT_CAMERA_HD_MODE){
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_switch_decode_mode));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(com.common.R.string.no));
            del_confirm_btn.setText(mContext.getString(com.common.R.string.yes));
        }
        else if (mode == ALREADY_EXISTS ) {
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_already_add_dialog));
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.pay.library.R.string.smart_certificate_continue));

        }else if (mode == CONFIG_TIMEOUT ) {
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_config_timeout_dialog));
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.pay.library.R.string.smart_certificate_continue));

        }else if(mode == DOWNLOAD_PLAY){
            del_title_tv.setTextSize(15);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // This mode replaces the width with 75% of the display and applies it with
            // setAttributes, e.g. 1080 pixels gives 810.
            int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            params.width = (int) (width*0.75);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_download_play_dialog));
            del_cancel_btn.setText(mContext.getString(com.common.R.string.no));
            del_confirm_btn.setText(mContext.getString(com.common.R.string.yes));
        }else if(mode == DOWNLOAD_BACK){
             getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            del_title_tv.setTextSize(15);
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_download_back_dialog));
            del_cancel_btn.setText(mContext.getString(com.common.R.string.no));
            del_confirm_btn.setText(mContext.getString(com.common.R.string.yes));
        }else if(mode == DOWNLOAD_BACK_H265){
            getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            del_title_tv.setTextSize(15);
            del_title_tv.setText(mContext.getString(com.common.R.string.smart_download_back_dialog_h265));
            del_cancel_btn.setText(mContext.getString(com.common.R.string.no));
            del_confirm_btn.setText(mContext.getString(com.common.R.string.yes));
        }else if (mode ==CHANGE_SETION_C46S ) {
            // The format string receives position, so showDialog(int, int) must have set it before
            // this mode is shown.
            del_title_tv.setText(String.format(mContext.getString(com.common.R.string.change_section_wait),position));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(com.common.R.string.no));
            del_confirm_btn.setText(mContext.getString(com.common.R.string.yes));

        }else if (mode ==CHANGE_SETION_PERMISSION ) {
            getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            del_title_tv.setTextSize(15);
            del_title_tv.setText(title);
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.common.R.string.next));

        }else if (mode ==MSG_DELETE ) {
            del_title_tv.setText(mContext.getString(com.common.R.string.msg_delete_tip));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.pay.library.R.string.str_ok));
        }else if (mode ==MSG_VIDEO_FAMAT ) {
            del_title_tv.setText(mContext.getString(com.common.R.string.video_format_choice_switch));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.common.R.string.goto_switch));
        }else if (mode == MSG_DELETE_DUALAUTHENTICATION) {
            del_title_tv.setText(mContext.getString(com.common.R.string.dualauthentication_delete_hint1));
            del_title_tv.setGravity(Gravity.CENTER);
            del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
            del_confirm_btn.setText(mContext.getString(com.pay.library.R.string.str_ok));
        }
            // super.show runs last so the window appears with the texts already applied.
            super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_confirm_btn:
                if(null!=exitLoginCallBack)
                {
                    // The dialog closes before the callback runs, in both branches.
                    cancelDialog();
                    exitLoginCallBack.exitLogin(SURE,mode);
                }

                break;
            case R.id.del_cancel_btn:
                if(null!=exitLoginCallBack)
                {
                    cancelDialog();
                    exitLoginCallBack.exitLogin(CANCEL,mode);
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key reports CANCEL to the callback only in MSG_VIDEO_FAMAT mode and only when a
        // callback is set; in every mode the key then goes on to the default Dialog handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&null!=exitLoginCallBack&&mode == MSG_VIDEO_FAMAT) {
            cancelDialog();
            exitLoginCallBack.exitLogin(CANCEL,mode);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setExitLoginCallback(ExitLoginCallBack exitLoginCallBack)
    {
        this.exitLoginCallBack=exitLoginCallBack;
    }

}
