/*
 * Shows a non-cancelable dialog for one of two camera problems. For a wrong password, the user
 * types a new one; for an offline camera, the hint text is chosen from the voice-device status and
 * the stored firmware version. Callers build it with one of the two factory methods, and the
 * chosen state and UID survive recreation through the saved instance bundle. Answers go back to
 * the target fragment's onActivityResult as an Intent that the static getters read, and the dialog
 * then dismisses itself.
 */
package vstc.CSAIR.mk.widgts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.SystemVer;

public class CameraStateDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String EXTRA_PASSWORD = "vstc.CSAIR.mk.widgts.password";
    private static final String EXTRA_OFFLINE = "vstc.CSAIR.mk.widgts.offline";

    /**
     * The state picks the layout inflated in onCreateView; it defaults to WRONG_PASSWORD, so a
     * dialog created without a factory shows the password form.
     */
    private enum STATE {WRONG_PASSWORD, NOT_ONLINE}

    private STATE mSTATE = STATE.WRONG_PASSWORD;

    private String uid;

    private static final String KEY_STATE = "vstc.CSAIR.mk.widgts.state";
    private static final String KEY_UID = "vstc.CSAIR.mk.widgts.uid";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores state and UID only when a saved state value exists; otherwise the values set by
        // the factory method are kept.
        if (savedInstanceState != null && savedInstanceState.getSerializable(KEY_STATE) != null) {
            mSTATE = (STATE) savedInstanceState.getSerializable(KEY_STATE);
            uid = savedInstanceState.getString(KEY_UID);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved because the system recreates the fragment through its no-argument
        // constructor, which would lose values set through the setters.
        outState.putSerializable(KEY_STATE, mSTATE);
        outState.putString(KEY_UID, uid);
    }

    public static CameraStateDialogFragment newCameraWrongPasswordDialog(){
        final CameraStateDialogFragment dialogFragment = new CameraStateDialogFragment();
        dialogFragment.setSTATE(STATE.WRONG_PASSWORD);
        return dialogFragment;
    }

    /**
     * The UID drives the offline hints; with a null or empty UID the dialog falls back to
     * placeholder text or generic restart tips.
     */
    public static CameraStateDialogFragment newCameraNotOnlineDialog(String uid){
        final CameraStateDialogFragment dialogFragment = new CameraStateDialogFragment();
        dialogFragment.setSTATE(STATE.NOT_ONLINE);
        dialogFragment.setUid(uid);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog has no title bar and a transparent window background, and neither Back nor an
        // outside touch closes it, so only the close button or a sent result ends it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        View return_view = null;

        if (mSTATE == STATE.WRONG_PASSWORD) {
            return_view = inflater.inflate(R.layout.dialog_fragment_wrong_password, null);
            mEditText = (EditText) return_view.findViewById(R.id.passward_ed);
            return_view.findViewById(R.id.passward_sub_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String pwd = mEditText.getText().toString();
                    // An empty entry shows a toast and keeps the dialog open; any other text, even
                    // spaces only, is sent as the new password.
                    if (pwd.equals("")) {
                        ToastUtils.showToast(CameraStateDialogFragment.this.getContext(), CameraStateDialogFragment.this.getResources().getString(com.common.R.string.pwdempty));
                    } else {
                        sendResultPassword(pwd);
                    }
                }
            });
        } else if (mSTATE == STATE.NOT_ONLINE) {
            return_view = inflater.inflate(R.layout.dialog_fragment_no_online, null);
            LinearLayout ll_common = (LinearLayout)return_view.findViewById(R.id.ll_common);
            final TextView tv_pwd_hint1 = (TextView)return_view.findViewById(R.id.tv_pwd_hint1);
            final TextView tv_pwd_hint2 = (TextView)return_view.findViewById(R.id.tv_pwd_hint2);
            final TextView tv_pwd_hint3 = (TextView)return_view.findViewById(R.id.tv_pwd_hint3);

            LinearLayout ll_voice = (LinearLayout)return_view.findViewById(R.id.ll_voice);
            TextView tv_info = (TextView)return_view.findViewById(R.id.tv_info);
            TextView tv_mode = (TextView)return_view.findViewById(R.id.tv_mode);
            TextView tv_freash = (TextView)return_view.findViewById(R.id.tv_freash);
            LogTools.debug("common", "offline："+"get voice device did="+uid+", status="+ApManager.getInstance().getVoiceDevice(getContext(), uid, false));
            // Voice-configured devices get the voice layout with AP-mode and refresh actions;
            // other devices get the common list of numbered tips.
            if (ApManager.getInstance().getVoiceDevice(getContext(), uid, false)) {
                ll_common.setVisibility(View.GONE);
                ll_voice.setVisibility(View.VISIBLE);

                if (uid != null && uid.length() > 0) {
                    // The hint shows a prefix plus the first run of digits in the UID; for
                    // example, "ABC-123456-XYZ" gives "IPC-123456", or "@MC-123456" when onlyBMW
                    // is true.
                    String did = HasDigitResult(uid);
                    if (LowPowerUtils.onlyBMW(uid)) {
                        tv_info.setText(String.format(getResources().getString(com.common.R.string.voicerecog_offline_dialog_hint), "@MC-" + did));
                    } else {
                        tv_info.setText(String.format(getResources().getString(com.common.R.string.voicerecog_offline_dialog_hint), "IPC-" + did));
                    }
                } else {
                    tv_info.setText(String.format(getResources().getString(com.common.R.string.voicerecog_offline_dialog_hint), "xxxxxx"));
                }

                if (return_view != null) {
                    return_view.findViewById(R.id.tv_mode).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendResultOfflineAp();
                        }
                    });
                    return_view.findViewById(R.id.tv_freash).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendResultOfflineFresh();
                        }
                    });
                }
            } else {
                ll_common.setVisibility(View.VISIBLE);
                ll_voice.setVisibility(View.GONE);
                if (uid != null && uid.length() > 0) {
                    // AP-capable firmware gets numbered tips built around the prefixed number;
                    // firmware that also passes supportC90s uses the MC- prefix and shows a third
                    // tip, otherwise IPC- with two tips.
                    if (SystemVer.supportAP(getSystemVer(uid))) {
                        String did = HasDigitResult(uid);
                        if (SystemVer.supportC90s(getSystemVer(uid))) {
                            tv_pwd_hint3.setVisibility(View.VISIBLE);
                            tv_pwd_hint1.setText("1." + getResources().getString(com.common.R.string.camera_offline_hind1));
                            tv_pwd_hint2.setText(String.format("2." + getResources().getString(com.common.R.string.camera_offline_hind2), "MC-" + did));
                            tv_pwd_hint3.setText("3." + getResources().getString(com.common.R.string.camera_offline_hind3));
                        } else {
                            tv_pwd_hint3.setVisibility(View.GONE);
                            tv_pwd_hint1.setText("1." + getResources().getString(com.common.R.string.camera_offline_hind1));
                            tv_pwd_hint2.setText(String.format("2." + getResources().getString(com.common.R.string.camera_offline_hind2), "IPC-" + did));
                        }
                    } else {
                        // Firmware without AP support gets the three generic restart tips, the
                        // same ones shown when no UID is known.
                        tv_pwd_hint3.setVisibility(View.VISIBLE);
                        tv_pwd_hint1.setText(com.common.R.string.dialogfragment_no_online_try_tip1);
                        tv_pwd_hint2.setText(com.common.R.string.reboot_power);
                        tv_pwd_hint3.setText(com.common.R.string.dialogfragment_no_online_try_tip3);
                    }
                } else {
                    tv_pwd_hint3.setVisibility(View.VISIBLE);
                    tv_pwd_hint1.setText(com.common.R.string.dialogfragment_no_online_try_tip1);
                    tv_pwd_hint2.setText(com.common.R.string.reboot_power);
                    tv_pwd_hint3.setText(com.common.R.string.dialogfragment_no_online_try_tip3);
                }
            }
        }
        if (return_view != null) {
            // The close button dismisses without sending any result to the target fragment.
            return_view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraStateDialogFragment.this.dismiss();
                }
            });
            // Taps on the root view go to onClick, which hides the soft keyboard.
            return_view.setOnClickListener(this);
        }
        return return_view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Width is 85% of the screen width, truncated to int; a 1080-pixel-wide screen gives 918.
        p.width = (int) (dm.widthPixels * 0.85);    //宽度设置为屏幕的0.85
        window.setAttributes(p);     //设置生效
    }

    private EditText mEditText;

    @Override
    public void onClick(View view) {
        // mEditText is set only in the wrong-password layout, so in the offline dialog this does
        // nothing.
        if (mEditText != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive(mEditText);
            if (isOpen) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    private void sendResultPassword(String pwd) {
        // Without a target fragment, the result is dropped and the dialog stays open.
        if (getTargetFragment() == null) {
            return;
        }
        final Intent result = new Intent();
        // The typed password travels in EXTRA_PASSWORD; the receiver reads it back with
        // getIntentExtraPassword.
        result.putExtra(EXTRA_PASSWORD, pwd);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        CameraStateDialogFragment.this.dismiss();
    }

    private void sendResultOfflineAp() {
        if (getTargetFragment() == null) {
            return;
        }
        final Intent result = new Intent();
        // Offline results use 1 for the AP-mode action and 2 for refresh; the receiver reads them
        // with getIntentExtraOffline.
        result.putExtra(EXTRA_OFFLINE, 1);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        CameraStateDialogFragment.this.dismiss();
    }

    private void sendResultOfflineFresh() {
        if (getTargetFragment() == null) {
            return;
        }
        final Intent result = new Intent();
        result.putExtra(EXTRA_OFFLINE, 2);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        CameraStateDialogFragment.this.dismiss();
    }

    public static String getIntentExtraPassword(Intent data) {
        return data.getStringExtra(EXTRA_PASSWORD);
    }

    public static int getIntentExtraOffline(Intent data) {
        // A missing extra reads as 2, the same as the refresh choice.
        return data.getIntExtra(EXTRA_OFFLINE, 2);
    }

    /**
     * Must be set before the view is created, since onCreateView reads the state once to choose
     * the layout.
     */
    public void setSTATE(STATE sSTATE) {
        this.mSTATE = sSTATE;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String getSystemVer(String did){
        // Firmware version per device ID from the system_firm preferences; "0" when none was
        // stored.
        return getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
    }
    /**
     * Returns the first run of digits in content, or "" when content has no digit; content must
     * not be null, since it is passed straight to the matcher.
     */
    private static String HasDigitResult(String content) {
        String result = "";
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches()) {
            result=getNumbers(content);
        }
        return result;
    }
    private static String getNumbers(String content) {
        String str = "";
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        // Stops at the first match, so "A12B34" yields "12".
        while (matcher.find()) {
            str = matcher.group(0);
            break;
        }
        return str;
    }
}
