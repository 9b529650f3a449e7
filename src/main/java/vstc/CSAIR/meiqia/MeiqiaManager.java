/*
 * Singleton wrapper that passes initialisation, service entry, and service register and unregister
 * calls on to the shared VstcMeiqiaManager instance. Its only added logic is reading the stored
 * user id from shared preferences before entering the service.
 */
package vstc.CSAIR.meiqia;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;
import com.user.VstcMeiqiaManager;

public class MeiqiaManager {
	private static final String MSG_ACTION = "om.vstc.meiqia.eventmsg";
	private static final String EXTRA_STRING = "code";
	private static final String USER_ID = "userid";
	private static final String permiison = "com.mirobex.meiqia.RECV_MYBC";
	private static final int INIT_CODE = 1;
	private static final int ENTER_ONLINE_SERVICE = 2;

	/**
	 * The holder class creates the instance the first time getInstance reads it, and class
	 * initialisation makes that happen once per class loader.
	 */
	private static class SingletonHolder {
		private static MeiqiaManager meiqiaManager = new MeiqiaManager();
	}

	public static MeiqiaManager getInstance() {
		return SingletonHolder.meiqiaManager;
	}

	/**
	 * Alias for getInstance, so both return the same holder instance.
	 */
	public static MeiqiaManager l() {
		return getInstance();
	}

	/**
	 * The constructor is public, so code can still create instances separate from the singleton.
	 */
	public MeiqiaManager() {
	}



	/**
	 * 初始化
	 *
	 * @param c
	 */
	public void init(Context c) {
		VstcMeiqiaManager.getInstance().init(c);
	}

	public void online_service(Context context, String userid) {

	}
	/**
	 * 上线
	 *
	 * @param context
	 */
	public void online_service(Context context) {
		// A missing key yields the empty default, and an empty id is turned into null, so
		// enterOnlineService receives either a non-empty id or null.
		String userid = MySharedPreferenceUtil.getString(context, USER_ID, "");
		if (userid.equals("")) {
			userid = null;
		}
		VstcMeiqiaManager.getInstance().enterOnlineService(context, userid);
	}

	public void registerOnlineService(Context context){
		VstcMeiqiaManager.getInstance().registerOnlineService(context);
	}
	public void unRegisterOnlineService(Context context){
		VstcMeiqiaManager.getInstance().unRegisterOnlineService(context);
	}
}
