/*
 * Static logging helpers that send messages to Android logcat and, for some calls, also to an MQTT
 * system-info publish or an appended text file. Most wrappers end in printLog, which writes at
 * info level only while VstcLog.isShow is set. debug and d first build a JSON object from the
 * logged-in user id and the message and pass it to MqttService, whatever isShow is. print also
 * queues an append of the message to a file in external storage on a shared thread pool, so the
 * disk write runs off the caller's thread.
 */
package vstc.CSAIR.utils;

import android.os.Environment;
import android.util.Log;

import com.common.content.Custom;
import com.common.data.LoginData;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.service.MqttService;

import vstc2.nativecaller.NativeCaller;
import vstc2.utils.VstcLog;

/**
 *   Log工具类
 */
@SuppressWarnings("unused")
public class LogTools {

	public static void logW(String message){
		LogTools.printLog("", message);
	}
	public static void LogWe(String message){
		LogTools.printLog("", message);
	}

	public static void e(String message) {
		LogTools.printLog("", message);
	}
	public static void e(String tag, String message) {
		LogTools.printLog(tag, message);
	}

	/**
	 * The tag argument is ignored; going through print means the message is also appended to the
	 * log file.
	 */
	public static void printOppo(String tag , String msg){
		print("oppo_push  tag: " + msg);
	}

	/**
	 * 调试Log
	 */
	public static void debug(String tag, String msg) {
		// Publishing runs before the isShow check, so the message goes out over MQTT even when
		// logcat output is off.
		pushMqttSer(msg);
		if (VstcLog.isShow) Log.d("dunn",getPrefix(tag) + " " +  msg);
	}

	public static void jniLog(boolean isJniLog){
		if(isJniLog){
			// Flag 1 turns native file logging on and 0 turns it off; both branches pass the same
			// directory.
			NativeCaller.PrintJNILogToFile(1, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Eye4_LOG");
		}else{
			NativeCaller.PrintJNILogToFile(0, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Eye4_LOG");
		}
	}

	public static void video(String msg) {
		printLog("", msg);
	}

	public static void api(String msg) {
		printLog("", msg);
	}

	public static void smart(String msg) {
		printLog("", msg);
	}

	public static void rzi(String msg) {
		printLog("", msg);
	}

	public static void d(String tag, String msg) {
		pushMqttSer(msg);
		printLog(tag, msg);
	}

	public static void print(final String msg) {
		printLog("wwl", msg);
		// Each call submits its own task, so the file append happens later on a pool thread and
		// the caller never waits on disk I/O.
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				LogTools.writeTxtToFile(msg, Environment.getExternalStorageDirectory().getAbsolutePath(), Custom.EyeLoginfo);
			}
		});


	}

	/**
	 * 打印输出
	 */
	public static void i(String tag, String msg) {
		printLog(tag, msg);
	}
	

	/**
	 * 警告输出
	 */
	public static void w(String tag, String msg) {
		printLog(tag, msg);
	}


	/**
	 * 错误输出
	 */
	public static void e(String tag, String msg, Throwable e) {
		// Only the throwable's message is logged, not its stack trace; a null throwable gives an
		// empty suffix. Despite the method name, output is at info level.
		String str="";
		if(e!=null)
			str=e.getMessage();
		if(VstcLog.isShow) Log.i("eye4 api"+tag+":  ", "api :"+msg+"    ," +str);
		
	}

	/**
	 * 错误输出
	 */
	public static void w(String tag, String msg, Exception e) {

		// Same format and info level as the three-argument e.
		String str="";
		if(e!=null)
			str=e.getMessage();
		if(VstcLog.isShow) Log.i("eye4 api"+tag+":  ", "api :"+msg+"    ," +str);
		
	}

	/**
	 * 获取调用log方法处的类名、方法名和行号
	 *
	 * @param tag
	 * @return
	 */
	private static String getPrefix(String tag) {
		try {
			// Index 4 depends on a fixed call depth: getPrefix is only reached through debug, so
			// that frame is meant to be debug's caller. Reaching it by another path would report
			// the wrong frame.
			StackTraceElement stack = Thread.currentThread().getStackTrace()[4];
			String className = stack.getClassName();
			int lastDot = className.lastIndexOf(".");
			className = className.substring(lastDot + 1);
			String methodName = stack.getMethodName();
			int lineNumber = stack.getLineNumber();
			return String.format(Locale.CANADA, "%s[(%s:%s:%d)]", tag, className, methodName, lineNumber);
		} catch (Exception e) {
			e.printStackTrace();
			// If the stack is too short or anything else fails, the bare tag is used as the
			// prefix.
			return tag;
		}

	}
	public static void pushMqttSer(String msg){
		JSONObject object=new JSONObject();
		try {
			// A JSONException is only printed, and the object is still published with whatever
			// fields were already set.
			object.put("uid", LoginData.LOGIN_SUCESS_USERID);
			object.put("content",msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MqttService.publishSystemInfo(object.toString());

	}

	private static void printLog(String tag, String msg){
		// The Android tag is always "wwl"; the caller's tag becomes a prefix of the message text.
		if(VstcLog.isShow) Log.i("wwl",tag+" "+msg);
	}

	/**
	 * 将内容追加写入TXT文件
	 */
	private static void writeTxtToFile(String strcontent, String strFilePath, String strFileName) {
		//需要注意的，打开文件，进行写操作，需要在AndroidMainfest.xml中加入访问存储卡的权限
		makeFilePath(strFilePath, strFileName);
		// The file is written at dir + "/" + name, and it is created below if it does not yet
		// exist.
		strFilePath = strFilePath + "/" + strFileName;
		// 每次写入时，都换行写
		String strContent = "" + strcontent + "\r\n";
		try {
			File file = new File(strFilePath);
			if (!file.exists()) {
				Log.d("TestFile", "Create the file:" + strFilePath);
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// Mode "rwd" writes content changes synchronously to storage. Seeking to the current
			// length makes every call append, and the file is opened and closed once per message.
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			raf.seek(file.length());
			raf.write(strContent.getBytes("UTF-8"));
			raf.close();
		} catch (Exception e) {
			Log.e("TestFile", "Error on write File:" + e);
		}
	}

	/**
	 * Creates the directory, then a file at filePath + fileName joined with no separator. Errors
	 * are swallowed, and the File is returned even if creation failed.
	 */
	private static File makeFilePath(String filePath, String fileName) {
		File file = null;
		makeRootDirectory(filePath);
		try {
			file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
		}
		return file;
	}

	private static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				// mkdir creates only the last path level, so the parent must already exist.
				file.mkdir();
			}
		} catch (Exception e) {
			Log.i("error:", e + "");
		}
	}
}
