/*
 * Builds JSON request bodies for an infrared-code lookup service and reads its replies. Every
 * builder writes the stored version, user and password plus its own arguments into one shared
 * JSONObject and returns that same object, so keys set by an earlier call (Brand, LibID, Num,
 * Content) stay unless overwritten. parse reads a reply, stores its UUID, Type and CMD for the
 * getters, and returns Content only when Status is "Succeed". Log output goes through a copy with
 * the password removed.
 */
package com.example.syretro.util;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.utils.LogTools;

public class AirJson {
	public String Ver = "1.0";
	public static final String IP = "ircode.smarthome.example";
	public String User;
	public String PWD;
	public String UUID;
	public String Type;
	public String CMD;
	public static final String TypeAir = "Air";
	public static final String TypeTv = "Tv";
	public static final String GetBrandListCh = "GetBrandListCh";
	public static final String GetBrandListEn = "GetBrandListEn";
	public static final String GetSupportBrandListCh = "GetSupportBrandListCh";
	public static final String GetSupportBrandListEn = "GetSupportBrandListEn";
	public static final String GetModelList = "GetModelList";
	public static final String GetInfraProductModelList = "GetInfraProductModelList";
	public static final String GetInfraLib = "GetInfraLib";
	public static final String GetInfraLibByLibID = "GetInfraLibByLibID";
	
	public static final String GetSTUDYONKEY = "MatchingInfraLib";
	public static final String GetMultipleMatch = "MultipleMatch";


	/**
	 * The single request object reused by every builder; a caller holding a returned object sees
	 * it change on the next build.
	 */
	JSONObject json = new JSONObject();

	public AirJson(String name, String password) {
		this.User = name;
		this.PWD = password;
	}

	/**
	 * Takes effect on the next builder call, which copies Ver into the request.
	 */
	public void setDev(String ver) {
		this.Ver = ver;
	}

	// Request text for logging, without the password.
	private String logText() {
		// The copy is made by serializing and reparsing so that removing Pwd below leaves the
		// password in the request actually sent.
		JSONObject copy;
		try {
			copy = new JSONObject(json.toString());
		} catch (JSONException e) {
			// A copy that fails to parse yields an empty log suffix rather than the unfiltered
			// text.
			return "";
		}
		copy.remove("Pwd");
		return copy.toString();
	}

	/**
	 * Arguments map by position, not by name: type is written under UUID, cmd under Type and brand
	 * under CMD, as in the other builders.
	 */
	public JSONObject getBrandList(String type, String cmd, String brand) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", type);
			json.put("Type", cmd);
			json.put("CMD", brand);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", "getBrandList"+logText());
		return json;
	}

	public JSONObject getSupportBrandList(String type, String cmd, String brand) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", type);
			json.put("Type", cmd);
			json.put("CMD", brand);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", "getSupportBrandList"+logText());
		return json;
	}

	public JSONObject getSupportBrandModelList(String type, String cmd,
			String brand, String BrandName) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", type);
			json.put("Type", cmd);
			json.put("CMD", brand);
			json.put("Brand", BrandName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", "getSupportBrandModelList"+logText());
		return json;
	}

	public JSONObject getSupportBrandModelLib(String type, String cmd,
			String brand, String BrandName, String Model) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", type);
			json.put("Type", cmd);
			json.put("CMD", brand);
			json.put("Brand", BrandName);
			// The Model argument is sent under the LibID key; this builder writes nothing to the
			// log.
			json.put("LibID", Model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject getBrandTestCMD(String type, String cmd, String brand,
			String BrandName) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", type);
			json.put("Type", cmd);
			json.put("CMD", brand);
			json.put("Brand", BrandName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", logText());
		return json;
	}

	public JSONObject getMyStudyBrandCMD(String type, String cmd,
			String brand, String BrandName,String Content) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", type);
			json.put("Type", cmd);
			json.put("Brand", BrandName);
			json.put("CMD", brand);
			json.put("Content", Content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("vst", logText());
		return json;
	}
	public JSONObject getMultipleMatchBrandCMD(String type, String cmd,
			String brand, String BrandName,JSONObject Content) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", type);
			json.put("Type", cmd);
			json.put("Brand", BrandName);
			json.put("CMD", brand);
			// Content is nested as a JSON object here, whereas getMyStudyBrandCMD sends it as a
			// string.
			json.put("Content", Content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.rzi("getMultipleMatchBrandCMD"+logText());
		return json;
	}

	public JSONObject getBrandCMD(String type, String cmd, String brand,
			String BrandName, String CMD) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", type);
			json.put("Type", cmd);
			json.put("CMD", brand);
			json.put("Brand", BrandName);
			// The last argument is sent under Num; the CMD key holds brand.
			json.put("Num", CMD);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.e("info", logText());
		return json;
	}

	/**
	 * Any missing key throws and returns null, but fields read before it keep their new values;
	 * for example, a reply without Status still updates UUID, Type and CMD.
	 */
	public String parse(JSONObject json) {
		String rec = null;
		String Status = null;
		try {
			UUID = json.getString("UUID");
			Type = json.getString("Type");
			CMD = json.getString("CMD");
			Status = json.getString("Status");
			rec = json.getString("Content");
			// Content is read before this check, so a non-success reply lacking Content also ends
			// in the exception path.
			if (!Status.equals("Succeed")) {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return rec;
	}

	/**
	 * These getters return values from the most recent parse, or null if none has set them.
	 */
	public String getUUID() {
		return UUID;
	}

	public String getType() {
		return Type;
	}

	public String getCMD() {
		return CMD;
	}
}
