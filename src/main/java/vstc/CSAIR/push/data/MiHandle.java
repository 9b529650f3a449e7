/*
 * Handles one incoming push: it flags a new message in shared preferences, broadcasts
 * "com.message.news", parses the vpg payload as JSON and rewrites the time into a readable form.
 * Only when vpg is present does it broadcast "com.message.add.items" and go on to dispatch.
 * Dispatch first branches on PushConsoleManager.checkRunforPublic, then on pushStatus, then on
 * titleName and the payload's "dz" and "type" fields. Each branch picks one PushTools entry point.
 * Most status-1 paths and any caught failure then close PushCallbackActivity.
 */
package vstc.CSAIR.push.data;

import android.content.Context;
import android.content.Intent;

import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.push.ActivityManagerUtils;
import vstc.CSAIR.push.PushCallbackActivity;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.msg.MsgDzUtils;

public class MiHandle {
	public static void deal(Context context,
			String vpg,
			final int pushType,
			final int pushStatus,
			String titleName,
			String msg,
			String time) {
		LogTools.debug("push", "MiHandle deal content="+vpg);
		LogTools.debug("push", "MiHandle deal pushType="+pushType);
		LogTools.debug("push", "MiHandle deal pushStatus="+pushStatus);
				
		// Set before any parsing, so the new-message flag and the broadcast below still go out
		// when vpg is null or malformed.
		MySharedPreferenceUtil.putBoolean(context, "news", true);//表示有新消息
		Intent in = new Intent();
		in.setAction("com.message.news");
		context.sendBroadcast(in);
		
		// jsonObject stays null when vpg is null or is not valid JSON. In the malformed case, the
		// first getString on it below throws, and the outer catch closes PushCallbackActivity.
		JSONObject jsonObject=null;
		try {
			if (vpg != null) {
				jsonObject=new JSONObject(vpg);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			// A time starting with "20" is taken as a compact yyyyMMddHHmm string and becomes
			// "yyyy-MM-dd HH:mm". It needs at least 12 characters. A time starting with 14 to 17
			// is handed to DateUtils as a Unix value. Any other time is kept unchanged, and a null
			// time is left null.
			if(time.startsWith("20")){
				time=new StringBuffer().append(time.substring(0,4)).append("-").append(time.substring(4,6)).append("-")
					  .append(time.substring(6,8)).append(" ").append(time.substring(8,10)).append(":").append(time.substring(10,12)).toString();
			}else if(time.startsWith("14")||time.startsWith("15")||time.startsWith("16")||time.startsWith("17")){
				time=DateUtils.getUnixToNormal(time);
			}
		}catch (NullPointerException e) {
		}
		LogTools.debug("push", "MiHandle deal date="+time);
		// Without a payload the method returns here, skipping every branch and the activity finish
		// below.
		if(vpg!=null){
			context.sendBroadcast(new Intent("com.message.add.items"));
		}else{
			System.gc();
			return;	
		}
		try {
			// When this check passes, the handlers get a PushBean or the parsed fields. Otherwise
			// they get pushType, a fixed status 2 and the raw vpg string.
			if (PushConsoleManager.getInstance().checkRunforPublic(context)) {				
				if (pushStatus == 1) {
					// D1-family titles go straight to startD1 without looking at dz.
					if (titleName.equals("D1") || titleName.equals("D1-alarm")|| titleName.equals("D2")) {
							PushTools.startD1(context, vpg, time,
									titleName, msg, false);
					} else if (titleName.equals("doorbell")) {
							// A doorbell with dz "0" or "1" and type "DoorBell" opens startD1. Any
							// other doorbell shows the door dialog, where imgurl and tfcard fall
							// back to "". The dialog's own catch keeps a failure there from
							// skipping the activity finish at the end.
							String dz = jsonObject.getString("dz");
							if (("0".equals(dz) || "1".equals(dz))&& jsonObject.getString("type").equals("DoorBell")) {
								PushTools.startD1(context, vpg, time,
										titleName, msg, false);
							} else {
								try {
									JSONObject json = new JSONObject(vpg);
									PushTools.showDoorWindowDiolog(
											context,
											json.getString("uid"),
											msg, time,
											json.has("imgurl")? json.getString("imgurl"): "",
											json.has("tfcard") ? json.getString("tfcard"): "",
											vpg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
					} else if (MsgDzUtils.eventAllowedNotGeTui(titleName)) {
							String dz = jsonObject.getString("dz");
							if (("0".equals(dz) || "1".equals(dz))&& jsonObject.getString("type").equals("DoorBell")) {
								PushTools.startD1(context, vpg, time,
										titleName, msg, false);
							} else {
								// Only these dz values start playback. Any other dz for an allowed
								// event does nothing. A dz of "1" reaches this check only when
								// type is not "DoorBell".
								if (("43".equals(dz)|| MsgDzUtils.isDz18Type(dz)|| "100".equals(dz) 
										|| "101".equals(dz) || "44".equals(dz)|| "25".equals(dz)
										|| "18".equals(dz)|| "21".equals(dz)|| "1".equals(dz)
										|| "7".equals(dz)
										|| "19".equals(dz)
										|| "34".equals(dz)
										|| "37".equals(dz)|| "handmove".equals(dz))) {
									// getString throws JSONException when tfcard, alert or uid is
									// missing, which lands in the outer catch.
									PushTools.startPushPlay(context, new PushBean(time,jsonObject.getString("tfcard"),jsonObject.getString("alert"),jsonObject.getString("uid")),titleName, dz);
									
								}
							}
					} else if (titleName.equals("alarm")) {
							String dz = jsonObject.getString("dz");
							// A smoke alarm with dz "0", "1" or "4" opens startD1. Every other
							// alarm plays back, with dz passed along.
							if (("0".equals(dz) || "1".equals(dz) || "4".equals(dz))&& jsonObject.getString("type").equals("SmokeAlarm")) {
								PushTools.startD1(context, vpg, time,
										titleName, msg, false);
							} else {
								PushTools.startPushPlay(context, new PushBean(time,
										jsonObject.getString("tfcard"),
										jsonObject.getString("alert"),
										jsonObject.getString("uid")), titleName, dz);
							}
					}

					// Runs after every status-1 title in this branch, including titles that
					// matched nothing.
					ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);

				} else if (pushStatus == 2) {
					// With status 2, alarm and doorbell play back whatever their dz. No branch
					// under status 2 closes PushCallbackActivity.
					if (titleName.equals("alarm")) {
							PushTools.startPushPlay(context, new PushBean(time,
									jsonObject.getString("tfcard"),
									jsonObject.getString("alert"),
									jsonObject.getString("uid")), titleName, jsonObject.getString("dz"));
					} else if (titleName.equals("doorbell")) {
							PushTools.startPushPlay(context, new PushBean(time,
									jsonObject.getString("tfcard"),
									jsonObject.getString("alert"),
									jsonObject.getString("uid")), titleName, jsonObject.getString("dz"));
					} else if (MsgDzUtils.eventAllowedNotGeTui(titleName)) {
							String dz = jsonObject.getString("dz");
							// This list is shorter than the status-1 list: dz "43", "44" and "21"
							// play nothing here.
							if (jsonObject!=null&&("25".equals(dz) || MsgDzUtils.isDz18Type(dz)|| "100".equals(dz)||"101".equals(dz) || "18".equals(dz)|| "1".equals(dz) || "7".equals(dz)
									|| "19".equals(dz)
									|| "34".equals(dz)
									|| "37".equals(dz)|| "handmove".equals(dz))) {
								PushTools.startPushPlay(context, new PushBean(time,jsonObject.getString("tfcard"),jsonObject.getString("alert"),jsonObject.getString("uid")),titleName, dz);
							}
					}
				} else {
					// Any status other than 1 or 2 only closes the activity.
					ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
				}
			} else {
				if (pushStatus == 1) {

					// Titles are tested in order here, so "doorbell" is matched only if
					// eventAllowedNotGeTui rejected it first.
					if (titleName.equals("expire")) {
							PushTools.startNormal(context);
					} else if (titleName.equals("alarm")) {
							String dz = jsonObject.getString("dz");
							if (("0".equals(dz) || "1".equals(dz) || "4".equals(dz))&& jsonObject.getString("type").equals("SmokeAlarm")) {
								PushTools.startD1(context, vpg, pushType, 2,
										time,
										titleName, msg, false);
							} else {
								try {
									PushTools.startPushPlay(context, pushType, 2, vpg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
					} else if (MsgDzUtils.eventAllowedNotGeTui(titleName)) {
							String dz = jsonObject.getString("dz");
							if (("0".equals(dz) || "1".equals(dz))&& jsonObject.getString("type").equals("DoorBell")) {
								PushTools.startD1(context, vpg, pushType, 2,
										time,
										titleName, msg, false);
							} else {
								// Unlike the branch above, a dz outside this list falls back to
								// startMsg instead of doing nothing.
								if (jsonObject!=null&&("25".equals(dz)|| MsgDzUtils.isDz18Type(dz)|| "100".equals(dz) 
										|| "101".equals(dz) || "18".equals(dz)|| "1".equals(dz) || "7".equals(dz)
										|| "19".equals(dz)
										|| "34".equals(dz)
										|| "37".equals(dz)|| "handmove".equals(dz))) {
									PushTools.startPushPlay(context, pushType, 2, vpg);
								} else {		
									PushTools.startMsg(context);
								}
							}
					} else if (titleName.equals("doorbell")) {
							String dz = jsonObject.getString("dz");
							if (("0".equals(dz) || "1".equals(dz))&& jsonObject.getString("type").equals("DoorBell")) {
								PushTools.startD1(context, vpg, pushType, 2,
										time,
										titleName, msg, false);
							} else {
								try {
									JSONObject json = new JSONObject(vpg);
									PushTools.showDoorWindowDiolog(
											context,pushType,2,
											vpg,
											json.getString("uid"), 
											msg, time,
											json.has("imgurl") ? json.getString("imgurl"): "",
											json.has("tfcard") ? json.getString("tfcard"): "");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
					} else if (titleName.equals("cancel")) {
							PushTools.stopAlarm(context);
					} else if (titleName.equals("babyCry")) {
							PushTools.startNormal(context);
					} else if ((titleName.equals("D1")|| titleName.equals("D1-alarm")|| titleName.equals("D2"))) {
							PushTools.startD1(context, vpg, pushType, 2,
									time,
									titleName, msg, false);
					} else if (titleName.equals("lock")) {
							// lock events start nothing here
					} else {
							PushTools.startNormal(context);
					}
					ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
				} else {
					ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
		}
		System.gc();
		}
}
