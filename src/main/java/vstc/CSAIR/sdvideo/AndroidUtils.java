/*
 * Static helpers for Android screens and devices. They convert between dp and pixels, find and
 * fill views, show toasts and hide the keyboard, send broadcasts, and build a per-install device
 * identifier. The identifier is cached in a static field and saved to a private SharedPreferences
 * file, so later calls, and later launches while that file survives, return the value made the
 * first time. Most view helpers ignore a null view or a view of the wrong type instead of
 * throwing.
 */
package vstc.CSAIR.sdvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.UUID;

import vstc.CSAIR.utils.LogTools;

public class AndroidUtils {
	private static final String TAG = "AndroidUtils";
	/**
	 * Receivers must register for this exact string to hear sendUpdateUIBroadcast, which sends it
	 * with no extras.
	 */
	public static final String UPDATE_UI_ACTION="com.chinavtech.UI_UPDATE_ACTION";
	
	/**
	 * Name of the preferences file and key where the device id is saved; uuid is the process-wide
	 * cache and stays null until getDeviceUuid first runs.
	 */
	private static String PREFS_FILE = "uuid";
	private static String PREFS_DEVICE_ID = "device_id";
	private static String uuid;
	
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5, where plain truncation would give 4.
		return (int) (dipValue * scale + 0.5f);
	} 
	
	public static EditText findEditText(View parent,int id){
		return (EditText)parent.findViewById(id);
	}
	
	public static TextView findTextView(View parent,int id){
		return (TextView)parent.findViewById(id);
	}
	
	public static int getAppVersionCode(Context context){
		try {
			String pkName = context.getPackageName();
			return context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A failed package lookup yields 0, so callers cannot tell it from a real version code of
		// 0.
		return 0;
	}

	public static String getDeviceId(Context context) {
		// The id is the cached or stored device uuid with "android" put in front.
		return "android" + getDeviceUuid(context);
	}

	public static String getDeviceName(Context context) {
		StringBuilder buf = new StringBuilder();
		// Produces brand, model and SDK level joined by dots, with the SDK level as a plain number
		// such as 19.
		buf.append(Build.BRAND).append(".").append(Build.MODEL).append(".").append(Build.VERSION.SDK_INT);
		return buf.toString();
	}

	public static String getDeviceUuid(Context context) {
		// The lookup order is the in-memory cache, then the saved preference, then ANDROID_ID;
		// only the last path writes to disk.
		if (uuid != null) return uuid;
		
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = sp.getString(PREFS_DEVICE_ID, null);

		if (!TextUtils.isEmpty(id)) {
			uuid = id;
			return id;
		}

		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Known broken ANDROID_ID shared by many devices: fall back to the telephony id, then a random one
		if ("9774d56d682e549c".equals(androidId)) {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			androidId = tm.getDeviceId();
			
			if (androidId == null) {
				// A random UUID is used only when the telephony id is also null; once saved, it
				// stays the same for the life of the preferences file.
				androidId = String.valueOf(UUID.randomUUID());
			}
		}

		// commit() writes synchronously, so the id is on disk before it is returned and the
		// preference read above finds it on the next launch.
		sp.edit().putString(PREFS_DEVICE_ID, androidId).commit();
		uuid = androidId;
		return androidId;
	}
	
	public static SharedPreferences getPreferences(Context context) {
		// All callers share one private file named "preferences", separate from the device-id
		// file.
		return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * 得到系统存储根目录，优先SDcard
	 * @return
	 */
	public static String getRootFilePath(){
        // Both branches end in a slash, so callers can append a file name directly.
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        } else {
            return Environment.getDataDirectory().getAbsolutePath() + "/data/"; //filePath:  /data/data/
        }
    }
	
	/**
	 * 获得屏幕高度
	 */  
	public static int getScreenHeight(Activity activity)  
	{  
	    DisplayMetrics outMetrics = new DisplayMetrics();  
	    // Fills the metrics of the activity's default display; the height here is in pixels.
	    activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);  
	    return outMetrics.heightPixels;  
	}  

	/** 
	 * 获得屏幕宽度 
	 */  
	public static int getScreenWidth(Activity activity)  
	{  
		DisplayMetrics outMetrics = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);  
		return outMetrics.widthPixels;  
	}  
	
	public static String getViewText(View parent,int id){
		View v = parent.findViewById(id);
		// EditText passes this check because it extends TextView; a missing id or any other view
		// type gives null.
		if(v instanceof TextView){
			return ((TextView) v).getText().toString();
		}
		return null;
	}
	
	public static boolean hasSDCard(){
        String status = Environment.getExternalStorageState();
        // Only the fully mounted state counts as having an SD card; the read-only mounted state
        // and every other state return false.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }
	
	public static void hideKeyboard(Context context,View view){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed for the window that holds the given view, so the view must be
		// attached for its token to be useful.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static boolean isPad(Context context) {
		// The masked size bits are ordered small < normal < large < xlarge, so both large and
		// xlarge screens count as a pad.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isScreenPortrait(Context context) {
		int n = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		// Portrait here means the display is at its natural rotation or turned half way; no width
		// or height is compared.
		return n == Surface.ROTATION_0 || n == Surface.ROTATION_180;
	}
	
	/**
	 * Logs the bytes from the current position up to the limit as hex. The loop runs once per
	 * remaining byte, so the position does not have to be 0.
	 */
	public static void printBuffer(ByteBuffer buf) {
		// mark() lets reset() below put the position back after get() has moved it, which also
		// replaces any mark the caller had set.
		buf.mark();
		LogTools.i(TAG, buf.toString());
		// The count is taken before the loop because each get() lowers remaining().
		int limit = buf.remaining();
		String s = "";
		for (int i = 0; i < limit; i++) {
			s += String.format("%02x ", buf.get());
		}
		LogTools.i(TAG, s);
		buf.reset();
	}
	
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// This is the inverse of dip2px with the same rounding: 45px at density 3 gives 15 + 0.5,
		// which truncates to 15.
		return (int) (pxValue / scale + 0.5f);
	}

	public static void sendBroadcast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}
	
	public static void sendMediaScanBroadcast(Context context,File path){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// Asks the media scanner to index this one file through a file Uri.
		intent.setData(Uri.fromFile(path));
		context.sendBroadcast(intent);
	}
	
	public static void sendUpdateUIBroadcast(Context context){
		sendBroadcast(context,UPDATE_UI_ACTION);
	}
	
	public static void setClickListener(Activity activity,int id,android.view.View.OnClickListener listener){
		View v = activity.findViewById(id);
		// An id that is not in the layout is ignored instead of throwing.
		if(v!=null){
			v.setOnClickListener(listener);
		}
		
	}
	
	public static void setClickListener(View parent,int id,android.view.View.OnClickListener listener){
		View v = parent.findViewById(id);
		if(v!=null){
			v.setOnClickListener(listener);
		}
		
	}
	
	public static void setLayoutMargin(View v,int l,int t, int r,int b){
		if(v==null){
			return;
		}
		Context context = v.getContext();
		if(context==null){
			return;
		}
		// The margins are given in dp: at density 2, the values 8, 0, 8, 0 become 16, 0, 16, 0
		// pixels.
		l = dip2px(context, l);
		t = dip2px(context, t);
		r = dip2px(context, r);
		b = dip2px(context, b);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Only LinearLayout and RelativeLayout params are changed; with any other params type the
		// converted margins are dropped.
		if(lp instanceof LinearLayout.LayoutParams){
			((LinearLayout.LayoutParams)lp).setMargins(l, t, r, b);
		}else if(lp instanceof RelativeLayout.LayoutParams){
			((RelativeLayout.LayoutParams)lp).setMargins(l, t, r, b);
		}
	}
	
	public static void setViewText(Activity activity,int id,String txt){
		// Both id overloads pass their lookup result to the View overload, which ignores null and
		// non-TextView targets.
		setViewText(activity.findViewById(id),txt);
	}
	
	public static void setViewText(View parent,int id,String txt){
		setViewText(parent.findViewById(id),txt);
	}
	
	public static void setViewText(View v,String txt){
		if(v == null){
			return;
		}
		if(v instanceof TextView){
			 ((TextView)v).setText(txt);
		}
	}
	
	public static void setVisible(Activity activity,int id,boolean visible){
		if(activity == null){
			return;
		}
		View v = activity.findViewById(id);
		if(v != null){
			// Hiding uses GONE rather than INVISIBLE, so a hidden view also gives up its layout
			// space.
			v.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
	
	public static void setVisible(View parent,int id,boolean visible){
		if(parent == null){
			return;
		}
		View v = parent.findViewById(id);
		if(v != null){
			v.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
	

	/**
	 * 针对没有实体菜单键的设备显示OverlayButton，仅在API 18及以下生效
	 * @param context
	 */
	public static void showOverlayButton(Context context){
		// Newer API levels return at once, so the reflection runs only on API 18 and below.
		if (android.os.Build.VERSION.SDK_INT > 18) {
			return;
		}
		try {
			ViewConfiguration config = ViewConfiguration.get(context);
			// The private menu-key flag of this context's ViewConfiguration is set to false
			// through reflection; any exception, such as the field being absent, is swallowed and
			// leaves the flag as it was.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
		} catch (Exception e) {

		}
	}
	
	public static void showToast(Context context,int id){
		if(context==null){
			return;
		}
		showToast(context,context.getString(id));
	}
	
	public static void showToast(Context ctx,String msg){
		if(ctx==null){
			return;
		}
		// The toast is built on the application context, not on the passed context.
		Toast.makeText(ctx.getApplicationContext(),msg , Toast.LENGTH_SHORT).show();
	}
	
	public static void startDialActivity(Context context,String number){
		if(TextUtils.isEmpty(number)){
			return;
		}
		// ACTION_DIAL only opens the dialer with the number filled in; nothing is called until the
		// user confirms.
		Uri uri = Uri.parse("tel:"+number);
		if(uri == null)return;
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(intent);
	}
	
	public static int getPasswordType(boolean panelTab){
		// true gives a visible-password field whose characters show, and false gives a masked
		// password field.
		return panelTab? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD):(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
}
