/*
 * Restarts the app in one of two ways. The Activity overload brings the package's launch activity
 * forward with FLAG_ACTIVITY_CLEAR_TOP. The Context overload schedules the splash activity through
 * an alarm 50 ms ahead, then kills the current process so that the alarm relaunches the app in a
 * fresh process.
 */
package vstc.CSAIR.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import vstc.CSAIR.activity.BSplashActivity;

public class RestartAPPTool {
	public static void restartAPP(Activity activity, long start) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
				activity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	public static void restartAPP(Context context){
		Intent mStartActivity = new Intent(context, BSplashActivity.class);
		int mPendingIntentId = 0;
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
		PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// AlarmManager.RTC does not wake a sleeping device, so a relaunch scheduled while asleep
		// waits until the device wakes.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, mPendingIntent);
		// Kill and exit come after the alarm is set; reversing the order would end the process
		// before anything could bring it back.
		Process.killProcess(Process.myPid());
		System.exit(1);
	}
}
