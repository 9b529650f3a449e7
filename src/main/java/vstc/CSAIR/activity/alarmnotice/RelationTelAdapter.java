/*
 * Adapter for a list of editable phone-number rows used to add a second contact, with the flow to
 * get that number verified by SMS code and bound to the account. getView inflates or reuses each
 * row and records the row's typed text in hashMap by position; text watchers update two flags that
 * together decide whether the confirm button is enabled. A send-code click checks the recorded
 * number and calls getCheckCode, and the confirm click calls bindSecondTel. Both network callbacks
 * report only through rHandler messages, so all view changes happen on the handler's thread. A
 * code-sent success starts tRunnable on a worker thread, which counts cTime up and drives a
 * 60-second lockout on the send button through rHandler.
 */
package vstc.CSAIR.activity.alarmnotice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ResultDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * @Description: 第二联系人EditText的adapter
 */

public class RelationTelAdapter extends BaseAdapter {

    private final String TAG = "alarmnotice";
    private Context mContext;
    /**
     * Backing rows; the constructor replaces this empty list with the caller's list, so getCount
     * and getItem read that list directly.
     */
    private List<String> relationTelLists = new ArrayList<>();
    private Button atn_sure_btn;
    private RelativeLayout atn_code_relative;
    private EditText atn_code_et; //验证码edittext
    /**
     * True while the phone field holds text; the confirm button is enabled only when this and
     * mSecondTelCodeFlag are both true.
     */
    private boolean mEtSecondTelFlag = false;
    private boolean mSecondTelCodeFlag = false;
    private String bindtel; //已绑定的手机号
    private String Relation_tel; //第一联系人
    /**
     * Latest text of each row keyed by its position, filled by afterTextChanged; a row never
     * edited has no entry, so the send-code click then reads null.
     */
    private HashMap<Integer, String> hashMap = new HashMap<>();
    private String userid; //用户id号
    private String authkey; //授权密钥
    private String secondTel; //第二联系人
    /**
     * Gate checked and cleared by getCheckCode; the send-code click sets it back to true just
     * before each call.
     */
    private boolean isRequest = true;

    private ResultDialog resultDialog;  //提交结果提示框
    private String code; //验证码
    /**
     * Seconds counted by tRunnable since the code request; cleared by getCheckCode and compared
     * with 60 by the TIME_HINT_WHAT case.
     */
    private int cTime = 0;
    private static final int TIME_HINT_WHAT = 206;
    /**
     * Loop condition for tRunnable: set true when a code is sent, false on request failure or when
     * cTime reaches 60.
     */
    public boolean isRunThread = false;
    private Button atn_send_code_btn; //发送验证码


    /**
     * The buttons and code field are shared views outside the list; they are held here so each
     * row's listeners can toggle and read them.
     */
    public RelationTelAdapter(Context mContext, List<String> relationTelLists, Button atn_sure_btn, RelativeLayout atn_code_relative, EditText atn_code_et, Button atn_send_code_btn, String bindtel, String Relation_tel, String userid, String authkey, ResultDialog resultDialog) {

        this.mContext = mContext;
        this.relationTelLists = relationTelLists;
        this.atn_sure_btn = atn_sure_btn;
        this.atn_code_relative = atn_code_relative;
        this.atn_code_et = atn_code_et;
        this.atn_send_code_btn = atn_send_code_btn;
        this.bindtel = bindtel;
        this.Relation_tel = Relation_tel;
        this.userid = userid;
        this.authkey = authkey;
        this.resultDialog = resultDialog;
    }

    @Override
    public int getCount() {
        return relationTelLists.size();
    }

    @Override
    public String getItem(int position) {
        return relationTelLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        View view;
        final ViewHolder viewHolder;

        // A new row is inflated only when there is no view to reuse; a reused row already carries
        // its ViewHolder as its tag.
        if (converView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(vstc.CSAIR.client.R.layout.item_relation_tel, viewGroup, false);
            viewHolder.irt_second_et = view.findViewById(vstc.CSAIR.client.R.id.irt_second_et);
            viewHolder.irt_clear_iv = view.findViewById(vstc.CSAIR.client.R.id.irt_clear_iv);
            view.setTag(viewHolder);
        } else {
            view = converView;
            viewHolder = (ViewHolder) converView.getTag();
        }

        final String relationTelEntity = getItem(position);

        // The text is set before the watchers below are added, so this setText does not record the
        // value in hashMap.
        viewHolder.irt_second_et.setText(relationTelEntity);

        viewHolder.irt_second_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                hashMap.put(position, editable.toString());

            }
        });

        // Attaches the row's watchers and click handlers, including the shared send-code and
        // confirm buttons, bound to this position.
        initListener(viewHolder, position);

        return view;
    }

    /**
     * Caches the row's phone field and clear icon so reused rows skip findViewById.
     */
    private class ViewHolder {
        private EditText irt_second_et;
        private ImageView irt_clear_iv;
    }

    private void initListener(final ViewHolder viewHolder, final int position) {

        /*
         *第二联系人
         * */
        viewHolder.irt_second_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Typing shows the clear icon and the code area; clearing hides both and always
                // disables the confirm button.
                if (editable.length() > 0) {    //有输入行的时候
                    viewHolder.irt_clear_iv.setVisibility(View.VISIBLE);
                    atn_code_relative.setVisibility(View.VISIBLE);

                    // Enables confirm only if the code field already has text, e.g. code typed
                    // first, then the number, enables it now.
                    mEtSecondTelFlag = true;
                    if (mSecondTelCodeFlag) {
                        atn_sure_btn.setEnabled(true);
                        atn_sure_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_blue);
                    }
                } else {
                    viewHolder.irt_clear_iv.setVisibility(View.GONE);
                    atn_code_relative.setVisibility(View.GONE);

                    mEtSecondTelFlag = false;
                    atn_sure_btn.setEnabled(false);
                    atn_sure_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_gray);
                }
            }
        });

        /*
         *验证码
         * */
        atn_code_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the phone watcher: confirm is enabled only when the phone flag is also
                // set, and any empty code disables it.
                if (editable.length() > 0) {
                    mSecondTelCodeFlag = true;
                    if (mEtSecondTelFlag) {
                        atn_sure_btn.setEnabled(true);
                        atn_sure_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mSecondTelCodeFlag = false;
                    atn_sure_btn.setEnabled(false);
                    atn_sure_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_gray);
                }
            }
        });

        /*
         * 清除
         * */
        viewHolder.irt_clear_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the phone watcher, which hides the icon and code area
                // and disables confirm.
                viewHolder.irt_second_et.setText("");
            }
        });

        /*
         * 发送验证码
         * */
        atn_send_code_btn.setOnClickListener(new View.OnClickListener() {
            // Reads this row's recorded number and checks it in order: empty, format, same as the
            // bound number, then same as the first contact only when one exists; the first failing
            // check shows its toast and stops.
            @Override
            public void onClick(View view) {

                // 获取EditText的文字
                secondTel = hashMap.get(position);

                // 做出相应的判断提示
                if (StringUtils.isEmpty(secondTel)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.phoneempty));
                } else if (!StringUtils.telFormat(secondTel)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.userset_phone_format));
                } else if (secondTel.equals(bindtel)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.not_equal));
                } else if (!StringUtils.isEmpty(Relation_tel) && secondTel.equals(Relation_tel)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.second_tel_equal));
                } else {
                    // Resets the gate so getCheckCode sends the request for this valid number.
                    isRequest = true;
                    getCheckCode(secondTel);
                }
            }
        });

        /*
         *绑定第二联系人
         * */
        atn_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The code is trimmed before the empty check, so input of only spaces counts as
                // empty.
                code = atn_code_et.getText().toString().trim().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.userset_code_edit));
                } else {
                    bindSecondTel(code);
                }
            }
        });
    }

    /**
     * @Description: 发送验证码到目标手机上去
     */
    private void getCheckCode(String tel) {
        // Clears the gate and resets the countdown to 0 before posting, so the request goes out
        // once per call from the click handler.
        if (isRequest) {
            cTime = 0;
            isRequest = false;

            // The request carries the user id, auth key and the target number; the log line
            // records only a fixed label.
            String rParams = ParamsForm.getNoticeBindTelCodeParams(userid, authkey, tel);
            LogTools.d(TAG, "绑定第二联系人获取验证码 -- rParams");

            VscamApi.getInstance().runPost("https://api.camera-cloud.example/code/s001", rParams, new ApiCallBack() {
                @Override
                public void onResponse(final int code, final String json) {

                    LogTools.d(TAG, "绑定第二联系人获取验证码 -- code:" + code + ",json:" + json);

                    // Any HTTP status other than 200 counts as a failed send, same as a network
                    // failure.
                    if (code != 200) {
                        rHandler.sendEmptyMessage(GET_CODE_FAILURE);
                    } else {
                        rHandler.sendEmptyMessage(GET_CODE_SUCCESS);
                    }
                }

                @Override
                public void onFailure(String error) {

                    LogTools.d(TAG, "绑定第二联系人获取验证码 -- onFailure");

                    rHandler.sendEmptyMessage(GET_CODE_FAILURE);
                }
            });
        }
    }

    /**
     * Message codes for rHandler; the countdown uses TIME_HINT_WHAT and the end of tRunnable uses
     * -2000.
     */
    private final int GET_CODE_FAILURE = 1000;
    private final int GET_CODE_SUCCESS = 1001;
    private final int BIND_FAILURE = 1002;
    private final int BIND_SUCCESS = 1003;
    private final int ERROR_CHECKCODE = 1004;

    /**
     * Created with the default constructor, so messages run on the looper of the thread that built
     * the adapter, where view changes are made.
     */
    protected Handler rHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // 获取验证码

                case GET_CODE_FAILURE:
                    // 关闭倒计时
                    isRunThread = false;
                    // A failed send stops any running countdown by clearing isRunThread; the
                    // button is restored when tRunnable sends -2000.
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.smart_login_time_timeout));
                    break;
                case GET_CODE_SUCCESS:
                    // Starts the one-second countdown on a new worker thread after a successful
                    // send.
                    isRunThread = true;
                    new Thread(tRunnable).start();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.smart_send_suc));
                    break;
                case TIME_HINT_WHAT:
                    // At cTime 60 the button is made clickable again with the retry text; below
                    // that it stays locked and shows the remaining seconds.
                    if (cTime == 60) {
                        isRunThread = false;
                        atn_send_code_btn.setClickable(true);
                        atn_send_code_btn.setText(mContext.getResources().getString(R.string.get_again));
                        atn_send_code_btn.setTextColor(Color.parseColor("#01BCEA"));
                        atn_send_code_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_checkcode);
                    } else {
                        atn_send_code_btn.setClickable(false);
                        atn_send_code_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_checkcode_gray);
                        // Remaining seconds shown on the button; e.g. after the first tick cTime
                        // is 1, so 60 - 1 = 59 is displayed.
                        int s = 60 - cTime;
                        atn_send_code_btn.setText(mContext.getResources().getString(R.string.get_code_again, s));
                        atn_send_code_btn.setTextColor(Color.parseColor("#a69E9C9C"));
                    }
                    break;
                // Sent once when tRunnable's loop ends; restores the send button to its clickable
                // state.
                case -2000:
                    atn_send_code_btn.setClickable(true);
                    atn_send_code_btn.setText(mContext.getResources().getString(R.string.get_again));
                    atn_send_code_btn.setTextColor(Color.parseColor("#01BCEA"));
                    atn_send_code_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_checkcode);
                    break;

                // 以下是绑定第二联系人
                case BIND_FAILURE:
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.smart_login_time_timeout));
                    break;
                case ERROR_CHECKCODE:
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.forget_pwd_getwrong));
                    break;
                case BIND_SUCCESS:
                    // Shows the success dialog, then closes the screen 2700 ms later; mContext
                    // must be an Activity for this cast.
                    resultDialog.showDialog(BIND_SUCCESS, true);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ((Activity) mContext).finish();
                        }
                    }, 2700);
                    break;
            }
        }
    };

    /**
     * Each pass adds 1 to cTime before sleeping one second, then asks rHandler to redraw; the loop
     * ends once isRunThread is false.
     */
    private Runnable tRunnable = new Runnable() {
        public void run() {
            //设置上限，为60秒
            while (isRunThread) {
                // cTime is raised before the sleep, so the first message already shows 59 and the
                // one with cTime 60 ends the lockout.
                cTime++;
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                rHandler.sendEmptyMessage(TIME_HINT_WHAT);
            }
            // After the loop stops, this message restores the send button whether the countdown
            // finished or was stopped early.
            rHandler.sendEmptyMessage(-2000);
        }
    };


    /**
     * @Description: 绑定第二联系人
     */
    private void bindSecondTel(String code) {

        // Only the entered code is sent with the user id and auth key; the number itself went with
        // the earlier code request.
        String rParams = ParamsForm.getNoticeBindTelParams(userid, authkey, code);
        LogTools.d(TAG, "绑定第二联系人 -- rParams");

        VscamApi.getInstance().runPost("https://api.camera-cloud.example/S001/tel2/add", rParams, new ApiCallBack() {
            @Override
            public void onResponse(final int code, final String json) {
                LogTools.d(TAG, "绑定第二联系人 -- code:" + code + ",json:" + json);

                // Here code is the HTTP status, not the verification code: 200 binds, 401 means a
                // wrong code, anything else is a failure.
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(BIND_SUCCESS);
                        break;
                    case 401:
                        rHandler.sendEmptyMessage(ERROR_CHECKCODE);
                        break;
                    default:
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                        break;
                }
            }

            @Override
            public void onFailure(String error) {
                LogTools.d(TAG, "绑定第二联系人 -- onFailure");

                // A network failure is reported the same way as an unexpected status.
                rHandler.sendEmptyMessage(BIND_FAILURE);
            }
        });
    }
}
