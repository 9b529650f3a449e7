/*
 * Runs an Android background service that keeps an MQTT subscription open so the app receives push
 * events. A start request first posts device details to an init endpoint to get the server host,
 * port and token. It then registers that token with a push endpoint, and only when that succeeds
 * does it connect on a dedicated handler thread, subscribing to a topic built from the token. A
 * one-shot exact alarm sends a keepalive action back into onStartCommand, while connectionLost and
 * a connectivity receiver rebuild the client when the network returns. Incoming JSON arrays are
 * handled by their event field and acknowledged to the sender's host, and a static client lets
 * other code publish payment and system log text.
 */
package vstc.CSAIR.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.common.data.LoginData;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import vstc.CSAIR.fragment.MessAgeFragment;
import vstc.CSAIR.mk.data.MqttPushInfo;
import vstc.CSAIR.mk.data.source.Injection;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.msg.InformationFragmentHelper;
import vstc.CSAIR.widgets.recordsliderview.utils.MyFileUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;

/**
 *MQTT推送service
 */
public class MqttService extends Service implements MqttCallback {
	public static final String DEBUG_TAG = "MqttService";
	/**
	 * Set when a connection attempt fails or the link drops, and cleared after a successful
	 * connect; the connectivity receiver reconnects only while this is true.
	 */
	private boolean mbLostConnect = false;
	/**
	 * Carries stop's argument into the posted disconnect task: 1 means send ACTION_START again
	 * once teardown ends, and the task resets it to 0 before doing so.
	 */
	private int nStopFlags = 0;
	/**
	 * Read by the keepalive branch of onStartCommand to decide whether to re-arm the alarm;
	 * keepAlive sets it to 0 before each ping.
	 */
	private int nStopException = 0;

	/**
	 * Prepended to the token and hashed with MD5 in connect to form the MQTT password.
	 */
	private final String GUID = "YOUR_MQTT_PASSWORD_SALT";
	/**
	 * Prepended to the timestamp and the ran field, then hashed with MD5 into the encryp field of
	 * the confirmation POST.
	 */
	private final String CONFIRM_GUID = "YOUR_CONFIRM_SALT";
	/**
	 * Replaced in connect with "$SYS/" plus the token; messageArrived drops any message whose
	 * topic differs from this value.
	 */
	private String topic = "Android_test";
	/**
	 * Used as the MqttClient id, in the keepalive topic path and as userId in confirmations;
	 * getMqttToken replaces it with the stored user id or the Android ID form.
	 */
	private String mqtt_client = "123456";

	/**
	 * Overwritten by the init response and by a replaceMQTT event, and read by connect when
	 * building the URL.
	 */
	private String mqtt_server = "iot.camcloud.example";
	private int mqtt_server_port = 1883;
	/**
	 * Empty until the init response arrives; it then becomes the MQTT user name, the topic suffix
	 * and the password hash input.
	 */
	private String mqtt_token = "";

	// 用于开启应用内部界面刷新当前显示信息
	public static OnMQttListener mOnMQttListener;

	public interface OnMQttListener {
		void onMessage(String strTopic, String strMSG);
	}

	/**
	 * publishSystemInfo publishes here; postExceptionLogFile writes to the same topic through an
	 * identical literal.
	 */
	private static final String SYSTEM_LOG_TOPIC = "$SYS/app/log/system";

	private static final String PAY_LOG_TOPIC = "$SYS/app/log/pay";

	// MQTT定时执行更新间隔
	private static final int MQTT_KEEP_ALIVE = 30 * 1000;
	// KeepAlive消息的QOS
	private static final int MQTT_KEEP_ALIVE_QOS = 0;
	// 用于定义MQTT_KEEP_ALIVE_TOPIC
	private static final String MQTT_KEEP_ALIVE_TOPIC_FORAMT = "/users/%s/keepalive";
	// 用于定义MQTT_KEEP_ALIVE_TOPIC消息内容
	private static final byte[] MQTT_KEEP_ALIVE_MESSAGE = {0};

	// QOS：服务质量标准为 0，即消息最多到达一次
	public static final int MQTT_QOS_0 = 0;
	// 连接时是否清除会话
	private static final boolean MQTT_CLEAN_SESSION = true;
	// MQTT遗嘱消息内容
	private static final byte[] MQTT_WILL_WORD_MESSAGE = {0};
	// 遗嘱消息的QOS
	private static final int MQTT_WILL_WORD_QOS = 0;

	private static final String MQTT_URL_FORMAT = "tcp://%s:%d";
	/**
	 * Names the HandlerThread that runs connect and disconnect work off the main thread.
	 */
	private static final String MQTT_THREAD_NAME = "MqttService[MqttService]";
	/**
	 * Builds the fallback client id from the Android ID when no user id is stored.
	 */
	private static final String DEVICE_ID_FORMAT = "ad_%s";

	// Action的地址串
	private static final String ACTION_STOP = "MqttService.STOP";
	private static final String ACTION_START = "MqttService.START";
	private static final String ACTION_KEEPALIVE = "MqttService.KEEPALIVE";
	/**
	 * Handled in onStartCommand by reconnecting when a network is up and no client exists.
	 */
	private static final String ACTION_RECONNECT = "MqttService.RECONNECT";

	// 连接配置
	private MqttConnectOptions mOpts;
	// MQTT客户端
	private static MqttClient mClient;
	// 用于发送KeepAlive消息
	private MqttTopic mKeepAliveTopic;
	// MQTT文件持久化存储
	private MqttDefaultFilePersistence mDataStore;
	// MQTT内存存储（文件存储不可用时使用）
	private MemoryPersistence mMemStore;
	// 用于定时发送KeepAlive的闹钟
	private AlarmManager mAlarmManager;
	// 网络是否存在并是否已经连接上
	private ConnectivityManager mConnectivityManager;
	// 用于连接的异步操作
	private Handler mConnHandler;
	/**
	 * Set true by connect's posted task on both success and failure, and set false only after a
	 * disconnect in stop; reconnectIfNecessary needs it true, so a failed first attempt can still
	 * be retried.
	 */
	private boolean mStarted = false;
	private MqttTopic mSendPublishTopic;

	// Context for MQTT
	private static Context mContext = null;

	/**
	 * 启动方法供外部使用
	 *
	 * @param ct
	 */
	public static void actionStart(Context ct) {
		Intent i = new Intent(ct, MqttService.class);
		// messageArrived sends its red-point broadcast through this static context, so actionStart
		// must run before news events arrive; ex_start2 restarts without touching it.
		mContext = ct;
		i.setAction(ACTION_START);
		// onStartCommand answers ACTION_START by fetching a token, not by connecting directly.
		ct.startService(i);
	}

	/**
	 * 关闭方法供外部使用
	 *
	 * @param ctx
	 */
	public static void actionStop(Context ctx) {
		Intent i = new Intent(ctx, MqttService.class);
		i.setAction(ACTION_STOP);
		// Reaches stop(0) through onStartCommand, which disconnects without a restart.
		ctx.startService(i);
	}

	/**
	 * 保持连接方法供外部使用
	 */
	public static void actionKeepalive(Context ctx) {
		Intent i = new Intent(ctx, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		// Takes the same path the alarm fires, so a direct call sends one keepalive ping at once.
		ctx.startService(i);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; callers drive the service only through start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A private looper runs the blocking connect and disconnect calls in post order, which the
		// stop-then-start sequence of a replaceMQTT event relies on.
		HandlerThread thread = new HandlerThread(MQTT_THREAD_NAME);
		thread.start();
		mConnHandler = new Handler(thread.getLooper());
		try {	
			// If creating file persistence in the cache dir throws, the catch switches to memory
			// persistence, and connect uses whichever store is non-null.
			mDataStore = new MqttDefaultFilePersistence(getCacheDir()
					.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			mDataStore = null;
			mMemStore = new MemoryPersistence();
		}
		mOpts = new MqttConnectOptions();
		// With a clean session the broker keeps no subscriptions between connections, so connect
		// subscribes again every time.
		mOpts.setCleanSession(MQTT_CLEAN_SESSION);

		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}

	@Override
	public void onTrimMemory(int level) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// The system passes a null intent when it recreates a sticky service; nothing is started
		// until a new action arrives.
		if (intent == null) {
			return START_STICKY;
		}
		String action = intent.getAction();
		if (action != null) {
			if (action.equals(ACTION_START)) {
				// Begins the chain getMqttToken, pushMqttToken, start; a repeated START while
				// mStarted is true still sends both requests but stops at start's guard.
				getMqttToken();
			} else if (action.equals(ACTION_STOP)) {
				stop(0);
			} else if (action.equals(ACTION_KEEPALIVE)) {
				// The alarm is one-shot, and this branch re-arms it only when nStopException is
				// non-zero.
				keepAlive();
				if(nStopException != 0) {
					stopKeepAlives();
					startKeepAlives();
				}
			}else if(action.equals(ACTION_RECONNECT)) {
				// Without an active network the request is ignored; the connectivity receiver
				// covers the later recovery.
				if(isNetworkAvailable()){
					reconnectIfNecessary();
				}
			}
		}
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 开启连接
	 */
	private synchronized void start() {
		// mStarted is also true after a failed attempt, so recovery from that state goes through
		// reconnectIfNecessary, not start.
		if (mStarted) {
			// 已经连接(可能正在连接中)
			return;
		}
		// Clears a leftover alarm before connecting; a successful connect arms a fresh one.
		if (hasScheduledKeepAlives()) {
			stopKeepAlives();
		}
		// connect only posts the connection work, so the connectivity receiver is registered
		// before the link is actually up.
		connect();
		// 注册Receiver
		registerReceiver(mConnectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 断开MQTT连接，nFlags为1时断开后重新启动
	 */
	private synchronized void stop(final int nFlags) {
		// 服务器没有启动，直接返回
		if (!mStarted) {
			return;
		}
		if (mClient != null) {
			// Kept in a field because the posted task reads it after stop has returned.
			nStopFlags = nFlags;
			// 异步关闭
			mConnHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// A failed disconnect is only printed; teardown continues and the client
						// is dropped either way.
						mClient.disconnect();
					} catch (MqttException ex) {
						ex.printStackTrace();
					}
					mClient = null;
					// Clearing mStarted makes reconnectIfNecessary a no-op, so neither the
					// receiver nor connectionLost revives the old client.
					mStarted = false;
					
					stopKeepAlives();
					// 注销Receiver
					unregisterReceiver(mConnectivityReceiver);
					// MQTT关闭后，重启
					if(1 == nStopFlags) {
						nStopFlags = 0;
						// The restart goes through onStartCommand and so fetches and registers a
						// new token before connecting.
						ex_start2();
					}
				}
			});
		} else {
			// 注销Receiver
			unregisterReceiver(mConnectivityReceiver);
		}
	}

	/**
	 * 重新启动Service
	 */
	private void ex_start2() {
		// Uses the service as the context, so the static mContext keeps whatever actionStart
		// stored.
		Intent i = new Intent(this, MqttService.class);
		i.setAction(MqttService.ACTION_START);
		startService(i);
	}

	/**
	 * 启动Keepalive的定时器
	 */
	private void startKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE); // 设置Intent的Action
		// Request code 2 and this action must match stopKeepAlives exactly, or cancel would not
		// find the alarm; flags 0 reuse an existing matching PendingIntent.
		PendingIntent pi = PendingIntent.getService(this, 2, i, 0);
		// Alarm在MQTT_KEEP_ALIVE设定的时间后触发一次
		if (Build.VERSION.SDK_INT >= 19) {
			// On API 19 and up plain set may be batched and delayed, so setExact keeps the 30
			// second delay; RTC_WAKEUP fires even while the device sleeps.
			mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MQTT_KEEP_ALIVE, pi);
		} else {
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MQTT_KEEP_ALIVE, pi);
		}
	}

	private void stopKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		// Rebuilt with the same class, action and request code as in startKeepAlives so that
		// AlarmManager matches and cancels it.
		PendingIntent pi = PendingIntent.getService(this, 2, i, 0);
		// Alarm的取消定时操作
		mAlarmManager.cancel(pi);
	}

	/**
	 * 监视keepalive
	 */
	private synchronized void keepAlive() {
		// When not connected nothing is sent and no reconnect is attempted from here.
		if (isConnected()) {
			try {
				nStopException = 0;
				sendKeepAlive();
				return;
			} catch (MqttConnectivityException ex) {
				ex.printStackTrace();
				// Reached only if the state changes between the check above and the one in
				// sendKeepAlive; reconnectIfNecessary acts only once the client is null.
				reconnectIfNecessary();
			} catch (MqttPersistenceException ex) {
				ex.printStackTrace();
			} catch (MqttException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 周期性地发送keepalive数据给消息服务器
	 */
	private synchronized MqttDeliveryToken sendKeepAlive()
			throws MqttConnectivityException, MqttPersistenceException, MqttException {
		if (!isConnected())
			throw new MqttConnectivityException();
		// Cached on first use from mqtt_client, so client ad_x gives /users/ad_x/keepalive.
		if (mKeepAliveTopic == null)
			mKeepAliveTopic = mClient.getTopic(String.format(Locale.US, MQTT_KEEP_ALIVE_TOPIC_FORAMT, mqtt_client));
		MqttMessage message = new MqttMessage(MQTT_KEEP_ALIVE_MESSAGE);
		// QoS 0 means a lost ping is neither retried nor reported.
		message.setQos(MQTT_KEEP_ALIVE_QOS);
		return mKeepAliveTopic.publish(message);
	}

	/**
	 * Private checked exception that signals no connected client exists when a ping is due.
	 */
	private class MqttConnectivityException extends Exception {
		private static final long serialVersionUID = -6280490764835372262L;
	}

	@Override
	public void connectionLost(Throwable cause) {
		// The client is gone, so the pending ping alarm is cancelled before the reconnect attempt.
		stopKeepAlives();
		try {
			// Blocks the calling callback thread for 1.5 seconds before trying to reconnect.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		mbLostConnect = true;
		// Nulling the client is what lets reconnectIfNecessary build a new one; when no network is
		// up, mbLostConnect leaves the retry to the connectivity receiver.
		mClient = null;
		if(isNetworkAvailable()){
			reconnectIfNecessary();
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	@Override
	public void messageArrived(String strTopic, MqttMessage message) throws Exception {
		// topic is set in connect, so leftover messages from another token are ignored.
		if(!strTopic.equals(topic)){//不是当前连接的消息直接丢弃
			return;
		}
		try {
			// Decoded with the platform default charset.
			String strMSG = new String(message.getPayload());
			LogTools.debug("mqtt", "service："+"strTopic="+strTopic+", msg="+strMSG);
			if(!strTopic.equals(topic)){//不是当前连接的消息直接丢弃（2次确认）
				return;
			}
			// An empty payload skips parsing but is still logged at the end.
			if (strMSG.length() != 0) {
				// Checks the raw text before any JSON parsing, so a payload holding either log
				// keyword anywhere only toggles logging and returns, with no acknowledgement.
				if (strMSG.contains("开启日志")) {/****开启/关闭日志****/
					// postLogFlag gates publishSystemInfo; switching it on also sends the stored
					// log files.
					postLogFlag = true;
					postExceptionLogFile();
					return;
				}else if (strMSG.contains("关闭日志")) {
					postLogFlag = false;
					return;
				}
				try {
					// Takes the host of each object added to the confirm list, so the last such
					// object wins; if it lacks host the value is empty and no confirmation is
					// posted.
					String showNewsHost="";
					String strEvent = "";

					// These keep the latest image links seen anywhere in the array for a single
					// downloadPushImg call after the loop.
					String bootPageADPath = "";
					String bootPagePath = "";
					String homePagePopADPath = "";
					String homePageTopADPath = "";
					String bootPageADTimes = "";

					String bootADPeriod = "";
					String homePopPeriod = "";
					String homeTopPeriod = "";

					//confirmList里面是一个个单独的object
					JSONArray array = new JSONArray();
					JSONObject confirmObject;

					// The payload must be a JSON array; a single object throws here and the catch
					// drops the whole message.
					JSONArray jsonArray = new JSONArray(strMSG);
					JSONArray jsonArrayObject = new JSONArray();
					// 一次推送中可能有多条JSON内容，所以先遍历JSONArray再将每个JSONObject解析出来
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						LogUtils.i(JSON.toJSONString("***"+object));
						// An object without event keeps the previous object's event and is handled
						// as that type.
						if (object.has("event"))
							strEvent = object.getString("event");

						if (strEvent.equals("添加资讯")
								|| strEvent.equals("删除资讯")) {
							//用于提示mesfragment的红点
							LogTools.debug("mqtt", "service："+"event="+strEvent+", object="+object.toString());
							// The red-point broadcast goes through the static context that
							// actionStart stored.
							mContext.sendBroadcast(new Intent().setAction(MessAgeFragment.REDPOINT_RECIVER_ACTION));
							InformationFragmentHelper.L().pushNewsAction(strEvent, object);
						} else if (strEvent.equals("replaceMQTT")) {
							// getString and getInt throw when ip or port is missing, which aborts
							// the rest of the message.
							String strIP = object.getString("ip");
							int nPort = object.getInt("port");
							mqtt_server = strIP;
							mqtt_server_port = nPort;
							LogTools.debug("mqtt", "service："+"event="+strEvent+", mqtt_server="+mqtt_server+", mqtt_server_port="+mqtt_server_port);
							// 关闭MQTT
							stop(0);
							// 重新连接MQTT（在关闭完成后执行）
							mConnHandler.post(new Runnable() {
								@Override
								public void run() {
									// stop(0) queued the disconnect on mConnHandler first, so this
									// start runs after teardown has cleared mStarted and connects
									// to the new host.
									start();
								}
							});
							// Later objects in the array and the confirmation POST are skipped for
							// this message.
							return;
						}

						if (strEvent.equals("D004")) {
							LogTools.debug("mqtt", "service："+"event="+strEvent);
							// This event reads its entries from the capitalised Payload key,
							// unlike the ad events.
							if(object.has("Payload")) {
								jsonArrayObject = object.getJSONArray("Payload");
								for (int j = 0; j < jsonArrayObject.length(); j++) {
									JSONObject jsonObject = jsonArrayObject.getJSONObject(j);
									MqttPushInfo mqttPushInfo = new MqttPushInfo();
									mqttPushInfo.setUid(jsonObject.optString("uid"));
									mqttPushInfo.setExpirationTime(jsonObject.optString("expirationTime"));
									// Each array entry becomes its own task holding the uid and
									// expirationTime strings.
									Injection.provideTasksManager().addMqttPushTask(mqttPushInfo);
								}
							}
						}else if(strEvent.equals("startUp") || strEvent.equals("启动页广告")) {		// 启动页广告
							// payload holds JSON text that is parsed again; a missing field yields
							// an empty string, which throws here and aborts the message.
							JSONObject serverObj = new JSONObject(object.optString("payload"));
							bootPageADPath = serverObj.optString("resourceLink");
							String jumpLink = serverObj.optString("jumpLink");
							bootADPeriod = serverObj.optString("displayPeriod");
							bootPageADTimes = serverObj.optString("display");
							LogTools.debug("mqtt", "service："+"---start--- event="+strEvent+", displayTimes="+bootPageADTimes+", startResourceLink="+bootPageADPath+", jumpLink="+jumpLink+", displayTime="+bootADPeriod);

							// 将读取到的信息保存到sharedPreferences中
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_ad_display_times", bootPageADTimes);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_ad_img", bootPageADPath);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_ad_link", jumpLink);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_ad_img_display_time", bootADPeriod);
						}else if(strEvent.equals("popUp") || strEvent.equals("首页弹出式广告")) {		// 首页弹出式广告
							JSONObject serverObj = new JSONObject(object.optString("payload"));
							homePagePopADPath = serverObj.optString("resourceLink");
							String jumpLink = serverObj.optString("jumpLink");
							homePopPeriod = serverObj.optString("displayPeriod");
							LogTools.debug("mqtt", "service："+"---home--- event=" + strEvent + ", popResourceLink=" + homePagePopADPath + ", jumpLink=" + jumpLink + ", displayTime=" + homePopPeriod);

							// 将读取到的信息保存到sharedPreferences中
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_pop_img", homePagePopADPath);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_pop_link", jumpLink);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_pop_img_display_time", homePopPeriod);
						}else if(strEvent.equals("picturePromotion") || strEvent.equals("首页顶部广告")) {
							JSONObject serverObj = new JSONObject(object.optString("payload"));
							homePageTopADPath = serverObj.optString("resourceLink");
							homeTopPeriod = serverObj.optString("displayPeriod");
							LogTools.debug("mqtt", "service："+"---home--- event=" + strEvent + ", indexResourceLink=" + homePageTopADPath + ", displayTime=" + homeTopPeriod);

							// 将读取到的信息保存到sharedPreferences中
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_index_link", homePageTopADPath);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_index_img_display_time", homeTopPeriod);
						} else if(strEvent.equals("更换启动页")) {								// 更换启动页
							JSONObject serverObj = new JSONObject(object.optString("payload"));
							bootPagePath = serverObj.optString("resourceLink");
							String jumpLink = serverObj.optString("jumpLink");
							String displayTime = serverObj.optString("displayPeriod");
							String times = serverObj.optString("display");
							LogTools.debug("mqtt", "service："+"---start--- event="+strEvent+", displayTimes="+times+", startResourceLink="+bootPagePath+", jumpLink="+jumpLink+", displayTime="+displayTime);

							// 将读取到的信息保存到sharedPreferences中
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_display_times", times);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_img", bootPagePath);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_link", jumpLink);
							MySharedPreferenceUtil.saveMqttPushInformation(this, "mqtt_push_start_img_display_time", displayTime);
						} else if (strEvent.equals("安卓版本升级")) {
							// Stores the raw payload text unparsed under app_update.
							SPUtils.put("app_update", object.optString("payload"));
							LogTools.debug("mqtt", "service："+"event="+strEvent+", payload="+object.optString("Payload"));
						}
						// 各个推送内容的确认发送结构为
						// confirmObject = {"taskId":<ID>, "taskType":<类型>}
						if (!strEvent.equals("D004")&&!strEvent.equals("开启日志")
								&&!strEvent.equals("关闭日志")) {	//D004和日志开关不加入确认列表
							showNewsHost = object.optString("host");
							confirmObject = new JSONObject();
							confirmObject.put("taskId", object.opt("taskId"));
							confirmObject.put("taskType", object.opt("taskType"));
							array.put(confirmObject);
							LogTools.debug("mqtt", "service："+"event="+strEvent+", taskId="+object.opt("taskId")+", taskType="+object.opt("taskType"));
						}
					}

					// 下载推送的图片
					downloadPushImg(bootPageADPath, bootPagePath, homePagePopADPath);
					LogTools.print("收到信息确认");
					if (!showNewsHost.equals("")) {
						// 向推送来源的host发送确认
						LogTools.print("收到信息确认，post给后台确认 confirmList:"+ array);
						// The confirmation goes over plain http to whichever host the message
						// named.
						String strUrl = "http://"+showNewsHost+"/confirm";
						String userId = mqtt_client;
						JSONObject bodyObj = new JSONObject();
						bodyObj.put("userId", userId);
						bodyObj.put("confirmList", array);
						long nDate = System.currentTimeMillis();
						bodyObj.put("date", nDate);
						// encryp is MD5 of CONFIRM_GUID, then date, then "6"; date 1000 hashes the
						// salt followed by 10006.
						String strRan = "6";
						bodyObj.put("ran", strRan);
						String strMD5 =CONFIRM_GUID + nDate + strRan ;
						String encryp = EncryptionUtils.MD5(strMD5);
						bodyObj.put("encryp",encryp);
						String data = bodyObj.toString();

						// Both callbacks are empty, so a failed confirmation is not retried.
						VscamApi.L().runPost(strUrl, data, new ApiCallBack() {
							@Override
							public void onFailure(String msg) {
							}

							@Override
							public void onResponse(int code, String json) {
							}
						});
					}
				}
				catch (Exception ex) {
					// A parse failure ends handling of the whole array, but the receive log below
					// still runs.
					ex.printStackTrace();
				}
			}

			String strRecevicerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss   ").format(new Date(System.currentTimeMillis()));
			strRecevicerTime = "Local: " + strRecevicerTime + " Msg: " + strMSG;
			LogTools.api("MqttService" + "message" + strRecevicerTime);
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Runs on the common pool; each link starting with http replaces a fixed file under eye4/push
	 * in external storage.
	 */
	private void downloadPushImg(final String bootAdImg, final String bootstartImg, final String homePopImg) {
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				HttpUtils http;
				//下载启动广告
				if(bootAdImg.startsWith("http")) {
					String target = Environment.getExternalStorageDirectory().getPath() + "/eye4/push/start_advertisement.jpg";//保存路径
					// 先删除之前保存的图片,再下载
					File file = new File(target);
					// The download is resume-enabled, so removing the old file makes it start from
					// empty rather than continue the previous image.
					if(file.exists())
						file.delete();
					http = new HttpUtils();
					// The download is asynchronous and its callbacks are empty, so failures go
					// unnoticed here.
					http.download(bootAdImg, target, true, false, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
				}

				//下载启动页
				if(bootstartImg.startsWith("http")) {
					// The replaced start-page image goes to advertisement.jpg, separate from the
					// start ad file.
					String target = Environment.getExternalStorageDirectory().getPath() + "/eye4/push/advertisement.jpg";//保存路径
					// 先删除之前保存的图片,再下载
					File file = new File(target);
					if(file.exists())
						file.delete();
					http = new HttpUtils();
					http.download(bootstartImg, target, true, false, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
				}

				//下载首页弹窗广告
				if(homePopImg.startsWith("http")) {
					// The home pop-up image goes to advertisement_pop.jpg.
					String target = Environment.getExternalStorageDirectory().getPath() + "/eye4/push/advertisement_pop.jpg";//保存路径
					// 先删除之前保存的图片,再下载
					File file = new File(target);
					if(file.exists())
						file.delete();
					http = new HttpUtils();
					http.download(homePopImg, target, true, false, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
				}
			}
		});
	}


	/**
	 * 已启动但客户端不存在时重新连接
	 */
	private synchronized void reconnectIfNecessary() {
		// Requires a started service with no client, so a live client is never replaced here.
		if (mStarted && mClient == null) {
			connect();
		}
	}

	/**
	 * 连接到MQTT消息服务器
	 */
	private synchronized void connect() {
		// Uses the current host and port, which init or replaceMQTT may have changed since the
		// last call.
		String strRUL = String.format(Locale.US, MQTT_URL_FORMAT, mqtt_server, mqtt_server_port);
		try {
			if(null == mDataStore) {
				// If construction throws while mClient is null, the posted task fails on the null
				// client and its catch records a lost connection.
				mClient = new MqttClient(strRUL, mqtt_client, mMemStore);
			} else {
				mClient = new MqttClient(strRUL, mqtt_client, mDataStore);
			}
		} catch (MqttException e1) {
			e1.printStackTrace();
		}

		// 异步连接并设置回调函数
		mConnHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Token abc gives topic $SYS/abc, which is used both for the subscription and
					// for the will.
					topic = "$SYS/" + mqtt_token;
					// The user name is the token and the password is MD5 of GUID plus the token.
					String hashPwd = EncryptionUtils.MD5(GUID + mqtt_token);
					mOpts.setUserName(mqtt_token);
					mOpts.setPassword(hashPwd.toCharArray());
					// Ten seconds to connect and a 40 second protocol keepalive, separate from the
					// 30 second alarm ping.
					mOpts.setConnectionTimeout(10);
					mOpts.setKeepAliveInterval(40);
					// If the client drops without disconnecting, the broker publishes a single
					// zero byte to this topic at QoS 0, not retained.
					mOpts.setWill(topic, MQTT_WILL_WORD_MESSAGE, MQTT_WILL_WORD_QOS, false);
					mClient.connect(mOpts);
					mClient.subscribe(topic, MQTT_QOS_0);
					mClient.setCallback(MqttService.this);
					mStarted = true; // 标识服务器已经开启
					mbLostConnect = false;
					startKeepAlives();
				} catch (Exception ex) {
					// mStarted is set true even on failure, so reconnectIfNecessary and the
					// receiver can retry, since the client is null and mbLostConnect is set.
					mStarted = true;  // failed
					mbLostConnect = true;
					mClient = null;
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取MQTT的一些信息内容
	 */
	private void getMqttToken() {
		// Posts the device UUID, a fixed client string and the device model.
		String rParams = ParamsForm.MqttInit(LoginData.getDeviceUUID(this), "vstc.CSAIR.client", LoginData.getDeviceModel(this));
		LogTools.debug("mqtt", "service："+"get mqtt token rParams="+rParams);

		final String url = HttpConstants.MQTT_INIT;
		VscamApi.L().runPost(url, rParams, new ApiCallBack() {
			@Override
			public void  onFailure(String msg)
			{
				LogTools.debug("mqtt", "service："+"get mqtt token onFailure!!!! msg="+msg);
				// Retries by sending the same request again from the failure callback.
				getMqttToken();
			}

			@Override
			public void onResponse(int code , String json)
			{
				LogTools.debug("mqtt", "service："+"get mqtt token onFailure code="+code);
				// Non-200 codes end the chain here without a retry.
				if (code == 200) { //成功
					try {
						JSONObject serverObj = new JSONObject(json);
						// A missing field throws into the catch below, and the token is never
						// pushed.
						mqtt_server = serverObj.getString("ip");
						mqtt_server_port = serverObj.getInt("port");
						mqtt_token = serverObj.getString("token");

						// The stored user id is preferred; otherwise Android ID 1f gives client id
						// ad_1f.
						mqtt_client = MySharedPreferenceUtil.getString(MqttService.this, "userid", "");
						if(mqtt_client.equals("")) {
							String androidId = Settings.Secure.getString(MqttService.this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
							mqtt_client = String.format(DEVICE_ID_FORMAT, androidId);
						}
						LogTools.debug("mqtt", "service："+"get mqtt token mqtt_server="+mqtt_server+", mqtt_server_port="+mqtt_server_port+", mqtt_client="+mqtt_client);
						//触发Token的推送
						pushMqttToken();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 发送MQTT的一些信息内容
	 */
	private void pushMqttToken() {
		// The stored login auth key is sent along with the token registration.
		final String strCookie = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		String tParams = ParamsForm.setPushMQTTTokenParams(strCookie, mqtt_client, "VSTC", mqtt_token);
		LogTools.debug("mqtt", "service："+"push mqtt token mqtt_client="+mqtt_client);

		final String url = "https://api.camcloud.example/push/token";
		VscamApi.L().runPost(url, tParams, new ApiCallBack() {
			@Override
			public void  onFailure(String msg)
			{
				LogTools.debug("mqtt", "service："+"push mqtt token onFailure!!!!!!msg="+msg);
				// Transport failures resend the registration immediately.
				pushMqttToken();
			}

			@Override
			public void onResponse(int code , String json)
			{
				LogTools.debug("mqtt", "service："+"push mqtt token onResponse code="+code+", json="+json);
				if (code != 200) {
					// A non-200 reply also resends, so start runs only after a 200.
					pushMqttToken();
				}
				else { //成功
					start();
				}
			}
		});
	}

	/**
	 * Registered in start and unregistered during stop's teardown.
	 */
	private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        		// Fires on every connectivity change but acts only after a lost connection and
        		// while a network is up.
        		if (mbLostConnect && isNetworkAvailable()) {
					reconnectIfNecessary();
				}
        }
    };

    private boolean isNetworkAvailable() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // No active network counts as unavailable.
        return (info == null) ? false : info.isConnected();
    }

	private boolean isConnected()
	{
		// The result here is discarded; the check below decides the answer.
		if(mStarted && mClient != null)
			mClient.isConnected();
		if (mClient != null) {
			// Connected only when the service is started and the client reports a live link.
			return mStarted && mClient.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * 判断是不是已经存在定时器
	 *
	 * @return True if an Intent with the ACTION_KEEPALIVE action exists,
	 * false otherwise.
	 */
	private synchronized boolean hasScheduledKeepAlives() {
		// Looks up, without creating one, a PendingIntent with request code 0; a non-null result
		// makes start cancel the keepalive alarm first.
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i,
				PendingIntent.FLAG_NO_CREATE);
		return pi != null;
	}


	public static void publishPayInfo(String strMsg) {
		// Publishes on the caller's thread through the shared static client at QoS 2, not
		// retained; nothing is sent while disconnected.
		if (mClient != null && mClient.isConnected()) {
			try {
				mClient.publish(PAY_LOG_TOPIC, strMsg.getBytes(), 2, false);
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static and false until a message holding the log-on keyword arrives; the log-off keyword
	 * resets it.
	 */
	private static boolean postLogFlag = false;
	public static void publishSystemInfo(final String strMsg) {
		// Sends only while connected and logging is on, handing the blocking QoS 2 publish to the
		// common pool.
		if (mClient != null && mClient.isConnected() && postLogFlag) {
			ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						mClient.publish(SYSTEM_LOG_TOPIC, strMsg.getBytes(), 2, false);
					} catch (MqttException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	//把异常日志文件post到system日志主题里面，发送后删除文件
	private void postExceptionLogFile() {
		// Runs on its own thread, sending each file in the log folder as one QoS 2 message and
		// deleting it only after the publish returns.
		new Thread() {
			public void run() {
				super.run();
				String logPath = MyFileUtils.getSaveFolder(getApplication().getPackageName()).getAbsolutePath() + File.separator + "log";
				File file = new File(logPath);
				File[] files = file.listFiles();
				if(files != null) {
					for (int i = 0; i < files.length; i++) {
						StringBuffer stringBuffer = new StringBuffer();
						FileReader fr;
						BufferedReader br;
						try {
							fr = new FileReader(files[i]);
							br = new BufferedReader(fr);
							String mLine;
							while ((mLine = br.readLine()) != null) {
								// readLine strips line endings, so a file's lines arrive joined
								// with no separator.
								stringBuffer.append(mLine);
							}
							// If the publish throws, control jumps to the catch before the delete,
							// so the file stays for a later run.
							mClient.publish("$SYS/app/log/system", stringBuffer.toString().getBytes(), 2, false);
							br.close();
							files[i].delete();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (MqttPersistenceException e) {
							e.printStackTrace();
						} catch (MqttException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
    }
}
