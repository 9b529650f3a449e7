/*
 * Shows a privacy policy dialog until the user accepts it, and records that acceptance. One shared
 * instance keeps a single PrivacyDialog and the context it was built with. The privacyCheck
 * methods read two policy texts and a stored preference value. When both texts are non-empty and
 * nothing is stored, they call showPrivacyPolicy, which installs a result listener and shows the
 * dialog. Accepting saves the app version name; declining exits the process after 3000 ms.
 */
package vstc.CSAIR.permissions.console;

import android.content.Context;
import android.os.Handler;

import com.common.R;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.permissions.utils.PrivacyDialog;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;

/**
 * describe: privacy dialog management tool
 */
public class PrivacyManager {
    /**
     * Preference key under which the version name is saved on acceptance. privacyCheck treats any
     * non-empty value as accepted and never compares it with the current version.
     */
    public static String VERSION_CHECK = "privacy_check";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PrivacyManager instance;
    private PrivacyDialog mPrivacyDialog;
    private Context mDialogContext;

    private PrivacyManager(){

    }

    /**
     * Checks twice, outside and inside the class lock, so only the first of several racing callers
     * constructs the instance and later calls skip locking.
     */
    public static PrivacyManager getInstance(){
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes a null callback, which the three-argument overload checks for before calling it.
     */
    public void showPrivacyPolicy(Context context, boolean needToast){
        showPrivacyPolicy(context, needToast, null);
    }

    /**
     * show the privacy
     * @param mContext
     */
    public void  showPrivacyPolicy(Context mContext, RxOnFinishListenner<Boolean> needPricyCall) {
        // When isKRLanguage() is true, returns before building the dialog and never calls
        // needPricyCall.
        if(LanguageUtil.isKRLanguage())  return;
        // The dialog is built with the context passed in and reused only while that context stays
        // the same.
        if (mPrivacyDialog == null || mDialogContext != mContext) {
            mPrivacyDialog = new PrivacyDialog(mContext);
            mDialogContext = mContext;
        }
        // Replaces any listener left by an earlier call on the reused dialog. Only acceptance
        // reaches needPricyCall, with true; on decline the process exits without calling it.
        mPrivacyDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean result) {
                if(result){
                    MySharedPreferenceUtil.putString(mContext, VERSION_CHECK, AppUtils.getVersionName(mContext));
                    needPricyCall.onFinish(true);
                }else {
                    ToastUtils.showInThread(mContext, R.string.policy_exit_tip);
                    // new Handler() posts to the looper of the thread running onFinish. The toast
                    // stays up for about 3000 ms before the dialog is dismissed and System.exit(0)
                    // ends the process.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            mPrivacyDialog.dismiss();
                            System.exit(0);
                        }
                    }, 3000);

                }
            }
        });
        mPrivacyDialog.show();
    }

    /**
     * show the privacy
     * @param mContext
     * @param needToast         when not checked, show toasts
     * @param needPricyCall     checked called
     */
    public void  showPrivacyPolicy(Context mContext, final boolean needToast, final RxOnFinishListenner<Boolean> needPricyCall) {
        if(LanguageUtil.isKRLanguage())  return;

        if (mPrivacyDialog == null || mDialogContext != mContext) {
            mPrivacyDialog = new PrivacyDialog(mContext);
            mDialogContext = mContext;
        }
        mPrivacyDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean result) {
                // Unlike the two-argument overload, the callback receives the raw result, true or
                // false, before the preference write or the exit is scheduled.
                if(needPricyCall != null){
                    needPricyCall.onFinish(result);
                }
                if(result){
                    MySharedPreferenceUtil.putString(mContext, VERSION_CHECK, AppUtils.getVersionName(mContext));
                }else {
                    if(needToast){
                    ToastUtils.showInThread(mContext, R.string.policy_exit_tip);
                    }
                    new Handler().postDelayed(new Runnable(){
                         public void run() {
                             mPrivacyDialog.dismiss();
                             System.exit(0);
                         }
                     }, 3000);
                }
            }
        });
        mPrivacyDialog.show();
    }


    /**
     * Shows the privacy policy if it has not been accepted yet
     */
    public void privacyCheck(Context context, boolean needToast){
        // If either policy string resource is empty, the method returns without showing anything.
        String can4 = context.getResources().getString(vstc.CSAIR.client.R.string.privacy_policy_content_eye4);
        String version = context.getResources().getString(vstc.CSAIR.client.R.string.privacy_policy_content);
        if(can4.equals("")||version.equals("")){
            return;
        }
        String value = MySharedPreferenceUtil.getString(context,VERSION_CHECK,"");
        LogTools.debug("csair", "privacyCheck value=" + value);
        // Only an empty stored value triggers the dialog, including the default returned for a
        // missing key.
        if(value.equals("")){
            showPrivacyPolicy(context, needToast);
        }
    }

    /**
     * Shows the privacy policy if it has not been accepted yet, otherwise reports false
     */

    public void privacyCheck(Context context, RxOnFinishListenner<Boolean> needCheck){
        // Does not return, so execution continues into the checks below after false has already
        // been reported.
        if(LanguageUtil.isKRLanguage())  needCheck.onFinish(false);

        String can4 = context.getResources().getString(vstc.CSAIR.client.R.string.privacy_policy_content_eye4);
        String version = context.getResources().getString(vstc.CSAIR.client.R.string.privacy_policy_content);
        // Reports false, since no dialog is shown when a policy text is empty; on Korean locales
        // false was already reported above.
        if(can4.equals("")||version.equals("")){
            if(!LanguageUtil.isKRLanguage()) needCheck.onFinish(false);
            return;
        }
        String value = MySharedPreferenceUtil.getString(context,VERSION_CHECK,"");
        if(value.equals("")){
            // needCheck then receives true only if the user accepts; declining exits the process
            // instead.
            showPrivacyPolicy(context, needCheck);
        }else {
            needCheck.onFinish(false);
        }
    }

    /**
     * dismiss the dialog
     */
    public void dismiss(){
        // Does nothing if no dialog has been built yet or if it is already hidden.
        if(mPrivacyDialog != null && mPrivacyDialog.isShowing()){
            mPrivacyDialog.dismiss();
        }
    }
    private interface OnFinishListenner<T> {
        public void onFinish(T result);
    }
}
