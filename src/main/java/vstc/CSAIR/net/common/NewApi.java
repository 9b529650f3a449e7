/*
 * Sends blocking JSON POST requests about a device's parts to a fixed service base, and holds that
 * service's result codes. Each request method builds a JSON body from the caller's fields plus the
 * static login authkey. It posts the body with a fresh DefaultHttpClient and returns the raw
 * response text only on HTTP 200. Every failure path, whether an exception or a non-200 status,
 * ends in null. A static error-callback holder is also kept and set through its setter.
 */
package vstc.CSAIR.net.common;

import com.common.data.LoginData;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.ErrResultAllInterface;

public class NewApi {


    //接口地址 requestUrl
    //添加其他接口直接拼接就可以了
    public static final String  NewURL2 = "https://api.vendor.example/2";

    //返回结果 responseCode
    public static final int NEW_WEB_ERROR_CODE_SUCESS = 0;
    //登录返回错误
    public static final int NEW_WEB_ERROR_CODE_NOTEXIST_ACCOUNT = 4044;//用户不存在
    public static final int NEW_WEB_ERROR_CODE_WRONGPWD = 4142;
    public static final int NEW_WEB_ERROR_CODE_LOGINONTHER = 4052;//其他用户登录
    //返回标记
    public static final int NEW_WEB_RET_CODE_SUCESS =1;
    /**
     * Process-wide static: each call to the setter replaces the previous holder.
     */
    public static ErrResultAllInterface  errResultAllInterface ;

    public static void setErrResultAllInterface(ErrResultAllInterface resultAllInterface) {
        errResultAllInterface = resultAllInterface;
    }

    /**
     * 添加部件
     */
    public static String  partAdd2New(String name,String type, String mum,String libid,String mac, String uid){
        try {
            // Endpoint paths are appended to NewURL2 and passed through Backend.url before the
            // request is built.
            HttpPost httpPost = new HttpPost(com.common.http.Backend.url(NewURL2+"/device/parts/add"));
            JSONObject json = new JSONObject();
            json.put("name",name);
            json.put("type",type);
            json.put("mum",mum);
            json.put("libid",libid);
            json.put("mac",mac);
            json.put("uid",uid);
            // The authkey is read from LoginData at call time, so a call made before login sends
            // whatever value that static holds then.
            json.put("authkey",LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));

            // Blocks the calling thread until the server responds, and a new client is created for
            // every request.
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            // Any status other than 200 skips reading the body and falls through to return null.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                LogTools.api("part add" + strResult);
                return strResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers JSON errors, network failures and non-200 statuses alike, so callers cannot
        // tell them apart.
        return null;
    }

    /**
     * 获取部件列表
     */
    public static String  partShow2New(String uid){

        try {
            HttpPost httpPost = new HttpPost(com.common.http.Backend.url(NewURL2 + "/device/parts/show"));
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

            // Logs the uid before the request is sent, then the response body on success.
            LogTools.api("part show" + uid);
            httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));

            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);

            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                LogTools.api("part show" + strResult);
                return strResult;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

}
