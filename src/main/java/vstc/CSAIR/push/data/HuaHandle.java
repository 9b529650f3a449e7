/*
 * Handles one push message from the public channel. It parses the raw content directly, with no
 * conversion step, after setting the news flag and broadcasting com.message.news. The time string
 * is normalised, and com.message.add.items is broadcast when content is non-null. Routing then
 * depends on PushConsoleManager.checkRunforPublic, pushStatus, event, and the dz and type fields.
 * While the app runs, pushStatus 1 and 2 are routed; when it does not, only pushStatus 1 is. The
 * routing uses the same PushTools calls as the Google handler.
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

public class HuaHandle {

	/**
	 * 
	 * @param content  		//推送的json数据
	 * @param pushType 		//推送类型
	 * @param pushStatus 	//推送状态
	 * @param event 		//事件(alarm 警报    doorbell 门铃 ，其他需要根据dz类型判断)
	 * @param name 			//设备名称
	 * @param time 			//时间
	 */
	public static void deal(Context context, String content, int pushType, int pushStatus, String event, String name, String time)
	{
		LogTools.debug("push", "HuaHandle deal content="+content);
		LogTools.debug("push", "HuaHandle deal pushType="+pushType);
		LogTools.debug("push", "HuaHandle deal pushStatus="+pushStatus);
		// The flag and broadcast come before the null check and parsing, so they are set even for
		// a null or malformed payload.
		MySharedPreferenceUtil.putBoolean(context, "news",true);
		Intent intentnews = new Intent();
		intentnews.setAction("com.message.news");
		context.sendBroadcast(intentnews);
		// json stays null for a null or malformed payload, and the first json.getString in routing
		// then throws into the outer catch, which finishes PushCallbackActivity.
		JSONObject json = null;
	    try {
			if (content != null) {
				json =new JSONObject(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// yyyyMMddHHmm 或 Unix 时间转成 yyyy-MM-dd HH:mm
		try {

            // yyyyMMddHHmm is sliced at offsets 4, 6, 8 and 10 into yyyy-MM-dd HH:mm. A prefix of
            // 14 to 17 is read as Unix seconds. A null time is left null by the catch.
            if (time.startsWith("20")) {
                StringBuffer sb = new StringBuffer();
                sb.append(time.substring(0, 4)).append("-")
                        .append(time.substring(4, 6)).append("-").append(time.substring(6, 8)).append(" ")
                        .append(time.substring(8, 10)).append(":").append(time.substring(10, 12));
                time =sb.toString();
            }else if (time.startsWith("14")||time.startsWith("15")||time.startsWith("16")||time.startsWith("17")){
                time=DateUtils.getUnixToNormal(time);
            }

		} catch (NullPointerException  e) {


		}
		// The add-items broadcast precedes routing, so it is sent even if routing later throws.
		if (content!=null) {
			Intent intentmsg = new Intent();
			intentmsg.setAction("com.message.add.items");
			context.sendBroadcast(intentmsg);

			try {
				// While the app is running, this handler acts on pushStatus 1 and 2, whereas
				// GoogleHandle routes 0 and 2.
				if (PushConsoleManager.getInstance().checkRunforPublic(context)) {
					if (pushStatus == 1) {
						if (event.equals("D1") || event.equals("D1-alarm") ||event.equals("D2") ){
							PushTools.startD1(context,content,time,event,name,false);
						} else if (event.equals("doorbell")) {
							// dz 0 or 1 with type DoorBell opens startD1; any other doorbell, such
							// as dz 3, shows the door dialog built from uid, imgurl and tfcard.
							String dz = json.getString("dz");
							if (("0".equals(dz)
									|| "1".equals(dz))&&json.getString("type").equals("DoorBell")) {
								PushTools.startD1(context,content,time,event,name,false);
							} else {
								// A missing uid is caught here, so the finish after this
								// pushStatus 1 block still runs; absent imgurl or tfcard become
								// empty strings.
								try {
									JSONObject js = new JSONObject(content);
									String imgUrl = "";
									String tfcard = "";
									String uid = js.getString("uid");
									if (js.has("imgurl")) {
										imgUrl = js.getString("imgurl");
									}
									if (js.has("tfcard")) {
										tfcard = js.getString("tfcard");
									}
									PushTools.showDoorWindowDiolog(context,uid,name,time,imgUrl,tfcard,content);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (MsgDzUtils.eventAllowedNotGeTui(event)) {
							// There is no literal notice test, so a notice routes only if
							// eventAllowedNotGeTui accepts it. dz 1 with a type other than
							// DoorBell misses startD1 and plays through the second list.
							String dz = json.getString("dz");
							if (("0".equals(dz)
									|| "1".equals(dz) )
									&&json.getString("type").equals("DoorBell")) {
								PushTools.startD1(context,content,time,event,name,false);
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
							} else if("43".equals(dz) 
									|| "100".equals(dz) 
									|| "101".equals(dz)) {
								PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
							}
						}else if (event.equals("alarm")) {
							// A smoke alarm, meaning type SmokeAlarm with dz 0, 1 or 4, opens
							// startD1; every other alarm plays through startPushPlay.
							String dz = json.getString("dz");
							if (("0".equals(dz) 
									|| "1".equals(dz)
									|| "4".equals(dz))&&json.getString("type").equals("SmokeAlarm")) {
								PushTools.startD1(context,content,time,event,name,false);
							} else {
								PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
							}
						}
						// Runs after each pushStatus 1 call that does not throw, matched or not.
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					} else if (pushStatus == 2) {
						if (event.equals("alarm")) {
							String dz = json.getString("dz");
							//播放警报音  跳页面
							PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);

						} else if (event.equals("doorbell")) {
							// A doorbell under pushStatus 2 plays whatever its dz.
							PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, json.getString("dz"));
						} else if (MsgDzUtils.eventAllowedNotGeTui(event)) {
							String dz = json.getString("dz");
							// With this grouping, dz 100 and 101 pass outside the parenthesised
							// list; dz 43 and 44 match nothing and start nothing.
							if (json != null
									&& ("25".equals(dz)
									|| MsgDzUtils.isDz18Type(dz)
									|| "18".equals(dz) 
									|| "1".equals(dz) 
									|| "7".equals(dz) 
									|| "19".equals(dz) 
									|| "34".equals(dz) 
									|| "37".equals(dz) 
									|| "handmove".equals(dz))
									|| "100".equals(dz) 
									|| "101".equals(dz))
							{
								PushTools.startPushPlay(context, new PushBean(time,json.getString("tfcard"),json.getString("alert"),json.getString("uid")), event, dz);
							} 
						} 
					} else {
						// Other pushStatus values while running only finish PushCallbackActivity.
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					}
				} else {//app没有在运行
					// The not-running branch routes only pushStatus 1, passing pushType, a fixed 2
					// and the raw content to PushTools.
					if (pushStatus == 1) {
						if (event.equals("expire")) {//期满
							PushTools.startNormal(context);
						} else if (event.equals("alarm")) {
							String dz = json.getString("dz");
							if (("0".equals(dz) 
									|| "1".equals(dz)
									|| "4".equals(dz))&&json.getString("type").equals("SmokeAlarm")) {
								PushTools.startD1(context,content,pushType,2,time,event,name,false);
							} else {//冷启动
								try {
									PushTools.startPushPlay(context, pushType, 2, content);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} 	else if (MsgDzUtils.eventAllowedNotGeTui(event)) {
							String dz = json.getString("dz");
							if (("0".equals(dz)
									|| "1".equals(dz) )
									&&json.getString("type").equals("DoorBell")) {
								PushTools.startD1(context,content,pushType,2,time,event,name,false);
							}  else if (json != null
									&& ("25".equals(dz) 
									|| "18".equals(dz) 
									|| "1".equals(dz) 
									|| "7".equals(dz) 
									|| "19".equals(dz) 
									|| "100".equals(dz) 
									|| "101".equals(dz) 
									|| "34".equals(dz) 
									|| "37".equals(dz) 
									|| "handmove".equals(dz))
									|| MsgDzUtils.isDz18Type(dz))
							{
								PushTools.startPushPlay(context, pushType, 2, content);
							}else {//无画面，进入消息列表
								PushTools.startMsg(context);
							} 
						} else if (event.equals("doorbell")) {
							String dz = json.getString("dz");
							if (("0".equals(dz) 
									|| "1".equals(dz))&&json.getString("type").equals("DoorBell")) {
								PushTools.startD1(context,content,pushType,2,time,event,name,false);
							} else {
								try {
									JSONObject js = new JSONObject(content);
									String imgUrl = "";
									String tfcard = "";
									String uid = js.getString("uid");
									if (js.has("imgurl")) {
										imgUrl = js.getString("imgurl");
									}
									if (js.has("tfcard")) {
										tfcard = js.getString("tfcard");
									}
									PushTools.showDoorWindowDiolog(context, pushType, 2, content,uid, name, time, imgUrl, tfcard);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (event.equals("cancel")){//解除报警
							// A cancel event stops the alarm without opening a screen.
							PushTools.stopAlarm(context);
						} else if (event.equals("babyCry")){
							PushTools.startNormal(context);
						} else if (event.equals("D1") || event.equals("D1-alarm") ||event.equals("D2") ){
							// D1 and D2 are reached only after the earlier tests fail; lock does
							// nothing, and any other event starts normally.
							PushTools.startD1(context,content,pushType,2,time,event,name,false);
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
