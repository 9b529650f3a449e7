/*
 * Shows a full-screen dialog that does one of three jobs for the stored account: set a security
 * question and answer, check the answer to a question already set, or check the login password
 * (question number 10). The constructor picks the mode and layout, and typing an answer enables
 * the submit button. onClick routes the button presses; on submit, checkAnswerContent applies
 * format rules and then calls checkQuestion or firsetSetQuestion, which post JSON to the server.
 * Once the server accepts, each derives a device-password key through NativeCaller, saves it under
 * save_device_pwd_key, dismisses the dialog and calls the callback's next(); closing outside reset
 * mode calls cancel() instead. questionIndex, isFirst and isReset are shared state that every
 * handler reads.
 */
package vstc.CSAIR.mk.widgts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringReplaceUtil;
import vstc.CSAIR.widgets.ResultDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;

/****
 * 安全码窗口
 * <p>
 * 1.设置安全码：问题编号取0-6，共7种问题
 * 2.验证安全码：验证已设置问题的答案，也可重置问题和答案
 * 3.编号为10时：验证登录密码
 * <p>
 * 成功后生成设备密码的加密串并保存
 */
public class PopSafetyCodeWindow extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {


    /**
     * Context passed in. onStart and the password-success path cast it to Activity, so the dialog
     * must be built with an Activity.
     */
    private Context mContexy;
    private TextView questionTv;
    private EditText answerEd;
    private Button subBtn;
    private ImageView closeIm;
    private CustomProgressDialog progressDialog;
    private PopSafetyCodeWindowCallBack mPopSafetyCodeWindowCallBack;
    private TextView titleTv, titleTipTv, restTV;
    /**
     * Holds the latest confirmation dialog; it is replaced both when asking to reset and when
     * confirming a reset submit.
     */
    private TipDialog tipDialog;

    /**
     * Seven question strings indexed by question number 0-6; this index is also the number sent to
     * the server when a question is set.
     */
    private int[] qList = {
            R.string.safety_date_update_question_1,
            R.string.safety_date_update_question_2,
            R.string.safety_date_update_question_3,
            R.string.safety_date_update_question_4,
            R.string.safety_date_update_question_5,
            R.string.safety_date_update_question_6,
            R.string.safety_date_update_question_7
    };
    /**
     * Hint per question, parallel to qList: numbers 0-3 share the first hint, 4 uses the second,
     * and 5 and 6 use the third. These groups match the rules in checkAnswerContent (0-3 digits
     * only, 4-6 not all digits).
     */
    private int[] answerHintList = {
            R.string.safety_date_update_answer_1,
            R.string.safety_date_update_answer_1,
            R.string.safety_date_update_answer_1,
            R.string.safety_date_update_answer_1,
            R.string.safety_date_update_answer_2,
            R.string.safety_date_update_answer_3,
            R.string.safety_date_update_answer_3
    };
    /**
     * Current question number: 0-6 while setting or verifying an answer, 10 in password mode.
     * onClick, checkAnswerContent and both request methods read it.
     */
    private int questionIndex = 0;
    /**
     * Only assigned in verify mode; it stays -1 in setup and password mode. The close handler uses
     * it to restore the stored question after a reset is abandoned.
     */
    private int waitQuestionIndex = -1; //isFirst为false的时候有值，为已设置的问题编号
    /**
     * True in setup mode and password mode, false in verify mode. It decides whether close
     * dismisses at once and whether submit sets a new answer or checks one.
     */
    private boolean isFirst = true;     //用于调整布局
    /**
     * Becomes true once the user confirms a reset. Submit then asks again and calls
     * firsetSetQuestion, and close returns to the verify layout instead of dismissing.
     */
    private boolean isReset = false;
    /**
     * Shown in the password tip until getUserInfo replaces it with the masked name from the
     * server.
     */
    private String userName = "*";      //用于账户名称

    /***
     *
     * @param mContexy
     * @param waitQuestionIndex -1：未设置安全码，从问题0开始设置
     *                          10：验证登录密码
     *                          其它：已设置的问题编号，需验证问题答案
     * @param mPopSafetyCodeWindowCallBack 可为null，为null时不回调
     */
    public PopSafetyCodeWindow(@NonNull Context mContexy, int waitQuestionIndex, PopSafetyCodeWindowCallBack mPopSafetyCodeWindowCallBack) {
        // Full-screen dialog theme; the window flag also hides the status bar.
        super(mContexy, vstc.CSAIR.client.R.style.Theme_Light_FullScreenDialogAct);
        this.mContexy = mContexy;
        Window w = this.getWindow();
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.mPopSafetyCodeWindowCallBack = mPopSafetyCodeWindowCallBack;

        // These branches rewrite only the parameter, not the field, so in setup and password mode
        // the field waitQuestionIndex keeps -1 and isFirst stays true. For example, -1 gives
        // questionIndex 0, 10 stays 10, and 3 gives questionIndex 3 with isFirst false.
        if (waitQuestionIndex == -1) {
            waitQuestionIndex = 0;//未设置安全码，从问题0开始
        } else if (waitQuestionIndex == 10) {
            waitQuestionIndex = 10;//验证登录密码
        } else {
            //问题0-6中的一个，需要验证问题的答案
            this.waitQuestionIndex = waitQuestionIndex;
            isFirst = false;
        }
        questionIndex = waitQuestionIndex;

        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(vstc.CSAIR.client.R.layout.pop_safecode_layout);
        findViewById(vstc.CSAIR.client.R.id.change_q_btn).setOnClickListener(this);
        findViewById(vstc.CSAIR.client.R.id.submit).setOnClickListener(this);
        findViewById(vstc.CSAIR.client.R.id.root_view).setOnClickListener(this);

        closeIm = (ImageView) findViewById(vstc.CSAIR.client.R.id.close_btn);
        closeIm.setOnClickListener(this);

        questionTv = (TextView) findViewById(vstc.CSAIR.client.R.id.question_tv);
        answerEd = (EditText) findViewById(vstc.CSAIR.client.R.id.answer_ed);
        subBtn = (Button) findViewById(vstc.CSAIR.client.R.id.submit);

        titleTv = (TextView) findViewById(R.id.title);
        titleTipTv = (TextView) findViewById(vstc.CSAIR.client.R.id.title_tip);
        restTV = (TextView) findViewById(vstc.CSAIR.client.R.id.reset_tv);

        // Submit starts disabled; the text watcher below enables it once the answer field is
        // non-empty.
        subBtn.setClickable(false);
        // Password mode: the loading dialog is created once with a 10 s timeout that only
        // dismisses it. The user info is requested and the spinner shown; getUserInfo dismisses it
        // on reply or failure.
        if (waitQuestionIndex == 10) {
            if (progressDialogGetUserName == null) {
                progressDialogGetUserName = CustomProgressDialog.createDialog(getContext()
                        , 10 * 1000L, new CustomProgressDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(Dialog dialog) {
                                if (progressDialogGetUserName != null && progressDialogGetUserName.isShowing()) {
                                    progressDialogGetUserName.dismiss();
                                }
                            }
                        });
                WindowManager.LayoutParams params = progressDialogGetUserName.getWindow().getAttributes();
                params.alpha = 1.0f;
                params.dimAmount = 0.0f;
            }
            getUserInfo();
            progressDialogGetUserName.show();

            // Hides the question UI. The tip is formatted now with userName still "*" because the
            // request has not answered yet; getUserInfo reformats it with the real masked name.
            titleTv.setVisibility(View.GONE);
            String content = getContext().getResources().getString(R.string.safety_pwd_check_tip);
            String f_content = String.format(content, userName, userName);
            titleTipTv.setText(f_content);
            restTV.setVisibility(View.GONE);
            questionTv.setVisibility(View.GONE);
            findViewById(vstc.CSAIR.client.R.id.change_q_btn).setVisibility(View.GONE);
            answerEd.setHint(getContext().getResources().getString(R.string.login_hint_password));
        } else if (waitQuestionIndex >= 0 && waitQuestionIndex < qList.length) {
            questionTv.setText(qList[waitQuestionIndex]);
            answerEd.setHint(answerHintList[waitQuestionIndex]);
        }

        // Toggles the submit background and clickability on whether the answer is empty.
        // setText("") elsewhere also fires this watcher, so each time the field is cleared the
        // button is grayed and disabled again.
        answerEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //当文本内容发生变化之前回调此方法
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = answerEd.getText().toString();
                boolean isEdEmpty = content.equals("");
                subBtn.setBackgroundResource(isEdEmpty ? vstc.CSAIR.client.R.drawable.z_bg_btn_gray : vstc.CSAIR.client.R.drawable.z_bg_btn_blue);
                subBtn.setClickable(isEdEmpty ? false : true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //当内容发生变化之后回调此方法
            }
        });
        LogTools.debug("login", "questionIndex=" + waitQuestionIndex + ", isFirst=" + isFirst);
        // Changes the layout only in verify mode; setup and password mode keep what was set above.
        setAnswerView();

        // Centers the dialog, makes its background transparent so only the layout content shows,
        // routes the back key through onKey, and ignores taps outside.
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 1.0f;
        setOnKeyListener(this);

        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Applies the verify layout: check title and tip, a blue clickable reset link, hidden
     * change-question button, the normal close icon and submit label, a cleared answer and the
     * stored question. It runs from the constructor and from the close handler, undoing the texts,
     * link, icon and question that the reset callback changed.
     */
    private void setAnswerView() {
        if (!isFirst) {//已设置问题时，显示验证答案的布局
            titleTv.setText(getContext().getResources().getString(R.string.safety_date_check));
            titleTipTv.setText(getContext().getResources().getString(R.string.safety_date_check_tip));
            restTV.setText(getContext().getResources().getString(R.string.safety_date_update_reset_tip));
            restTV.setTextColor(getContext().getResources().getColor(vstc.CSAIR.client.R.color.bg_2ec6f6));
            restTV.setTextSize(16);
            restTV.setOnClickListener(this);
            findViewById(vstc.CSAIR.client.R.id.change_q_btn).setVisibility(View.GONE);

            closeIm.setImageResource(vstc.CSAIR.client.R.drawable.push_view_close);
            answerEd.setText("");
            subBtn.setText(getContext().getResources().getString(R.string.submit));
            if (questionIndex >= 0 && questionIndex < qList.length) {
                questionTv.setText(qList[questionIndex]);
                answerEd.setHint(answerHintList[questionIndex]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cycles through 0-6, e.g. 6 becomes 7 and wraps to 0. Clearing the field disables
            // submit again through the watcher. The button is visible only in setup mode and after
            // a reset.
            case vstc.CSAIR.client.R.id.change_q_btn://换一个问题,[0,6]
                questionIndex++;
                if (questionIndex > 6) {//超出范围时回到第一个问题
                    questionIndex = 0;
                }
                questionTv.setText(qList[questionIndex % qList.length]);
                answerEd.setText("");
                answerEd.setHint(answerHintList[questionIndex % answerHintList.length]);
                break;
            // A tap on the background hides the keyboard if it is serving the answer field.
            case vstc.CSAIR.client.R.id.root_view://取消输入法
                if (answerEd != null) {
                    InputMethodManager imm = (InputMethodManager) mContexy.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive(answerEd)) {
                        imm.hideSoftInputFromWindow(answerEd.getWindowToken(), 0); //强制隐藏键盘
                    }
                }
                break;
            // Setup and password mode cancel and dismiss. In verify mode, during a reset the first
            // press only returns to the verify layout with the stored question; otherwise it
            // cancels and dismisses.
            case vstc.CSAIR.client.R.id.close_btn:
                if (isFirst) {
                    if (mPopSafetyCodeWindowCallBack != null) {
                        mPopSafetyCodeWindowCallBack.cancel();
                    }
                    dismiss();
                } else {
                    if (isReset) {//点击取消恢复重置之前的问题
                        if (waitQuestionIndex != -1) {
                            isReset = false;
                            questionIndex = waitQuestionIndex;
                            setAnswerView();
                        }
                    } else {
                        if (mPopSafetyCodeWindowCallBack != null) {
                            mPopSafetyCodeWindowCallBack.cancel();
                        }
                        dismiss();
                    }
                }
                break;

            // Asks for confirmation first. On confirm, the title and tips switch, the link becomes
            // gray non-clickable text, change-question appears, question 0 is shown, isReset is
            // set, submit is disabled with a reset label and the close icon becomes a back arrow.
            // Cancel leaves the verify screen unchanged.
            case vstc.CSAIR.client.R.id.reset_tv://重置问题和答案
                tipDialog = new TipDialog(mContexy);
                tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                    @Override
                    public void submit() {
                        titleTv.setText(getContext().getResources().getString(R.string.safety_data_reset));
                        titleTipTv.setText(getContext().getResources().getString(R.string.safety_date_update_tip));
                        restTV.setText(getContext().getResources().getString(R.string.safety_date_update_tip2));
                        restTV.setTextColor(getContext().getResources().getColor(vstc.CSAIR.client.R.color.bg_2ec6f6));
                        restTV.setTextSize(12);
                        restTV.setOnClickListener(null);
                        restTV.setTextColor(getContext().getResources().getColor(vstc.CSAIR.client.R.color.gray));
                        findViewById(vstc.CSAIR.client.R.id.change_q_btn).setVisibility(View.VISIBLE);
                        questionIndex = 0;
                        questionTv.setText(qList[questionIndex]);
                        answerEd.setText("");
                        answerEd.setHint(answerHintList[questionIndex]);

                        isReset = true;

                        subBtn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_gray);
                        subBtn.setClickable(false);
                        subBtn.setText(getContext().getResources().getString(R.string.safety_date_update_answer_reset));

                        closeIm.setImageResource(vstc.CSAIR.client.R.drawable.bottom_circular_back);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                tipDialog.showDialog(getContext().getString(R.string.safety_date_update_reset_tip_title)
                        , getContext().getString(R.string.cancel)
                        , getContext().getString(R.string.safety_date_update_answer_reset_));
                break;

            // Submit is clickable only with a non-empty answer, but the format checks below still
            // run on whatever text is present.
            case vstc.CSAIR.client.R.id.submit:
                String answer = answerEd.getText().toString();
                checkAnswerContent(answer);
                break;
        }
    }

    /**
     * Validates the format, then dispatches. By questionIndex % 7, numbers 0-3 need only digits
     * and at least 8 characters, and 4-6 must not be all digits; password mode 10 skips both
     * rules. A space is rejected in every mode. Later checks overwrite emsg, so the last failing
     * rule is shown: "12ab" for question 1 fails length and then digits and shows wrong2, while
     * "abc d" for question 5 shows wrong4.
     */
    private void checkAnswerContent(final String answer) {
        int emsg = 0;
        LogTools.debug("login", "questionIndex=" + questionIndex);
        if (questionIndex != 10) {
            if (questionIndex % qList.length <= 3) {
                if (answer.length() < 8) {
                    emsg = R.string.safety_date_update_answer_wrong1;
                }
                Pattern pt = Pattern.compile("[0-9]*");
                Matcher mc = pt.matcher(answer);
                if (!mc.matches()) {
                    emsg = R.string.safety_date_update_answer_wrong2;
                }
            } else {
                // "[0-9]*" also matches the empty string, so for questions 4-6 an empty answer
                // counts as all digits and is rejected.
                Pattern pt = Pattern.compile("[0-9]*");
                Matcher mc = pt.matcher(answer);
                if (mc.matches()) {
                    emsg = R.string.safety_date_update_answer_wrong3;
                }
            }
        }
        if (answer.contains(" ")) {
            emsg = R.string.safety_date_update_answer_wrong4;
        }
        if (emsg != 0) {
            Toast toast = Toast.makeText(getContext(), emsg, Toast.LENGTH_LONG);
            //显示位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            //显示
            toast.show();
        } else {
            // The spinner is created once and reused, with its own 10 s timeout that dismisses it;
            // the request callbacks also dismiss it.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(getContext()
                        , mContexy.getResources().getString(R.string.delete_submit).replace("...", "")
                        , 10 * 1000L, new CustomProgressDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(Dialog dialog) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
                params.alpha = 1.0f;
                params.dimAmount = 0.0f;
            }
            // Reset submits ask a second confirmation. Only confirm sends the new question and
            // answer and shows the spinner; cancel changes nothing.
            if (isReset) {//重设提交，使用新的问题和答案
                tipDialog = new TipDialog(mContexy);
                tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                    @Override
                    public void submit() {
                        firsetSetQuestion(answer);
                        progressDialog.show();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                tipDialog.showDialog(getContext().getString(R.string.safety_date_update_answer_reset_title)
                        , getContext().getString(R.string.cancel)
                        , getContext().getString(R.string.safety_date_update_answer_reset));
            } else {
                // The spinner shows before the request. Password mode and verify mode go to
                // checkQuestion, and setup mode goes to firsetSetQuestion.
                progressDialog.show();
                if (isFirst) {
                    if (questionIndex == 10) {//验证登录密码
                        checkQuestion(answer);
                    } else {//设置新问题和答案
                        firsetSetQuestion(answer);
                    }
                } else {//验证问题答案
                    checkQuestion(answer);
                }
            }
        }
    }

    /**
     * Checks either a question answer or the login password with the same request. It posts the
     * userid from shared preferences, the authkey from LoginData and the MD5 of the typed text as
     * "password".
     */
    private void checkQuestion(final String answer) {
        try {
            /****
             * https://api.eye4.cn/user/password/check, 返回200时回调next，否则Toast
             * {
             *   "userid": "",
             *   "authkey": "",
             *   "password" : ""
             * }
             *
             */
            JSONObject obj = new JSONObject();
            final String userid = MySharedPreferenceUtil.getString(getContext(), "userid", "");
            obj.put("userid", userid);
            obj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            final String keyAns = EncryptionUtils.MD5(answer);
            obj.put("password", keyAns);

            LogTools.debug("login", "userid=" + userid);
            VscamApi.L().runPost("https://api.eye4.cn/user/password/check", obj.toString(), new ApiCallBack() {
                @Override
                public void onFailure(String msg) {
                    LogTools.debug("login", "!!! msg=" + msg);
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(int code, String json) {
                    LogTools.debug("login", "code=" + code + ", json=" + json);
                    if (code == 200) {
                        // On 200, the plain answer, not its hash, goes with the userid to
                        // NativeCaller.GetDevEncryptKey. The bytes are first re-decoded as UTF-8,
                        // keeping the answer unchanged if that charset is unsupported, and the
                        // result is saved under save_device_pwd_key.
                        String ansBtyeStr = answer;
                        try {
                            //按UTF-8重新构造答案字符串
                            ansBtyeStr = new String(answer.getBytes(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        final String keyAns = NativeCaller.GetDevEncryptKey(userid, ansBtyeStr);
                        //保存用于设置设备密码的加密串
                        MySharedPreferenceUtil.putString(getContext(), "save_device_pwd_key", keyAns);
                        // Password mode shows a success dialog; a background thread waits 3 s,
                        // then on the UI thread closes it, dismisses this dialog and calls next().
                        // The other modes finish at once.
                        if (questionIndex == 10) {
                            final ResultDialog mResultDialog = new ResultDialog(mContexy);
                            mResultDialog.showDialog(10, true);
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    ((Activity) mContexy).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mResultDialog != null && mResultDialog.isShowing()) {
                                                mResultDialog.cancelDialog();
                                            }
                                            dismiss();
                                            if (mPopSafetyCodeWindowCallBack != null) {
                                                mPopSafetyCodeWindowCallBack.next();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            dismiss();
                            if (mPopSafetyCodeWindowCallBack != null) {
                                mPopSafetyCodeWindowCallBack.next();
                            }
                        }
                    } else {
                        // On a non-200 reply, password mode shows a wrong-password toast and the
                        // others a wrong-answer toast; this dialog stays open so the user can
                        // retry.
                        if (questionIndex == 10) {
                            Toast toast = Toast.makeText(getContext(), R.string.safety_wrongpwd, Toast.LENGTH_LONG);
                            //显示位置
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            //显示
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(getContext(), R.string.safety_date_update_check_err_tip, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    // The spinner is dismissed after every response; the failure path dismisses it
                    // as well.
                    progressDialog.dismiss();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains two POSTs: the first registers the question number, and only on a 200 reply the
     * second sends the MD5 of the answer as newPassword. Only when both return 200 does it derive
     * the key from the plain answer as checkQuestion does, save it, dismiss and call next(). It
     * serves setup mode and a confirmed reset.
     */
    private void firsetSetQuestion(final String answer) {
        /***
         * 设置问题编号，成功后提交新的答案（MD5）
         * https://api.eye4.cn/user/question/set，
         * 若返回200，再请求password/update，成功后回调next
         * {
         * "userid": "",
         * "authkey": "",
         * "number": "" // [0-6]**/
        LogTools.debug("login", "questionIndex=" + questionIndex);
        try {
            JSONObject obj = new JSONObject();
            String userid = MySharedPreferenceUtil.getString(getContext(), "userid", "");
            obj.put("userid", userid);
            obj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            // The number is sent as a string, e.g. question 5 becomes "5".
            obj.put("number", (questionIndex % qList.length) + "");

            LogTools.debug("login", "number=" + (questionIndex % qList.length));
            VscamApi.L().runPost("https://api.eye4.cn/user/question/set", obj.toString(), new ApiCallBack() {
                @Override
                public void onFailure(String msg) {
                    LogTools.debug("login", "!!! msg=" + msg);
                    progressDialog.dismiss();

                }

                @Override
                public void onResponse(int code, String json) {
                    // Only a 200 reply moves on to the second request.
                    if (code == 200) {
                        try {
                            JSONObject obj = new JSONObject();
                            final String userid = MySharedPreferenceUtil.getString(getContext(), "userid", "");
                            obj.put("userid", userid);
                            obj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                            final String keyAns = EncryptionUtils.MD5(answer);
                            obj.put("newPassword", keyAns);

                            LogTools.debug("login", "userid=" + userid);
                            VscamApi.L().runPost("https://api.eye4.cn/user/password/update", obj.toString(), new ApiCallBack() {
                                @Override
                                public void onFailure(String msg) {
                                    LogTools.debug("login", "onFailure!!! msg=" + msg);
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onResponse(int code, String json) {
                                    if (code == 200) {
                                        String ansBtyeStr = answer;
                                        try {
                                            //按UTF-8重新构造答案字符串
                                            ansBtyeStr = new String(answer.getBytes(), "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        final String keyAns = NativeCaller.GetDevEncryptKey(userid, ansBtyeStr);
                                        //保存用于设置设备密码的加密串
                                        MySharedPreferenceUtil.putString(getContext(), "save_device_pwd_key", keyAns);
                                        dismiss();
                                        if (mPopSafetyCodeWindowCallBack != null) {
                                            mPopSafetyCodeWindowCallBack.next();
                                        }
                                    }
                                    // The spinner is dismissed after the second reply whatever its
                                    // code; on a non-200 code the dialog stays open.
                                    progressDialog.dismiss();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the back key to the close button on release. It returns true for both down and up, so
     * the default cancel never runs and the close logic runs once per press.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onClick(closeIm);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the width to 85% of the screen width on every start, e.g. 1080 px gives 918 px; the
     * height comes from the layout. The context is cast to Activity here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContexy).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (dm.widthPixels * 0.85);
        window.setAttributes(params);
    }

    /**
     * next() follows a successful set or check; cancel() follows the user closing without
     * finishing.
     */
    public interface PopSafetyCodeWindowCallBack {
        /****
         * 验证或设置成功后的回调
         */
        void next();

        void cancel();

    }

    /**
     * Loading dialog for the user info, used only in password mode. It is created in the
     * constructor and dismissed by getUserInfo's callbacks or by its own 10 s timeout.
     */
    private CustomProgressDialog progressDialogGetUserName;

    /**
     * Fetches the profile with parameters that ParamsForm builds from the authkey and the stored
     * userid. On 200 it reads name, masks it with StringReplaceUtil, stores it in userName and
     * reformats the tip with it in both placeholders; realname is only logged. On failure, a
     * non-200 code or bad JSON, the tip keeps "*", and the loading dialog is dismissed in every
     * case.
     */
    private void getUserInfo() {
        /****
         * 用户信息
         * <p>
         * https://api.eye4.cn/user/show
         * <p>
         * 返回200时取name，替换部分字符后显示在提示中
         */

        final String userid = MySharedPreferenceUtil.getString(getContext(), "userid", "");
        String rParams = ParamsForm.getUserInfoParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid);
        LogTools.debug("login", "userid=" + userid);
        VscamApi.L().runPost("https://api.eye4.cn/user/show", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                progressDialogGetUserName.dismiss();
                LogTools.debug("login", "!!!获取用户信息失败 msg=" + msg);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("login", "code=" + code + ", json=" + json);

                if (code == 200) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String realname = obj.optString("realname");
                        String name = obj.optString("name");
                        LogTools.debug("login", "name=" + name + ", realname=" + realname);
                        name = StringReplaceUtil.userNameStartReplaceWithStar(name);
                        userName = name;


                        String content = getContext().getResources().getString(R.string.safety_pwd_check_tip);
                        String f_content = String.format(content, name, name);
                        titleTipTv.setText(f_content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                progressDialogGetUserName.dismiss();
            }
        });
    }
}
