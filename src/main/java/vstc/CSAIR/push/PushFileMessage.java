/*
 * Holds one pushed update notice (version, download URL, hash and English and Chinese texts) and
 * drives the app's self-update. isSameVer compares the notice's version with the installed
 * versionName. downLoad streams the URL on a background thread into update.apk in external
 * storage, then down() posts a toast and update() to the handler's thread. update checks the file
 * against hash and launches the package installer. isDowning is set when downLoad starts and is
 * cleared by update, both after a hash mismatch and after the installer is launched.
 */
package vstc.CSAIR.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vstc.CSAIR.activity.user.MAboutEye4Activity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.Eye4StringUtils;
import vstc.CSAIR.utils.LogTools;

public class PushFileMessage {

	private static final String UPDATE_SAVENAME = "update.apk";
	private String date;
	private String Download;
	private String hash;
	private String ms_en;
	private String ms_cn;
	private String type;
	private String version;
	private Context context;
	/**
	 * Static, so every instance shares one notification and one manager; each constructor call
	 * reassigns the manager.
	 */
	private static Notification notification;
	/**
	 * The byte count reported by the HTTP entity, which is negative when the server does not
	 * report a length.
	 */
	private int fileLength;
	private boolean isDowning = false;
	private static NotificationManager newsMessageMgr;
	/**
	 * Download progress as a percentage from 0 to 100, recomputed after every chunk that is read.
	 */
	private int downlaodLength = 0;
	public PushFileMessage(Context context) {
		this.context = context;
		newsMessageMgr = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean getisDowning(){
		return isDowning;
	}
	
	public void setisDowning(boolean isDowning){
		this.isDowning = isDowning;
		
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDownload() {
		return Download;
	}

	public void setDownload(String download) {
		Download = download;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getMs_en() {
		return ms_en;
	}

	public void setMs_en(String ms_en) {
		this.ms_en = ms_en;
	}

	public void setMs_cn(String ms_cn) {
		this.ms_cn = ms_cn;		
	}
	
	public String getMs_cn(){
		return ms_cn;
	}
	
	public static String getVersionName(Context context) {  
        PackageManager packageManager = context.getPackageManager();  
        PackageInfo packageInfo;  
        String versionName = null;  
        try {  
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);  
            versionName = packageInfo.versionName;  
        } catch (NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return versionName;  
    }
	
	public boolean isSameVer(){
		
		// True when the pushed version is not newer than the installed one; for example "2.1"
		// against an installed "2.10" compares "1" with "10", the shorter string gives a negative
		// result, and the method returns true.
		return compareVersion(version, getVersionName(context)) <= 0?true:false;
	}

	/**
	 * Compares dotted versions segment by segment after stripping non-digits and leading zeros,
	 * and treats a missing segment as empty. A longer digit string wins, and equal lengths compare
	 * lexicographically, which matches numeric order. For example "1.10" against "1.9" returns 1,
	 * while "1.0" against "1" returns 0 because "0" strips to "".
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			if (x.length() != y.length()) {
				return x.length() - y.length();
			}
			int c = x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
	
	public static boolean isWifiConnected(Context context) {  
        ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Only the Wi-Fi network type is checked, so a device on another network type reports
        // false.
        if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){  
            return true;  
        }  
        return false;  
    }  
	
	 void down(){


			// The Handler belongs to the thread that created this object, so the toast and the
			// installer launch run there and not on the download thread.
			downhandler.post(new Runnable() {
				public void run() {
					Toast.makeText(context,context.getResources().getText(com.common.R.string.downloadinstall), Toast.LENGTH_LONG).show();
					update();
				}
			});
		}
	
	
	/**
	 * The lock covers only marking the download and starting the thread, so the method returns
	 * before any bytes are fetched.
	 */
	public synchronized void downLoad(final String v_downloadPath){
		isDowning = true;
		Thread thread = new Thread(){  
		    public void run(){  
		    	 HttpClient client = new DefaultHttpClient(); 
		    	 HttpGet get = new HttpGet(v_downloadPath);	                
		    	 HttpResponse response;
		    	 try{
		    		response = client.execute(get);
		    		HttpEntity entity = response.getEntity();
		    		long length =  entity.getContentLength();
		    		LogTools.e("vst", "length"+length);
		    		fileLength = (int) entity.getContentLength();
		    		LogTools.e("vst", "fileLength"+fileLength);
		    	    InputStream is = entity.getContent();
		    	    // A non-null stream is enough to proceed even when the length is unknown.
		    	    if (fileLength  > 0||is != null) {
		    	          File file = new File(
		    	       Environment.getExternalStorageDirectory().getPath(), UPDATE_SAVENAME);
		    	         LogTools.e("vst", "fiel pa" + file.getAbsolutePath());
		    	          FileOutputStream fileOutputStream = new FileOutputStream(file);
		    	          // Reads in chunks of up to 1 MiB.
		    	          byte[] buf = new byte[1024 * 1024];
		    	         int ch = -1;
		    	         long count = 0;
		    	         downlaodLength = 0;
		    	         while ((ch = is.read(buf)) != -1) {
		    	            fileOutputStream.write(buf, 0, ch);
		    	            count += ch;
		    	            // Multiplies in long before the cast, so large files do not overflow;
		    	            // for example 524288 bytes read of 2097152 gives 524288*100/2097152 =
		    	            // 25.
		    	            downlaodLength = (int) (count * 100 / fileLength);
		    	         }
		    	        fileOutputStream.flush();
		    	         if (fileOutputStream != null) {
		    	                fileOutputStream.close();
		    	         }
		    	        // Called only after the stream is flushed and closed, so update checks and
		    	        // installs the complete file.
		    	        down();
		    	        }
		    	    	}catch (ClientProtocolException e) {
		    			e.printStackTrace();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    		}
		    	
		    }  
		};  
		thread.start();  
	}
	
	void update() {
		LogTools.LogWe("--------------------下载完之后安装");
		File file = new File(Environment.getExternalStorageDirectory().getPath(),UPDATE_SAVENAME);
		// When a hash is supplied, it is trimmed and compared case-insensitively with
		// MAboutEye4Activity.fileMd5 of the saved file. A mismatch skips the install, and a null
		// or empty hash skips the check.
		if (!TextUtils.isEmpty(hash) && !hash.trim().equalsIgnoreCase(MAboutEye4Activity.fileMd5(file))) {
			isDowning = false;
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= 24) {
			Uri apkUri = FileProvider.getUriForFile(context, "vstc.CSAIR.client.fileProvider", file); //与manifest中provider节点的authorities属性对应
			// The context may not be an Activity, and starting an activity from a non-Activity
			// context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		}else{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
		isDowning = false;
	}
	
	/**
	 * Message code 0 announces that a new version is being downloaded, code 1 announces that the
	 * download has finished, and other codes do nothing.
	 */
	Handler downhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					notification = new Notification();
					notification.icon = R.drawable.eye4;
					notification.tickerText = Eye4StringUtils.getString("检测到Eye4有新版面，现在为您下载");
					long when = System.currentTimeMillis();
					notification.when = when;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_VIBRATE;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_ALL;
					// Both codes post under the app_name resource id, so a later notification
					// replaces the earlier one.
					newsMessageMgr.notify(
							com.common.R.string.app_name, notification);
					
					break;
				case 1:
					notification = new Notification();
					notification.icon = R.drawable.eye4;
					notification.tickerText = Eye4StringUtils.getString("Eye4最新版本已经下载完成，请安装！");
					long when1 = System.currentTimeMillis();
					notification.when = when1;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_VIBRATE;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_ALL;
					newsMessageMgr.notify(
							com.common.R.string.app_name, notification);
					break;
				default:
					break;
				}
			}

			super.handleMessage(msg);
		};
	};

}
