/*
 * Exposes account endpoints on top of OkHttpManager: lookup, registration, password recovery,
 * login, session check and security questions. Each builds a JSON body with ParamsForm or
 * JSONObject and posts it asynchronously. The generic runGet and runPost methods wrap
 * OkHttpManager's get, post and postNoHeader with VstcLog tracing of the URL and result.
 * accountCheck, register, findAcountByEmails, login and getUserid call OkHttpManager.runPost
 * directly and skip that tracing, while loginCheck and userQuestionShow go through this class's
 * runPost. Only registration falls back to a second server.
 */
package vstc2.net.okhttp;

import com.common.util.LanguageUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vstc2.utils.Custom;
import vstc2.utils.VstcLog;

public class VscamApi {

  /**
   * L and getInstance return the same instance, held in Holder.
   */
  public static VscamApi L() {
    return Holder.helper;
  }

  public static VscamApi getInstance() {
    return Holder.helper;
  }

  /**
   * Writes the process-wide Custom.oemid, so the value is seen by every reader of that field, not
   * just this instance.
   */
  public void setOemId(String s) {
    Custom.oemid = s;
  }

  /**
   * 网络请求
   */
  public void runGet(String url, final ApiCallBack callback) {
    VstcLog.L().print("请求连接="+url);
    OkHttpManager.getInstance().get(url, new ApiCallBack() {
      @Override public void onFailure(String errorMsg) {
        VstcLog.L().print("请求失败="+errorMsg);
        callback.onFailure(errorMsg);
      }

      @Override public void onResponse(int resultCode, String json) {
        if (json != null) {
          // As in OkHttpManager.runGet, every class substring in the body becomes classX before it
          // is logged and delivered.
          json = json.replaceAll("class", "classX");
        }
        VstcLog.L().print("请求结果code="+resultCode+"--json="+json);
        callback.onResponse(resultCode, json);

      }
    });
  }

  /**
   * Takes the header-adding path; runPostWithNoHeader takes the api-version-only path.
   */
  public void runPost(String url, String params, final ApiCallBack callback) {
    runPostWihtHeader(url, null, params, true, callback);
  }

  public void runPostWithNoHeader(String url ,String params, final ApiCallBack callback){
    runPostWihtHeader(url, null, params, false,callback);
  }



  public void runPost(String url, HashMap<String, String> hashMap, String params, final ApiCallBack callback) {
    runPostWihtHeader(url, hashMap, params, true, callback);
  }


  /**
   * The authkey "-1" check runs here and again inside post or postNoHeader; a match returns
   * silently with no callback. useHeader picks post, which adds client_version, Accept-Language
   * and any hashMap entries, or postNoHeader, which sends only api-version and does not use
   * hashMap.
   */
  protected void runPostWihtHeader(final String url, HashMap<String, String> hashMap, final String params, boolean useHeader, final ApiCallBack callback) {
    try {
      JSONObject jsonObject = new JSONObject(params);
      String authKey = jsonObject.optString("authkey");
      if (authKey.equals("-1")) {
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if(useHeader) {
      // Both branches log the URL and outcome between separator lines before forwarding to a
      // non-null callback.
      OkHttpManager.getInstance().post(url, params, hashMap, new ApiCallBack() {
        @Override public void onFailure(String errorMsg) {
          VstcLog.L().nextLine();
          VstcLog.L().print("*******************************************************");
          VstcLog.L().print("请求链接=" + url);
          VstcLog.L().print("请求失败=" + errorMsg);
          VstcLog.L().print("*******************************************************");
          VstcLog.L().nextLine();
          if (callback != null) {
            callback.onFailure(errorMsg);
          }
        }

        @Override public void onResponse(int code, String response) {
          VstcLog.L().nextLine();
          VstcLog.L().print("***************************-***************************");
          VstcLog.L().print("请求链接=" + url);
          VstcLog.L().print("请求结果code=" + code + "--json=" + response);
          VstcLog.L().print("***************************-***************************");
          VstcLog.L().nextLine();
          if (callback != null) {
            callback.onResponse(code, response);
          }
        }
      });
    }else{
      OkHttpManager.getInstance().postNoHeader(url, params, hashMap, new ApiCallBack() {
        @Override public void onFailure(String errorMsg) {
          VstcLog.L().nextLine();
          VstcLog.L().print("*******************************************************");
          VstcLog.L().print("请求链接=" + url);
          VstcLog.L().print("请求失败=" + errorMsg);
          VstcLog.L().print("*******************************************************");
          VstcLog.L().nextLine();
          if (callback != null) {
            callback.onFailure(errorMsg);
          }
        }

        @Override public void onResponse(int code, String response) {
          VstcLog.L().nextLine();
          VstcLog.L().print("***************************-***************************");
          VstcLog.L().print("请求链接=" + url);
          VstcLog.L().print("请求结果code=" + code + "--json=" + response);
          VstcLog.L().print("***************************-***************************");
          VstcLog.L().nextLine();
          if (callback != null) {
            callback.onResponse(code, response);
          }
        }
      });
    }

  }

  /**
   * 根据昵称account查询用户信息
   *
   * @param account 昵称account
   */
  public void accountCheck(final String account, final ApiCallBack callback) {
    // Same request as getUserid: the same ParamsForm body sent to the same summary endpoint.
    String params = ParamsForm.getUserBaseInfoParams(account);
    OkHttpManager.getInstance().runPost("https://api.service.example/user/summary", params, callback);
  }

  /**
   * 注册
   *
   * @param account 昵称
   * @param pwd 密码
   */
  public void register(String account, String pwd, final ApiCallBack callBack) {
    final String rParams = ParamsForm.getRegisterParams(account, pwd);
    OkHttpManager.getInstance().runPost("https://api.service.example/register/normal", rParams, new ApiCallBack() {
      @Override public void onFailure(String errorMsg) {
        // A transport failure on the primary server also falls back. The same rParams go to the
        // backup server, and its result, success or failure, reaches callBack directly with no
        // further retry.
        OkHttpManager.getInstance().runPost("https://203.0.113.10:3000/register/normal", rParams, callBack);
      }

      @Override public void onResponse(int code, String json) {
        // 200和403直接返回，其他情况改用备用服务器
        if (code == 200 || code == 403) {
          callBack.onResponse(code, json);
        } else {
          // E.g. a 500 from the primary leads to one backup attempt, and the primary's 500 is
          // never delivered; a 403 is returned as is.
          OkHttpManager.getInstance().runPost("https://203.0.113.10:3000/register/normal", rParams, callBack);
        }
      }
    });
  }

  /**
   * 找回密码
   *
   * @param email 邮箱
   */
  public void findAcountByEmails(final String email, final ApiCallBack callback) {
    // The current language from LanguageUtil is sent in the body alongside the email.
    String params = ParamsForm.getForgetPwdEmailParams(email, LanguageUtil.getCurrent());
    OkHttpManager.getInstance().runPost("https://api.service.example/retrieve/email", params, callback);
  }

  /*登录*/
  public void login(String name, String fcmToken, String isNeedPush, String isPush2sms,
      String regCode, final ApiCallBack callback) {

    final String params =
        ParamsForm.getNormalLoginParams(name, fcmToken, isNeedPush, isPush2sms, regCode,
            LanguageUtil.getCurrent());
    OkHttpManager.getInstance().runPost("https://api.service.example/login/common", params, callback);
  }

  /**
   * 根据昵称获得userid
   *
   * @param name 昵称
   */
  public void getUserid(String name, final ApiCallBack callback) {
    String params = ParamsForm.getUserBaseInfoParams(name);
    OkHttpManager.getInstance().runPost("https://api.service.example/user/summary", params, callback);
  }

  /**
   * 检测用户是否仍然登录有效
   */
  public void loginCheck(final String authKey, final ApiCallBack callback) {
    String json = ParamsForm.getCheckLoginParams(authKey);
    // Goes through this class's runPost, so unlike the endpoints that call OkHttpManager directly,
    // the URL and result are logged through VstcLog.
    L().runPost("https://api.service.example/login/check", json, callback);
  }

  /*安全提问获取问题列表*/
  public void userQuestionShow(String username, String userauthkey, final ApiCallBack callback) {
    // The username argument is stored under the key userid. If userauthkey is "-1", runPost drops
    // the request and callback is never called.
    JSONObject obj = new JSONObject();
    try {
      obj.put("userid", username);
      obj.put("authkey", userauthkey);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    L().runPost("https://api.service.example/user/question/show", obj.toString(), callback);
  }

  /**
   * The instance is created when L or getInstance first touches Holder, and class initialisation
   * ensures that happens once.
   */
  private static class Holder {
    private static volatile VscamApi helper = new VscamApi();
  }
}
