/*
 * Tells whether given apps are installed by asking PackageManager for their ApplicationInfo, and
 * treats NameNotFoundException as absent. checkPackage2 is the shared check behind most helpers
 * here and only logs. checkPackage, isQQClientAvailable and isWeixinAvilible can also show a "not
 * installed" toast. getOtherApp combines the checks into an OtherApp record of "1"/"0" flags.
 */
package vstc.CSAIR.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.common.R;

import vstc.CSAIR.bean.OtherApp;
import vstc.CSAIR.utils.pay.GoogleCheckUtils;

public class PackUtils {
	/**
	 * getOtherApp counts payment support as present if either ALI or ALI2 is installed.
	 */
	public static String ALI = "com.alipay.security.mobile.authenticator";
	public static String ALI2 = "com.eg.android.AlipayGphone";
	public static String WEIBO = "com.sina.weibo";
	public static String FACEBOOK = "com.facebook.katana";
	public static String TWITTER = "com.twitter.android";


	/**
	 * 检查是否安装微信，未安装时可提示
	 */
	public static boolean isWeixinAvilible(Context context, boolean showToast) {

		if (checkPackage2(context, "com.tencent.mm")) {

			return true;

		} else {

			if (showToast) {
				ToastUtils.showInThread(context, context.getResources().getString(R.string.software_uninstaned));
			}
		}

		return false;

	}

	/**
	 * Tries four QQ package names in order and returns true at the first one found. The toast
	 * appears only when none of them is installed.
	 */
	public static boolean isQQClientAvailable(Context context) {

		if (!checkPackage2(context, "com.tencent.mobileqq")) {

			if (!checkPackage2(context, "com.tencent.qqlite")) {

				if (!checkPackage2(context, "com.tencent.mobileqqi")) {

					if (!checkPackage2(context, "com.tencent.minihd.qq")) {

						ToastUtils.showInThread(context, context.getResources().getString(R.string.software_uninstaned));

						return false;
					}
				}

			}
		}

		return true;
	}

	/**
	 * Null or empty names return false without a toast, while a name that is not found shows the
	 * toast.
	 */
	public static boolean checkPackage(Context context, String packageName) {

		if (packageName == null || "".equals(packageName)) {
			return false;
		}

		try {
			// GET_UNINSTALLED_PACKAGES lets the lookup also match packages that were removed but
			// kept their data.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;

		} catch (PackageManager.NameNotFoundException e) {
			ToastUtils.showInThread(context, context.getResources().getString(R.string.software_uninstaned));
			return false;
		}
	}

	public static boolean checkPackage2(Context context, String packageName) {

		if (packageName == null || "".equals(packageName)) {
			return false;
		}

		try {
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

			LogTools.print(packageName + "--ture");

			return true;

		} catch (PackageManager.NameNotFoundException e) {

			LogTools.print(packageName + "--flase");

			return false;
		}
	}

	public static boolean isGoogle(Context context) {

		if (checkPackage2(context, "com.android.vending")) {

			return true;

		}

		return false;

	}

	/**
	 * 是否安装com.ntec.smarthome
	 */
	public static boolean isHasNETC(Context context) {

		if (checkPackage2(context, "com.ntec.smarthome")) {
			return true;
		}

		return false;

	}


	/**
	 * 是否安装Facebook
	 */
	public static boolean isHasFacebook(Context context) {
		if (checkPackage2(context, "com.facebook.katana")) {
			return true;
		}

		return false;
	}

	/**
	 * 是否安装Twitter
	 */
	public static boolean isHasTwitter(Context context) {
		if (checkPackage2(context, "com.twitter.android")) {
			return true;
		}

		return false;
	}

	public static boolean isHasWhatsApp(Context context) {
		String PACKAGE_NAME = "com.whatsapp";
		if (checkPackage2(context, PACKAGE_NAME)) {
			return true;
		}

		return false;
	}


	/**
	 * Payment and WeChat are checked without any toast. The Google flag comes from
	 * GoogleCheckUtils.isGooglePhone rather than from isGoogle.
	 */
	public static OtherApp getOtherApp(Activity context) {
		String ali = "0";
		if (checkPackage2(context,ALI)||checkPackage2(context,ALI2)) {
			ali = "1";
		} else {
			ali = "0";
		}
		//判断Wexin
		String weixin = "0";
		if (isWeixinAvilible(context,false)) {
			weixin = "1";
		} else {
			weixin = "0";
		}
		//判断Google
		String google = "0";
		if (GoogleCheckUtils.isGooglePhone(context)) {
			google = "1";
		} else {
			google = "0";
		}
		return new OtherApp(ali,weixin,google);
	}
	
}
