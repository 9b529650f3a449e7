/*
 * Handles one push message from the Google channel. First it rewrites the payload with
 * PushContentConvertUtils.faceContentConvert, sets the news flag, broadcasts com.message.news,
 * parses the JSON and normalises the time string. If the converted content is non-null, it
 * broadcasts com.message.add.items and routes the message. Routing depends on whether
 * PushConsoleManager reports the app running, then on pushStatus and event, with the dz and type
 * fields choosing between PushTools.startD1, startPushPlay, the door dialog, the message list or a
 * plain start. PushCallbackActivity is finished on most paths, but not after a running pushStatus
 * 2.
 */
package vstc.CSAIR.push.data;

import android.content.Context;
import android.content.Intent;

import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.push.ActivityManagerUtils;
import vstc.CSAIR.push.PushCallbackActivity;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.push.utils.PushContentConvertUtils;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.msg.MsgDzUtils;

public class GoogleHandle {

	/**
	 * 
	 * @param content  		//推送的json数据
	 * @param pushType 		//推送类型
	 * @param pushStatus 	//推送状态
	 * @param event 		//事件(alarm 警报    doorbell 门铃 ，notice 其他(需要根据dz类型判断))
	 * @param name 			//设备名称
	 * @param time 			//时间
	 */
	public static void deal(Context context, String content, int pushType, int pushStatus, String event, String name, String time)
	{
		LogTools.debug("push", "GoogleHandle deal content="+content);
		LogTools.debug("push", "GoogleHandle deal pushType="+pushType);
		LogTools.debug("push", "GoogleHandle deal pushStatus="+pushStatus);
		// The rest of the method reads contents, not content; a null result skips all routing but
		// still gets the time conversion and the final gc.
		String contents = PushContentConvertUtils.faceContentConvert(content);
		// The news flag and its broadcast come before the null check and parsing, so a null or
		// malformed payload still sets them.
		MySharedPreferenceUtil.putBoolean(context, "news",true);
		Intent intentnews = new Intent();
		intentnews.setAction("com.message.news");
		context.sendBroadcast(intentnews);
		// json stays null when contents is null or not valid JSON; routing then hits
		// json.getString, and the resulting exception is handled by the outer catch, which
		// finishes PushCallbackActivity.
		JSONObject json = null;
	    try {
			if (contents != null) {
				json =new JSONObject(contents);
			}
			LogUtils.i("--------------"+contents);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// yyyyMMddHHmm 或 Unix 时间转成 yyyy-MM-dd HH:mm
		try {

			// A 12-character yyyyMMddHHmm value is sliced at offsets 4, 6, 8 and 10 into
			// yyyy-MM-dd HH:mm. Values starting with 14 to 17 are taken as Unix seconds, about
			// 1.4 to 1.8 billion. Anything else is kept unchanged.
			if (time.startsWith("20")) {
				StringBuffer sb = new StringBuffer();
				sb.append(time.substring(0, 4)).append("-")
						.append(time.substring(4, 6)).append("-").append(time.substring(6, 8)).append(" ")
						.append(time.substring(8, 10)).append(":").append(time.substring(10, 12));
				time =sb.toString();
			}else if (time.startsWith("14")||time.startsWith("15")||time.startsWith("16")||time.startsWith("17")){
				// DateUtils.getUnixToNormal turns the Unix-second string into the display form
				// used for PushBean and the dialogs.
				time=DateUtils.getUnixToNormal(time);
			}

		} catch (NullPointerException  e) {


		}
		// com.message.add.items is sent before routing, so it still goes out if routing later
		// throws.
		if (contents!=null) {
			Intent intentmsg = new Intent();
			intentmsg.setAction("com.message.add.items");
			context.sendBroadcast(intentmsg);

			try {
				// checkRunforGoogle picks the branch: with the app running, pushStatus 0 and 2
				// route; with it not running, only pushStatus 1 routes.
				if (PushConsoleManager.getInstance().checkRunforGoogle(context)) {
					LogTools.debug("push", "GoogleHandle deal app running......");
					if (pushStatus == 0) {
						// D1, D1-alarm and D2 go to startD1 without reading dz or type, so a null
						// json does not stop them.
						if (event.equals("D1") || event.equals("D1-alarm") ||event.equals("D2") ){
							LogTools.debug("push", "GoogleHandle deal event(D1,D2)");
							PushTools.startD1(context,contents,time,event,name,false);
						} else if ("doorbell".equals(event)) {
							LogTools.debug("push", "GoogleHandle deal event(doorbell)");
							// dz 0 or 1 with type DoorBell opens startD1; any other doorbell, for
							// example dz 2, shows the door dialog. A missing type key makes
							// getString throw JSONException, handled by the outer catch.
							String dz = json.getString("dz");
							if (("0".equals(dz) 
									|| "1".equals(dz))&&json.getString("type").equals("DoorBell")) {
								PushTools.startD1(context,contents,time,event,name,false);
							} else {
								// This inner catch keeps a missing uid from reaching the outer
								// catch, so the finish after this pushStatus 0 block still runs;
								// imgurl and tfcard default to empty strings when absent.
								try {
									JSONObject js = new JSONObject(contents);
									String imgUrl = "";
									String tfcard = "";
									String uid = js.getString("uid");
									if (js.has("imgurl")) {
										imgUrl = js.getString("imgurl");
									}
									if (js.has("tfcard")) {
										tfcard = js.getString("tfcard");
									}
									PushTools.showDoorWindowDiolog(context,uid,name,time,imgUrl,tfcard,contents);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (event.equals("notice")
								|| MsgDzUtils.eventAllowedNotGeTui(event)) {
							LogTools.debug("push", "GoogleHandle deal event(notice)");
							// dz 0 or 1 with type DoorBell opens startD1. dz 43, 100, 101, the
							// listed codes, or any isDz18Type code play through startPushPlay.
							// Example: dz 1 with type Camera fails the first test and matches the
							// third list. Unlisted dz values start nothing.
							String dz = json.getString("dz");
							if (("0".equals(dz)
									|| "1".equals(dz) )
									&&json.getString("type").equals("DoorBell")) {
								PushTools.startD1(context,contents,time,event,name,false);
							} else if ("43".equals(dz) 
									|| "100".equals(dz) 
									|| "101".equals(dz)) {
								// PushBean takes time, tfcard, alert and uid; if any key is
								// missing, getString throws and control jumps to the outer catch.
								PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
							} else if("44".equals(dz) 
									|| "25".equals(dz) 
									|| "18".equals(dz) 
									|| "21".equals(dz)
									|| "1".equals(dz) 
									|| "7".equals(dz) 
									|| "19".equals(dz) 
									|| "34".equals(dz) 
									|| "37".equals(dz) 
									|| "handmove".equals(dz)
									|| MsgDzUtils.isDz18Type(dz))
							{
								PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
							}
						}  else if (event.equals("alarm")) {
							LogTools.debug("push", "GoogleHandle deal event(alarm)");
							// A smoke alarm, meaning type SmokeAlarm with dz 0, 1 or 4, opens
							// startD1; every other alarm plays through startPushPlay whatever its
							// dz.
							String dz = json.getString("dz");
							if (("0".equals(dz) 
									|| "1".equals(dz)
									|| "4".equals(dz))&&json.getString("type").equals("SmokeAlarm")) {
								PushTools.startD1(context,contents,time,event,name,false);
							} else {
								PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
							}
						}
						
						
						// Runs after each pushStatus 0 call that does not throw, whether or not
						// the event matched.
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					}  else if (pushStatus == 2) {
						// Unlike pushStatus 0, this branch leaves PushCallbackActivity open.
						LogTools.debug("push", "GoogleHandle deal app start");
						if (event.equals("alarm")) {
							LogTools.debug("push", "GoogleHandle deal event(alarm)");
							
							String dz = json.getString("dz");
							//播放警报音  跳页面
							PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);

						} else if (event.equals("doorbell")) {
							LogTools.debug("push", "GoogleHandle deal event(doorbell)");
							String dz = json.getString("dz");
							PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
						} else if (event.equals("notice") 
								|| MsgDzUtils.eventAllowedNotGeTui(event)) {
							LogTools.debug("push", "GoogleHandle deal event(notice)");
							String dz = json.getString("dz");
							// Plays for dz 25, 100, 101, 18, 1, 7, 19, 34, 37, handmove or an
							// isDz18Type code; dz 43 and 44, which play under pushStatus 0, do
							// nothing here.
							if (json != null
									&& ("25".equals(dz)
									|| "100".equals(dz)
									|| "101".equals(dz)
									|| "18".equals(dz) 
									|| MsgDzUtils.isDz18Type(dz)
									|| "1".equals(dz) 
									|| "7".equals(dz) 
									|| "19".equals(dz) 
									|| "34".equals(dz) 
									|| "37".equals(dz) 
									|| "handmove".equals(dz)))
							{
								PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
							} else if (MsgDzUtils.isDz18Type(dz)) {
								PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
							}
						} 
					} else {
						// Any other pushStatus with the app running does no routing and only
						// finishes PushCallbackActivity.
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					}
				} else {//app没有在运行
					// Cold-start calls pass pushType and a fixed 2 to PushTools along with the raw
					// contents, instead of a PushBean.
					if (pushStatus == 1) {
						LogTools.debug("push", "GoogleHandle deal app back");
						if (event.equals("expire")) {//期满
							PushTools.startNormal(context);

						} else if (event.equals("alarm")) {
							String dz = json.getString("dz");
							if (("0".equals(dz) 
									|| "1".equals(dz)
									|| "4".equals(dz))&&json.getString("type").equals("SmokeAlarm")) {
								PushTools.startD1(context,contents,pushType,2,time,event,name,false);
							} else {//冷启动
								try {
									PushTools.startPushPlay(context, pushType, 2, contents);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} else if (event.equals("notice") 
								|| MsgDzUtils.eventAllowedNotGeTui(event)) {
							LogTools.print("GoogleHandle_deal_app_back 1");
							String dz = json.getString("dz");
							// Unlike the running path, a notice whose dz matches nothing falls
							// back to startMsg; for example dz 44 opens the message list. Because
							// && binds tighter than ||, isDz18Type(dz) alone also selects
							// startPushPlay.
							if (("0".equals(dz)
									|| "1".equals(dz) )
									&&json.getString("type").equals("DoorBell")) {
								PushTools.startD1(context,contents,pushType,2,time,event,name,false);
							}  else if (json != null
									&& ("25".equals(dz) 
									|| "100".equals(dz)
									|| "101".equals(dz)
									|| "18".equals(dz) 
									|| "1".equals(dz) 
									|| "7".equals(dz) 
									|| "19".equals(dz) 
									|| "34".equals(dz) 
									|| "37".equals(dz) 
									|| "handmove".equals(dz))
									|| MsgDzUtils.isDz18Type(dz))
							{
								LogTools.print("GoogleHandle_deal_app_back 2");
								PushTools.startPushPlay(context, pushType, 2, contents);
							}else {//无画面，进入消息列表
								PushTools.startMsg(context);
							} 
						} else if (event.equals("doorbell")) {
							String dz = json.getString("dz");
							if (("0".equals(dz) 
									|| "1".equals(dz))&&json.getString("type").equals("DoorBell")) {
								PushTools.startD1(context,contents,pushType,2,time,event,name,false);
							} else {
								try {
									JSONObject js = new JSONObject(contents);
									String imgUrl = "";
									String tfcard = "";
									String uid = js.getString("uid");
									if (js.has("imgurl")) {
										imgUrl = js.getString("imgurl");
									}
									if (js.has("tfcard")) {
										tfcard = js.getString("tfcard");
									}
									PushTools.showDoorWindowDiolog(context, pushType, 2, contents,uid, name, time, imgUrl, tfcard);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (event.equals("cancel")){//解除报警
							// A cancel event stops the alarm and opens no screen.
							PushTools.stopAlarm(context);
						} else if (event.equals("babyCry")){
							PushTools.startNormal(context);
						} else if (event.equals("D1") || event.equals("D1-alarm") ||event.equals("D2") ){
							PushTools.startD1(context,contents,pushType,2,time,event,name,false);
						}  else if (event.equals("lock")){//不做处理
							
						} else {//不满足以上所有要求   无画面
							PushTools.startNormal(context);
						}
					}
					// Reached by every not-running call that does not throw, including pushStatus
					// values other than 1.
					ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
			}
		}
		// Requested at the end whether or not routing ran.
		System.gc();
	}
}
