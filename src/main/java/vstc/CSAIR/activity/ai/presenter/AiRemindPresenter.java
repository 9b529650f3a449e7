/*
 * Sends JSON posts signed with the user's userid and authkey to load the profile, load the notice
 * e-mail slots, send a verification to a slot, delete a slot and update device info. Each post
 * reports back to the view through its callback. getPushInfo fills the static slot list. getObject
 * reads that list, so it only gives a slot key after getPushInfo has succeeded. Every onError here
 * is empty, so a failed request leaves the view unchanged.
 */
package vstc.CSAIR.activity.ai.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.R;
import com.common.entity.BaseInfo;
import com.common.entity.EmailInfo;
import com.common.entity.InfoBean;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import vstc.CSAIR.activity.ai.contract.AiRemindContract;
import vstc.CSAIR.bean.UserBean;

public class AiRemindPresenter implements AiRemindContract.Presenter {

    AiRemindContract.View view;
    /**
     * This list is static, so every presenter instance shares it. It is cleared and refilled in
     * place rather than reassigned. A view that kept the list from onSuccess therefore sees the
     * next load's contents.
     */
    public static List<EmailInfo> list = new ArrayList<>();

    public AiRemindPresenter(AiRemindContract.View v) {
        view = v;
    }

    /**
     * fastjson parses the response into a UserBean through the callback's type. The bean goes to
     * the view first and is then logged as JSON.
     */
    public void getUserInfo(final BaseInfo info) {

        JSONObject params = new JSONObject();
        params.put("userid", info.userid);
        params.put("authkey", info.authkey);

        HttpRequest.getInstance().postAsyn("https://api.camcloud.example/user/show",
                params.toJSONString(),new HttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean result) {
                        view.onSuccess(result);
                        LogUtils.i(""+ JSON.toJSONString(result));
                    }

                    @Override
                    public void onError(String msg) {

                    }
                },view.getContext(),false);
    }

    /**
     * The raw response is parsed with org.json. For i from 1 to 5 it reads Relation_mail{i} and
     * Relation_mail_type_{i}. optString yields "" for a missing key, so a successful parse always
     * leaves exactly five entries. For example, a body with only Relation_mail1 gives slot 1 an
     * address and slots 2 to 5 an empty email.
     */
    public void getPushInfo(final BaseInfo info) {

        JSONObject params = new JSONObject();
        params.put("userid", info.userid);
        params.put("authkey", info.authkey);

        HttpRequest.getInstance().postAsyn("https://api.camcloud.example/user/push_switch/show",
                params.toJSONString(),new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        try {
                            // If the body is not valid JSON, the constructor throws before clear
                            // runs. The list then keeps its previous contents and the view is not
                            // called.
                            org.json.JSONObject jsonObj = new org.json.JSONObject(result);
                            list.clear();
                            // the response holds five notice e-mail slots
                            for (int i=1;i<=5;i++)
                            {
                                // The slot key is kept in EmailInfo.object. bindNoticeEmail and
                                // delEmailInfo send it back as "object" to say which slot they act
                                // on.
                                String object = "Relation_mail"+i;
                                String typeKey = "Relation_mail_type_"+i;
                                String email = jsonObj.optString(object);
                                String type = jsonObj.optString(typeKey);
                                EmailInfo emailInfo =new EmailInfo();
                                emailInfo.email=email;emailInfo.object=object;emailInfo.type=type;
                                list.add(emailInfo);
                            }
                            view.onSuccess(list);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(String msg) {

                    }
                },view.getContext(),true);
    }

    /**
     * The post sends the slot key, the address and the current language. Success only shows the
     * smart_send_suc message and calls no view method.
     */
    public void bindNoticeEmail(final BaseInfo info , final EmailInfo email){
        JSONObject params = new JSONObject();
        params.put("userid", info.userid);
        params.put("authkey", info.authkey);
        params.put("object", email.object);
        params.put("email", email.email);
        params.put("language", LanguageUtil.getCurrent());

        HttpRequest.getInstance().postAsyn("https://api.camcloud.example/S002/verification",
                params.toJSONString(),new HttpCallback<String>(){
                    @Override
                    public void onSuccess(String result) {

                        ViewUtils.showMessage(R.string.smart_send_suc);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                },view.getContext(),true);
    }


    /**
     * On success the same EmailInfo passed in is handed to onDelSuccess. The static list is not
     * changed here.
     */
    public void delEmailInfo(final BaseInfo info , final EmailInfo email){
        JSONObject params = new JSONObject();
        params.put("userid", info.userid);
        params.put("authkey", info.authkey);
        params.put("object", email.object);
        params.put("email", email.email);
        params.put("language", LanguageUtil.getCurrent());

        HttpRequest.getInstance().postAsyn("https://api.camcloud.example/S002/delete",
                params.toJSONString(),new HttpCallback<String>(){
                    @Override
                    public void onSuccess(String result) {

                        view.onDelSuccess(email);

                    }

                    @Override
                    public void onError(String msg) {

                    }
                },view.getContext(),true);
    }


    public void updateInfo(final BaseInfo baseInfo, InfoBean info) {

        JSONObject params = new JSONObject();
        params.put("userid", baseInfo.userid);
        params.put("authkey", baseInfo.authkey);
        // Unlike the other posts, this one also carries the device id from did.
        params.put("did", baseInfo.did);
        // JSON.toJSON turns the InfoBean into a nested JSON value under "info" rather than a
        // string. The response is only logged.
        params.put("info", JSON.toJSON(info));
        LogUtils.i("info--"+JSON.toJSON(info));

        HttpRequest.getInstance().postAsyn("https://api.camcloud.example/device/v2/update",
                params.toJSONString(),new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i(""+result);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                },view.getContext(),false);
    }

    // returns the key of the first slot without an e-mail, or "" if all are used
    public String getObject(){
        // If getPushInfo has not filled the list yet, the loop has nothing to scan and "" is
        // returned.
        String current="";
        // The list is in slot order, so the lowest free slot wins. If slots 1 and 2 hold addresses
        // and slot 3 is empty, the result is "Relation_mail3".
        for (EmailInfo email:list){
            if (TextUtils.isEmpty(email.email)){
                current=email.object;
                break;
            }
        }
        return current;
    }

}
