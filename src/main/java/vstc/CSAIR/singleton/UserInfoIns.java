/*
 * Keeps one lazily created instance in a nested holder class and hands out the signed-in user's id
 * and account name from shared preferences, empty when unset, and the auth key from a static
 * LoginData field.
 */
package vstc.CSAIR.singleton;

import android.content.Context;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

public class UserInfoIns {
    public static UserInfoIns getInstance(){
        return UserInfoHolder.infoInstance;
    }
    /**
     * The JVM initialises this holder only on the first getInstance call, and class initialisation
     * is thread-safe, so the instance is built once without locking.
     */
    private static class UserInfoHolder{
        private static UserInfoIns infoInstance = new UserInfoIns();
    }
    public String getUserid(Context context){ return  MySharedPreferenceUtil.getString(context, "userid", "");};
    public String getAuthKey(Context context){ return  LoginData.LOGIN_SUCESS_AUTHKEY_NEW;}
    public String getAccountname(Context context){ return  MySharedPreferenceUtil.getString(context, "accountname", "");};



}
