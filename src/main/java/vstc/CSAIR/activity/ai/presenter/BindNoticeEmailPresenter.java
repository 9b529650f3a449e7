/*
 * Sends two e-mail requests for a BindNoticeEmailContract view, each with userid, authkey, the
 * address and the current language. One requests verification for a notice e-mail slot, and the
 * other binds an e-mail to the account. Success calls onSuccess or onBindSuccess. A failure whose
 * message contains "403" shows the userset_boundother_account message; other failures show
 * nothing.
 */
package vstc.CSAIR.activity.ai.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.R;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.util.LanguageUtil;
import com.common.util.ViewUtils;

import vstc.CSAIR.activity.ai.contract.BindNoticeEmailContract;
import vstc.CSAIR.activity.ai.contract.BindWXContract;

public class BindNoticeEmailPresenter implements BindWXContract.Presenter {

    BindNoticeEmailContract.View view;

    public BindNoticeEmailPresenter(BindNoticeEmailContract.View v) {
        view = v;
    }

    /**
     * object is the server's slot key, such as Relation_mail3. The caller chooses showLoading,
     * which is passed as the final postAsyn argument; bindEmail always passes true there.
     */
    public void bindNoticeEmail(String userid, String authkey, String object,String email,boolean showLoading){
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("authkey", authkey);
        params.put("object", object);
        params.put("email", email);
        params.put("language", LanguageUtil.getCurrent());

        HttpRequest.getInstance().postAsyn("https://api.camcloud.example/S002/verification",
                params.toJSONString(),new HttpCallback<String>(){
                    @Override
                    public void onSuccess(String result) {

                        view.onSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        // This is a substring test, so any error text containing "403" matches.
                        // msg must be non-null for the check to run.
                        if (msg.contains("403"))
                            ViewUtils.showMessage(R.string.userset_boundother_account);
                    }
                },view.getContext(),showLoading);
    }

    /**
     * No slot key is sent, and the post goes to the account binding endpoint rather than the
     * verification one.
     */
    public void bindEmail(String userid, String authkey,String email){
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("authkey", authkey);
        params.put("email", email);
        params.put("language", LanguageUtil.getCurrent());

        HttpRequest.getInstance().postAsyn("https://api.camcloud.example/binding/email",
                params.toJSONString(),new HttpCallback<String>(){
                    @Override
                    public void onSuccess(String result) {

                        view.onBindSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        if (msg.contains("403"))
                            ViewUtils.showMessage(R.string.userset_boundother_account);
                    }
                },view.getContext(),true);
    }

}
