/*
 * Builds the JSON text bodies for the app's network requests, one static method per request, each
 * returning a String and keeping no state of its own. Most methods fill a fixed String.format
 * template. Some use org.json's JSONObject, and some serialise a request bean with Gson. The
 * signed bodies (registration, phone codes, password reset, normal and third-party login) add a
 * date of the current milliseconds, a four-character ran value from RandomUtils and an encryp
 * value that EncryptionUtils.getRequestEncryp computes from that same date and ran. The only
 * shared value read is Custom.oemid, so the methods are independent and can be called in any
 * order. In the template methods, a failure while formatting is printed and the method returns
 * null instead of a body.
 */
package vstc2.net.okhttp;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import vstc2.net.okhttp.request_bean.AlamLogDeletetBean;
import vstc2.net.okhttp.request_bean.AlamLogRequestBean;
import vstc2.net.okhttp.request_bean.CloudMapRequestBean;
import vstc2.net.okhttp.request_bean.D004OrederBean;
import vstc2.net.okhttp.request_bean.D1PicBean;
import vstc2.net.okhttp.request_bean.D1RequestBean;
import vstc2.net.okhttp.request_bean.RqAreaShow;
import vstc2.net.okhttp.request_bean.RqpushFileid;
import vstc2.net.okhttp.request_bean.VideoAddresseRequestBean;
import vstc2.utils.Custom;
import vstc2.utils.EncryptionUtils;
import vstc2.utils.RandomUtils;

/**
 *	网络请求参数封装
 **/
public class ParamsForm {

	/**
	 * Builds the signed registration body: name as given, the password passed through
	 * EncryptionUtils.MD5, Custom.oemid, then date, ran and encryp. The random string is drawn
	 * before the try block, so an exception from RandomUtils reaches the caller. An exception from
	 * MD5 or getRequestEncryp is caught instead, and the method returns null.
	 */
	public static String getRegisterParams(String name, String password) {
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		String json = null;
		try {
			// The timestamp is read once and used both for the date field and as input to
			// getRequestEncryp, so within one body the sent date and the encryp derived from it
			// always match. The long is written inside quotes, so the field is a JSON string of
			// digits rather than a number.
			long date = System.currentTimeMillis();
			json = String.format("{\"name\":\"%s\", \"password\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
							name, EncryptionUtils.MD5(password), Custom.oemid, date, random, EncryptionUtils.getRequestEncryp(date, random));

		} catch (Exception e1) {
			// Only printed; json keeps its initial null, and that null is what the caller gets, so
			// callers must handle a null body.
			e1.printStackTrace();
		}

		return json;

	}

	/**
	 * 修改v2设备昵称或密码
	 */
	public static String getModifyV2DeviceParams(String authkey, String userId, String did, String nickname, String password) {
		// Puts nickname and password inside a nested info object; the template itself holds no
		// variable keys. Both go through escapeJson, so a nickname such as a"b is written as a\"b
		// and the object still parses. A null nickname comes back from escapeJson as null, which
		// %s prints as the text null inside the quotes.
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"did\":\"%s\",\"info\":{\"nickname\":\"%s\",\"password\":\"%s\"}}",
                    authkey, userId, did, escapeJson(nickname), escapeJson(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Phone verification code request: tel, oemid and the date/ran/encryp trio, with no password
	 * or code. The name argument is what lands under tel.
	 */
	public static String getPhoneCheckCodeParams(String name) {
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		String json = null;
		try {
			long date = System.currentTimeMillis();

			json = String.format("{\"tel\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
							name, Custom.oemid, date, random, EncryptionUtils.getRequestEncryp(date, random));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Phone registration: the phone number under tel, the MD5 of the password, the checkCode
	 * argument under code, and the same oemid and date/ran/encryp signing as getRegisterParams.
	 */
	public static String getPhoneRegisterParams(String name, String password, String checkCode) {
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		String json = null;
		try {
			long date = System.currentTimeMillis();

			json = String.format("{\"tel\":\"%s\",\"password\":\"%s\",\"code\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
					name, EncryptionUtils.MD5(password), checkCode, Custom.oemid, date, random, EncryptionUtils.getRequestEncryp(date, random));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Produces the same five keys as getPhoneCheckCodeParams (tel, oemid, date, ran, encryp); only
	 * the parameter name differs.
	 */
	public static String getForgetPwdPhoneCheckCodeParams(String phone) {
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		String json = null;
		try {
			long date = System.currentTimeMillis();

			json = String.format("{\"tel\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
							phone, Custom.oemid, date, random, EncryptionUtils.getRequestEncryp(date, random));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Signed like the other reset and registration bodies, but it sends userid rather than tel and
	 * has no oemid key. The new password is still hashed with EncryptionUtils.MD5 before it is
	 * placed in the body.
	 */
	public static String getForgetPwdPhoneParams(String userId, String password, String code) {
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		String json = null;
		try {
			long date = System.currentTimeMillis();

			json = String.format("{\"userid\":\"%s\",\"password\":\"%s\",\"code\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
					userId, EncryptionUtils.MD5(password), code, date, random, EncryptionUtils.getRequestEncryp(date, random));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Email reset request. language sits after encryp in the template, but JSON object members are
	 * unordered, so only the key and value matter to a parser.
	 */
	public static String getForgetPwdEmailParams(String email, String language) {
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		String json = null;
		try {
			long date = System.currentTimeMillis();

			json = String.format("{\"email\":\"%s\",\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"language\":\"%s\"}",
					email, Custom.oemid, date, random, EncryptionUtils.getRequestEncryp(date, random), language);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Normal login. client_type is the int 1 formatted with %s, so it is sent as the string "1".
	 * clientId, clientName and phoneName fill client_uuid, client_Model and client_name in that
	 * order, so reordering the arguments would silently swap those fields. zone is the default
	 * time zone ID from java.util.TimeZone, for example Europe/Berlin.
	 */
	public static String getNormalLoginParams(String name, String password, String clientId, String clientName, String phoneName, String language) {
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		String json = null;
		try {
			long date = System.currentTimeMillis();

			json = String.format("{\"userid\":\"%s\",\"pwd\":\"%s\",\"client_type\":\"%s\",\"client_uuid\":\"%s\",\"client_Model\":\"%s\",\"client_name\":\"%s\",\"language\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"zone\":\"%s\"}",
					name, EncryptionUtils.MD5(password), 1, clientId, clientName, phoneName, language, date, random, EncryptionUtils.getRequestEncryp(date, random), TimeZone.getDefault().getID());

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;

	}

	/**
	 * Sends the authkey instead of a password, so nothing is hashed and no date/ran/encryp trio or
	 * time zone is added.
	 */
	public static String getAutoLoginParams(String name, String clientId, String authkey, String language) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"client_uuid\":\"%s\",\"authkey\":\"%s\",\"language\":\"%s\"}",
					name, clientId, authkey, language);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Third-party login. openid, access_token and account_type come first, followed by oemid and
	 * the same client fields, literal client_type 1, language, date/ran/encryp signature and time
	 * zone ID as getNormalLoginParams.
	 */
	public static String getThirdLoginParams(String openid, String accessToken, String accountType, String clientId, String clientName, String phoneName, String language) {
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		String json = null;
		try {
			long date = System.currentTimeMillis();

			json = String.format("{\"openid\":\"%s\",\"access_token\":\"%s\",\"account_type\":\"%s\",\"oemid\":\"%s\",\"client_type\":\"%s\",\"client_uuid\":\"%s\",\"client_Model\":\"%s\",\"client_name\":\"%s\",\"language\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"zone\":\"%s\"}",
					openid, accessToken, accountType, Custom.oemid, 1, clientId, clientName, phoneName, language, date, random, EncryptionUtils.getRequestEncryp(date, random), TimeZone.getDefault().getID());

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Single-key body; with a null name the result is the text {"userid":"null"}, because %s turns
	 * null into the word null.
	 */
	public static String getCheckLoginParams(String name) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\"}",
					name);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getExitLoginParams(String name, String authkey) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",
					name, authkey);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Uses the key name, not userid, and adds Custom.oemid.
	 */
	public static String getUserBaseInfoParams(String name) {
		String json = null;
		try {
			json = String.format("{\"name\":\"%s\",\"oemid\":\"%s\"}",
					name, Custom.oemid);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Same single userid body as getCheckLoginParams.
	 */
	public static String getUserBaseShareInfoParams(String name) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\"}", name);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getUserInfoParams(String authkey, String userId) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}",
					authkey, userId);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * The nickName argument is written under the key realname.
	 */
	public static String getModifyNicknameParams(String authkey, String userId, String nickName) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"realname\":\"%s\"}", authkey, userId, nickName);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Both the old and the new password pass through EncryptionUtils.MD5, so neither appears in
	 * the body as typed.
	 */
	public static String getModifyUserPwdParams(String userId, String authkey, String oldPwd, String newPwd) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"oldPassword\":\"%s\",\"newPassword\":\"%s\"}",
					userId, authkey, EncryptionUtils.MD5(oldPwd), EncryptionUtils.MD5(newPwd));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Carries only userid and authkey; no image data is placed in this JSON.
	 */
	public static String getUploadHeadPhotoParams(String userId, String authkey) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}", userId, authkey);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Code request for binding a phone: tel plus oemid. getBindTelParams then takes only the code,
	 * without tel or oemid.
	 */
	public static String getBindTelCodeParams(String userId, String authkey, String tel) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"tel\":\"%s\",\"oemid\":\"%s\"}",
					userId, authkey, tel, Custom.oemid);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getBindTelParams(String userId, String authkey, String code) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"code\":\"%s\"}",
					userId, authkey, code);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * language travels with the email address in the same object.
	 */
	public static String getBindEmailParams(String userId, String authkey, String email, String language) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"email\":\"%s\",\"language\":\"%s\"}",
					userId, authkey, email, language);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * getBindQQParams and getBindSinaParams build identical bodies from identical arguments; only
	 * the method name tells them apart.
	 */
	public static String getBindQQParams(String userId, String authkey, String openid, String accessToken) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"openid\":\"%s\",\"access_token\":\"%s\"}",
					userId, authkey, openid, accessToken);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getBindSinaParams(String userId, String authkey, String openid, String accessToken) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"openid\":\"%s\",\"access_token\":\"%s\"}",
					userId, authkey, openid, accessToken);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * pushMark is written under type and pushToken under object.
	 */
	public static String getDeviceTokenParams(String userId, String authkey, String pushMark, String pushToken) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"type\":\"%s\",\"object\":\"%s\"}",
					userId, authkey, pushMark, pushToken);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getDeviceTokenParams1(String userId, String authkey, String pushMark, String pushToken) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\"}",
					userId, authkey, pushToken);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	//绑定uid设备
	public static String getAddDeviceParams(String authkey, String userId, String nickname, String uid, String password, String type, String model) {
		// Binds a device by uid. nickname and password go through escapeJson, so a quote or
		// backslash in them is written with a backslash prefix. uid, type and model are inserted
		// as given.
		String json = null;
		try {

			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"uid\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"model\":\"%s\"}", authkey, userId, escapeJson(nickname), uid, escapeJson(password), type, model);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * isLocal is sent under the key doubleCheck; the did argument identifies the device instead of
	 * the uid used by getAddDeviceParams.
	 */
	public static String getAddV2DeviceParams(String authkey, String userId, String nickName, String did, String password, String type, String isLocal) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"doubleCheck\":\"%s\"}",
							authkey, userId, escapeJson(nickName), did, escapeJson(password), type, isLocal);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Same body as getAddV2DeviceParams with a model key appended after doubleCheck.
	 */
	public static String getAddV2DeviceParamsDual(String authkey, String userId, String nickName, String did, String password, String type, String isLocal, String model) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"doubleCheck\":\"%s\",\"model\":\"%s\"}",
					authkey, userId, escapeJson(nickName), did, escapeJson(password), type, isLocal, model);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	/**
	 * Uses a from key where getAddV2DeviceParams has doubleCheck, and also appends model.
	 */
	public static String getAddV2DeviceParamsCommon(String authkey, String userId, String nickname, String did, String password, String type, String from, String model) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\",\"model\":\"%s\"}",
					authkey, userId, escapeJson(nickname), did, escapeJson(password), type, from, model);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * getDeviceCode is written under deviceType and deviceNickName under name. Both the name and
	 * the device password are escaped.
	 */
	public static String getDeviceShareParams(String userId, String authkey, String getDeviceCode, String deviceNickName, String did, String devicePassword) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"deviceType\":\"%s\",\"name\":\"%s\",\"did\":\"%s\",\"password\":\"%s\"}",
					userId, authkey, getDeviceCode, escapeJson(deviceNickName), did, escapeJson(devicePassword));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Redeems a share with just the code plus the caller's identity pair.
	 */
	public static String getDeviceAddShareParams(String userId, String authkey, String code) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"code\":\"%s\"}", userId, authkey, code);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Same shape as getAddDeviceParams, with from in place of model.
	 */
	public static String getAddDeviceSmartBellParams(String authkey, String userId, String nickname, String uid, String password, String type, String from) {
		String json = null;
		try {

			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"uid\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\"}", authkey, userId, escapeJson(nickname), uid, escapeJson(password), type, from);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Two overloads share this name; the version with insertTime adds an inserttime key between
	 * type and from. Everything else, including the escaping of nickname and password, is
	 * identical.
	 */
	public static String getAddV2DeviceSmartBellParams(String authkey, String userId, String nickname, String did, String password, String type, String from) {
		String json = null;
		try {

			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\"}", authkey, userId, escapeJson(nickname), did, escapeJson(password), type, from);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getAddV2DeviceSmartBellParams(String authkey, String userId, String nickname, String did, String password, String type, String from, String insertTime) {

		String json = null;
		try {

			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"inserttime\":\"%s\",\"from\":\"%s\"}", authkey, userId, escapeJson(nickname), did, escapeJson(password), type, insertTime, from);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	/**
	 * The spaces around the braces are JSON whitespace, so a parser reads this the same as the
	 * compact form used elsewhere.
	 */
	public static String setWifiDeviceParams(String authkey, String userId, String type) {
		String json = null;
		try {

			json = String.format(" { \"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\" } ", authkey, userId, type);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * The uid argument is written under the key did.
	 */
	public static String setUnlockParams(String uid) {
		String json = null;
		try {
			json = String.format(" { \"did\":\"%s\" } ", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Overloaded. This six-argument form has no from key, while the seven-argument form below
	 * appends one after type.
	 */
	public static String getAddV2DeviceSmartMQTTParams(String authkey, String userId, String nickname, String did, String password, String type) {
		String json = null;
		try {

			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\"}", authkey, userId, escapeJson(nickname), did, escapeJson(password), type);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getAddV2DeviceSmartMQTTParams(String authkey, String userId, String nickname, String did, String password, String type, String from) {
		String json = null;
		try {

			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\",\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\"}", authkey, userId, escapeJson(nickname), did, escapeJson(password), type, from);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	/**
	 * Deletes by uid together with a type. getdeleteV2DeviceParams below identifies the device by
	 * did alone.
	 */
	public static String getdeleteDeviceParams(String authkey, String userId, String type, String uid) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\",\"uid\":\"%s\"}",
					authkey, userId, type, uid);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getdeleteV2DeviceParams(String authkey, String userId, String did) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"did\":\"%s\"}", authkey, userId, did);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Generic update: key names the property and value is its new content. Only value passes
	 * through escapeJson; key and the identifiers are inserted as given.
	 */
	public static String getModifyDeviceParams(String authkey, String userId, String type, String uid, String key, String value) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\",\"uid\":\"%s\",\"key\":\"%s\",\"value\":\"%s\"}",
					authkey, userId, type, uid, key, escapeJson(value));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getDeviceListsParams(String authkey, String userId) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}", authkey, userId);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * The uid argument is sent under a key literally named key.
	 */
	public static String queryDeviceParams(String uid) {
		String json = null;
		try {
			json = String.format("{\"key\":\"%s\"}", uid);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	public static String getD1DeviceDatasParams(String authkey, String userId, String uid) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
								 authkey, userId, uid);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * The three flags are renamed on the way out: isStartPush becomes pushState, activeDefense
	 * becomes removeState and socType becomes lowPower. All are quoted strings, not JSON booleans.
	 */
	public static String getUpdateD1DeviceDatasParams(String authkey, String userId, String uid, String isStartPush, String activeDefense, String socType) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\",\"pushState\":\"%s\",\"removeState\":\"%s\",\"lowPower\":\"%s\"}",
								 authkey, userId, uid, isStartPush, activeDefense, socType);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Same three keys as getD1DeviceDatasParams; only the method name differs.
	 */
	public static String getShareD1User(String authkey, String userId, String uid) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
								 authkey, userId, uid);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getShareV2User(String authkey, String userId, String did) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"did\":\"%s\"}",
					authkey, userId, did);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	/**
	 * The user whose share is revoked goes under del_userid.
	 */
	public static String deleteShareD1User(String authkey, String userId, String uid, String shareUserId) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\",\"del_userid\":\"%s\"}",
								 authkey, userId, uid, shareUserId);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Parameter order here is userId before authKey, the reverse of deleteShareD1User, although
	 * the JSON keys are the same apart from did.
	 */
	public static String deleteSharev2User(String userId, String authKey, String did, String shareUserId) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"did\":\"%s\",\"del_userid\":\"%s\"}",
					userId, authKey, did, shareUserId);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getAlarmCertenListParams(String authkey, String userId) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}",
					authkey, userId);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * ps is written under the key ac_id; the close request below sends no ac_id.
	 */
	public static String setAlarmCertenOpenParams(String authkey, String userId, String uId, String ps) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\",\"ac_id\":\"%s\"}",
					authkey, userId, uId, ps);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String setAlarmCertenCloseParams(String authkey, String userId, String uId) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
					authkey, userId, uId);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * The push token builders from here to setPushAliTokenParams, plus setPushMQTTTokenParams,
	 * share one four-key shape. They differ only in the last key name (push_token_gt, _mi, _vivo,
	 * _oppo, _huawei, _gcm, _ali, _eye4), so each method labels its token by the key it writes.
	 */
	public static String setPushGTTokenParams(String authkey, String userId, String push_mark, String push_token_gt) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_gt\":\"%s\"}",
					authkey, userId, push_mark, push_token_gt);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	public static String setPushXiaoMiTokenParams(String authkey, String userId, String push_mark, String push_token_mi) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_mi\":\"%s\"}",
					authkey, userId, push_mark, push_token_mi);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String setPushVivoTokenParams(String authkey, String userId, String push_mark, String push_token_vivo) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_vivo\":\"%s\"}",
					authkey, userId, push_mark, push_token_vivo);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String setPushOppoTokenParams(String authkey, String userId, String push_mark, String push_token_oppo) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_oppo\":\"%s\"}",
					authkey, userId, push_mark, push_token_oppo);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	public static String setPushHuaWeiTokenParams(String authkey, String userId, String push_mark, String push_token_huawei) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_huawei\":\"%s\"}",
					authkey, userId, push_mark, push_token_huawei);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String setGooglePushGTTokenParams(String authkey, String userId, String push_mark, String push_token_gcm) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_gcm\":\"%s\"}",
					authkey, userId, push_mark, push_token_gcm);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String setPushAliTokenParams(String authkey, String userId, String push_mark, String push_token_ali) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_ali\":\"%s\"}",
					authkey, userId, push_mark, push_token_ali);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * date here is a caller-supplied string placed as given, not the current time used by the
	 * signed bodies.
	 */
	public static String setAlamDigest(String userId, String authkey, String date) {

		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"date\":\"%s\"}",
					userId, authkey, date);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getUserPushStatusParams(String userId, String authkey) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",
					userId, authkey);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	/**
	 * Unlike getBindTelCodeParams, this body carries no oemid.
	 */
	public static String getNoticeBindTelCodeParams(String userId, String authkey, String tel) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"tel\":\"%s\"}",
					userId, authkey, tel);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String getNoticeBindTelParams(String userId, String authkey, String code) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"code\":\"%s\"}",
					userId, authkey, code);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * noticeForm is written under object and pushState under state.
	 */
	public static String modifyPushStateParams(String userId, String authkey, String noticeForm, String pushState) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\",\"state\":\"%s\"}",
					userId, authkey, noticeForm, pushState);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	/**
	 * noticeForm again fills object, alongside the email address and the language.
	 */
	public static String bindNoticeEmailParams(String userId, String authkey, String noticeForm, String emailName, String language) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\",\"email\":\"%s\",\"language\":\"%s\"}",
					userId, authkey, noticeForm, emailName, language);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	public static String removeBindEmailParams(String userId, String authkey, String noticeForm) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\"}",
					userId, authkey, noticeForm);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	public static String deleteRelationTelParams(String userId, String authkey) {
		String json = null;
		try {
			json = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",
					userId, authkey);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	/**
	 * app_type is written under package_name and phoneName under client_Model; there is no userid
	 * or authkey.
	 */
	public static String MqttInit(String clientId, String app_type, String phoneName) {
		String json = null;
		try {
			json = String.format("{\"client_uuid\":\"%s\",\"package_name\":\"%s\",\"client_Model\":\"%s\"}",
					clientId, app_type, phoneName);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	public static String setPushMQTTTokenParams(String authkey, String userId, String push_mark, String push_token_eye4) {
		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_eye4\":\"%s\"}",
					authkey, userId, push_mark, push_token_eye4);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * Built with org.json rather than a format string, so JSONObject escapes quotes and control
	 * characters itself. Passing null as a value removes the key instead of writing the text null,
	 * so with both arguments null the result is {}.
	 */
	public static String getRemoveParams(String userid, String authkey) {
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
			json.put("authkey", authkey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	/**
	 * The empty catch swallows any failure without printing it. The returned object keeps
	 * whichever keys were added before the failure.
	 */
	public static String checkUserSafetyPwd(String userId,String authkey){
		JSONObject json = new JSONObject();
		try{
			json.put("userid",userId);
			json.put("authkey",authkey);
		}catch(Exception e){
		}
		return json.toString();
	}

	/**
	 * A null userid yields {} here, whereas getCheckLoginParams would yield {"userid":"null"}.
	 */
	public static String removeCheck(String userid) {
		JSONObject json = new JSONObject();
		try {
			json.put("userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * couponID keeps its camel-case key while checkcode is written as check_code.
	 */
	public static String scanTicket(String couponID, String checkcode) {
		JSONObject json = new JSONObject();
		try {
			json.put("couponID", couponID);
			json.put("check_code", checkcode);
		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * The uid parameter is written under userid, not uid.
	 */
	public static String scanTicketBinding(String uid,String authkey,String couponID,String checkCode){
		JSONObject json = new JSONObject();
		try {
			json.put("userid", uid);
			json.put("authkey",authkey);
			json.put("couponID",couponID);
			json.put("check_code",checkCode);
		}catch (Exception e) {}
		return json.toString();
	}

	/**
	 * Parameter order is authkey, did, userId; the keys are written under the same names.
	 */
	public static String getV2Info(String authkey, String did, String userId){
		JSONObject json  = new JSONObject();
		try{
			json.put("authkey",authkey);
			json.put("did",did);
			json.put("userid",userId);
		}catch (Exception e){

		}
		return json.toString();
	}


	/**
	 * Gson serialises the RqAreaShow bean, so the key names come from that bean's fields. A new
	 * Gson instance is made per call, and Gson by default leaves out fields whose value is null.
	 */
	public static String getCloudArea(String uid, String authKey, String type){
		RqAreaShow rqAreaShow = new RqAreaShow(uid,authKey,type);
		Gson gson = new Gson();
		return gson.toJson(rqAreaShow);
	}

	/**
	 * The key names and the form in which list appears are decided by CloudMapRequestBean's fields
	 * during Gson serialisation.
	 */
	public static String getMapShow(String uid,ArrayList<String> list,String serviceId){
		CloudMapRequestBean cloudMapRequestBean = new CloudMapRequestBean(uid,list,serviceId);
		Gson gson = new Gson();

		return gson.toJson(cloudMapRequestBean);
	}

	/**
	 * The file id list, name and serviceId are handed to VideoAddresseRequestBean, and Gson writes
	 * whatever fields that bean holds.
	 */
	public static String  getCloudFileUrl(List<String> fileids, String name, String serviceId) {
		VideoAddresseRequestBean videoAddresseRequestBean = new VideoAddresseRequestBean(fileids,name,serviceId);
		Gson gson = new Gson();
        return gson.toJson(videoAddresseRequestBean);
    }

    /**
     * A JSONException is printed, and the object is returned as built so far, so the result is
     * never null.
     */
    public static String getCloudStorageStatus(String uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Seven strings are passed by position to the D004OrederBean constructor, so their order must
     * match that constructor's parameters exactly.
     */
    public static String getServiceOrder(String serviceType, String plantType ,String businessId,String uid, String userId, String localType , String isSandBox) {
	    D004OrederBean d004OrederBean = new D004OrederBean(serviceType,plantType,businessId,uid,userId,localType,isSandBox);
	    Gson gson = new Gson();
	    return gson.toJson(d004OrederBean);
    }

	/**
	 * getD1Log, getLogShow, getAlamLogDeletetBean and getPushFileid take the same four arguments
	 * but serialise different bean types. Their JSON differs only as those beans' fields differ.
	 */
	public static String getD1Log(String name, String authKey, String date, String serviceId) {
		D1RequestBean d1RequestBean = new D1RequestBean(name,authKey,date,serviceId);
		Gson gson = new Gson();
		return gson.toJson(d1RequestBean);
    }

    public static String getLogShow(String name, String authKey, String date, String serviceId) {
		AlamLogRequestBean d1RequestBean = new AlamLogRequestBean(name,authKey,date,serviceId);
		Gson gson = new Gson();
		return gson.toJson(d1RequestBean);
    }

	public static String getAlamLogDeletetBean(String name, String authKey, String date, String serviceId){

		AlamLogDeletetBean alamLogDeletetBean = new AlamLogDeletetBean(name,authKey,date,serviceId);
		Gson gson = new Gson();
		return gson.toJson(alamLogDeletetBean);
	}

	/**
	 * Three-argument variant; D1PicBean receives no serviceId.
	 */
	public static String getPushD1Imgurl(String name, String authKey, String date){
		D1PicBean d1PicBean = new D1PicBean(name,authKey,date);
		Gson gson = new Gson();
		return gson.toJson(d1PicBean);
	}


    public static String getPushFileid(String name, String authKey, String date, String serviceId) {
		RqpushFileid d1RequestBean = new RqpushFileid(name,authKey,date,serviceId);
		Gson gson = new Gson();
		return gson.toJson(d1RequestBean);
	}


	/**
	 * Traffic query keyed by cNo alongside the identity pair.
	 */
	public static String get4gDeviceFlow(String authkey, String userId, String cNo) {

		String json = null;
		try {
			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"cNo\":\"%s\"}",
					authkey, userId, cNo);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}

	/**
	 * networkOperator is written under the key operator.
	 */
	public static String Add4gDeviceParams(String authkey, String userId, String cNo,String networkOperator) {

		String json = null;
		try {

			json = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"cNo\":\"%s\",\"operator\":\"%s\"}", authkey, userId, cNo,networkOperator);


		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return json;
	}


	/**
	 * A user's text as the inside of a JSON string: quote, backslash and control characters escaped.
	 */
	public static String escapeJson(String s) {
		// null is returned unchanged. The format-string callers then print it as the text null
		// between quotes, so the field is the string "null" rather than a JSON null.
		if (s == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		// The result is meant for the inside of quotes already present in a template; it adds no
		// surrounding quotes of its own.
		return sb.toString();
	}
}
