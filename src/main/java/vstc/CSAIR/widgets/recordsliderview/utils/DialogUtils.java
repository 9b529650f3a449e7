/*
 * Creates and shows the app's dialogs: a centred notice with a single confirm button, a bottom
 * sheet that reports which share entry was tapped, a platform alert, a 4G tip and a progress
 * dialog, plus a dismiss helper. Every show method builds a fresh dialog on each call and keeps no
 * reference to it afterwards. Its click handlers report the choice to the caller's callback before
 * dismissing. The notice dialogs take their width from Constants.SCREENWIDTH, which is 0 until
 * other code assigns it. getInstances hands out one shared instance, though the static helpers
 * need none.
 */
package vstc.CSAIR.widgets.recordsliderview.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.List;

import vstc.CSAIR.bean.results.InfoBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.dialog.Tip4gDialog;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.widgets.recordsliderview.common.Constants;

public class DialogUtils {

    /**
     * Lazily created by getInstances; it is public, so it can also be read or replaced directly.
     */
    public static DialogUtils instances;
    private List<InfoBean> info;
    private int payType=100;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static DialogUtils getInstances(){
        if (instances == null){
            synchronized (DialogUtils.class){
                if (instances == null){
                    instances = new DialogUtils();
                }
            }
        }
        return instances;
    }

    /**
     * 弹框提示，只显示确定按钮
     * @param context
     * @param s
     * @param listener
     */
    public void showDialog(Context context, String s, DialogAlertListener listener) {
        Dialog dialog=new Dialog(context,R.style.MyAlertDialog);
        Window window=dialog.getWindow();
        // The layout must be set before any findViewById call on the window, or those lookups find
        // no views.
        window.setContentView(R.layout.dialog_notice);
        window.setWindowAnimations(R.style.alert_dialogAnim);
        window.setGravity(Gravity.CENTER);
        window.getAttributes().width=Constants.SCREENWIDTH;
        TextView contenttext=(TextView)window.findViewById(com.share_mob.sdk.R.id.content_text);
        Button cancelbutton=(Button)window.findViewById(R.id.cancel_button);
        Button confirmbutton=(Button)window.findViewById(R.id.confirm_button);
        // Cancel is hidden, so confirm is the only visible button; its listener is still attached
        // but cannot be tapped while the button is gone.
        cancelbutton.setVisibility(View.GONE);
        contenttext.setText(s);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a null listener, confirm just closes the dialog.
                if (listener !=null){
                    // The listener runs before the dialog closes and always receives the fixed
                    // values empty string and 0, never anything the user entered.
                    listener.onClick("",0);
                }
                dialog.dismiss();
            }
        });
        // The back key and outside taps are ignored, so confirm is the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Same behaviour as showDialog, including closing on confirm when the listener is null.
     */
    public void showSingleDialog(Context context, String s, DialogAlertListener listener) {
        Dialog dialog=new Dialog(context,R.style.MyAlertDialog);
        Window window=dialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        window.setWindowAnimations(R.style.alert_dialogAnim);
        window.setGravity(Gravity.CENTER);
        window.getAttributes().width=Constants.SCREENWIDTH;
        TextView contenttext=(TextView)window.findViewById(com.share_mob.sdk.R.id.content_text);
        Button cancelbutton=(Button)window.findViewById(R.id.cancel_button);
        Button confirmbutton=(Button)window.findViewById(R.id.confirm_button);
        cancelbutton.setVisibility(View.GONE);
        contenttext.setText(s);
        cancelbutton.setVisibility(View.GONE);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener !=null){
                    listener.onClick("",0);
                }
                dialog.dismiss();
            }
        });
        // As in showDialog, the dialog is not cancelable, so only confirm dismisses it.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * 自定义dialog
     * 底部弹出分享平台选择框
     */
    public void shareNewsDialog(Context context, final RxOnFinishListenner<Integer> callBack) {
        final Dialog dialog=new Dialog(context,R.style.MyAlertDialog);
        Window window=dialog.getWindow();
        // Either layout may be used, so both must contain every id looked up below; a missing id
        // leaves a null view, and the call made on it afterwards throws.
        if (LanguageUtil.isLunarSetting()){
            window.setContentView(R.layout.dialog_share_news);
        }else {
            window.setContentView(R.layout.dialog_share_news2);
        }

        window.setWindowAnimations(R.style.dialogBottomTopAnim);
        window.setGravity(Gravity.BOTTOM);
        // The sheet spans the full screen width and sits at the bottom, unlike the notice dialogs,
        // which use Constants.SCREENWIDTH.
        window.getAttributes().width= ScreenUtils.getScreenWidth(context);
        // Not cancelable, so the sheet closes only through a share entry or the cancel text.
        dialog.setCancelable(false);

        //分享到qq
        LinearLayout tv_share_qq=(LinearLayout)window.findViewById(R.id.tv_share_qq);
        LinearLayout ll_share_qzone=(LinearLayout)window.findViewById(R.id.tv_share_qqzone);
        LinearLayout ll_share_wechat=(LinearLayout)window.findViewById(R.id.tv_share_wechat);
        LinearLayout ll_share_friend=(LinearLayout)window.findViewById(R.id.tv_share_friend);
        LinearLayout ll_share_weibo=(LinearLayout)window.findViewById(R.id.tv_share_weibo);
        LinearLayout ll_share_facebook=(LinearLayout)window.findViewById(R.id.tv_share_facebook);
        LinearLayout ll_share_twitter=(LinearLayout)window.findViewById(R.id.tv_share_twitter);
        ImageView tv_share_qq_icon=(ImageView) window.findViewById(R.id.tv_share_qq_icon);
        ImageView tv_share_qqzone_icon=(ImageView) window.findViewById(R.id.tv_share_qqzone_icon);
        ImageView tv_share_wechat_icon=(ImageView) window.findViewById(R.id.tv_share_wechat_icon);
        ImageView tv_share_friend_icon=(ImageView) window.findViewById(R.id.tv_share_friend_icon);
        ImageView tv_share_weibo_icon=(ImageView) window.findViewById(R.id.tv_share_weibo_icon);
        ImageView tv_share_facebook_icon=(ImageView) window.findViewById(R.id.tv_share_facebook_icon);
        ImageView tv_share_twitter_icon=(ImageView) window.findViewById(R.id.tv_share_twitter_icon);

        // Integer division runs first, so the icon side is rounded down before tripling: a 1080 px
        // screen gives 1080/17 = 63, then 63*3 = 189 px, not the exact 190.6.
        int widthIcon= ScreenUtils.getScreenWidth(context)/17*3;
        // Each icon gets square fixed params of that side; LayoutUtils picks the params type from
        // the icon's parent.
        LayoutUtils.setLayout(tv_share_qq_icon,widthIcon, widthIcon);
        LayoutUtils.setLayout(tv_share_qqzone_icon,widthIcon, widthIcon);
        LayoutUtils.setLayout(tv_share_wechat_icon,widthIcon, widthIcon);
        LayoutUtils.setLayout(tv_share_friend_icon,widthIcon, widthIcon);
        LayoutUtils.setLayout(tv_share_weibo_icon,widthIcon, widthIcon);
        LayoutUtils.setLayout(tv_share_facebook_icon,widthIcon, widthIcon);
        LayoutUtils.setLayout(tv_share_twitter_icon,widthIcon, widthIcon);

        TextView tv_cancle=(TextView)window.findViewById(R.id.tv_cancle);

        // Entries report fixed indexes in id order: 0 tv_share_qq, 1 tv_share_qqzone, 2
        // tv_share_wechat, 3 tv_share_friend, 4 tv_share_weibo, 5 tv_share_facebook, 6
        // tv_share_twitter. callBack is called without a null check, so it must not be null, and
        // it runs before the dialog closes.
        tv_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(0);
                dialog.dismiss();
            }
        });
        ll_share_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(1);
                dialog.dismiss();
            }
        });
        ll_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(2);
                dialog.dismiss();
            }
        });
        ll_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(3);
                dialog.dismiss();
            }
        });
        ll_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(4);
                dialog.dismiss();
            }
        });
        ll_share_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(5);
                dialog.dismiss();
            }
        });
        ll_share_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(6);
                dialog.dismiss();
            }
        });
        // Cancel only closes the sheet and never calls callBack, so the caller gets no result in
        // that case.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Needs no instance; it shows a standard ProgressDialog at once and returns it, so the caller
     * must keep the reference to dismiss it later.
     */
    public static ProgressDialog showCustomDialog(Context context, String message){
        LogTools.print("显示加载dialog");
        ProgressDialog progressDialog= new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 系统样式提示框
     * @param context
     * @param title
     * @param String
     * @param finish
     */
    public void showSystemDialog(Context context, String title, String String, final RxOnFinishListenner<String> finish) {
        // The parameter named String holds the message text and shadows the type name inside this
        // method.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(String);
        builder.setTitle(title);
        // The button label comes from the pay library's string resources, and finish, if given,
        // receives an empty string before the dialog closes.
        builder.setPositiveButton( context.getResources().getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (finish != null) {
                    finish.onFinish("");
                }
                dialogInterface.dismiss();
            }
        });
        // Builder dialogs are cancelable by default, so the back key closes this one without
        // calling finish.
        builder.create().show();
    }

    /**
     * 4G提示
     * @param context
     * @param tittle
     * @param String
     * @param finish
     */
    public void showSystemDialog4G(Context context, String tittle, String String, final RxOnFinishListenner<String> finish) {
        Tip4gDialog tipDialog=new Tip4gDialog(context);
        tipDialog.show();
        tipDialog.setText(tittle);
        // finish, when given, receives the string that Tip4gDialog passes to its ok callback,
        // unchanged.
        tipDialog.setOkListenner(new Tip4gDialog.OkListenner() {
            @Override
            public void ok(String ok) {
                if (finish !=null){
                    finish.onFinish(ok);
                }
            }
        });
    }

    /**
     * 取消加载框
     * @param dialog
     */
    public static void dissmiss(CustomProgressDialog dialog) {
        // Does nothing for null or for a dialog that is not showing, so it can be called more than
        // once.
        if (dialog !=null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
}
