package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.common.data.LocalCameraData;
import java.util.ArrayList;
import java.util.Set;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

@SuppressLint({ "ValidFragment","Instantiatable" })
public class IHomeMainActivity extends GlobalActivity implements
		View.OnClickListener,DoorBellCallBackInterface,AdapterView.OnItemClickListener,SensorListActivityAllDataInterface, NVSCameraListInterface ,UpdateInterface,ZigbeeInterface,CustomProgressDialog.OnTimeOutListener,ApNotify{

	private Context mContext;

	public  ImageView ihmtb_rotate_iv;//旋转设备画面
	private ArrayList<Fragment> fragList=new ArrayList<Fragment>();

	private Set<String> tags;
	Handler stopppppHandler;
	public static RefreshDeviceInterface mRefreshDevice;
	
	public static RegisPushInterface regisPush;
	public interface RegisPushInterface{
		public void regisPush();
	}
	
	public interface RefreshDeviceInterface{
		public void refreshStatus(int msgId);
	}
	
	public interface RefreshProtectInterface{
		public void refreshProtectStatus(String uid,int protect);
	}

	//广播意图接收者
	public class MyDelBroadReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// action is not null-checked, so an intent without an action throws here.
			if (action.equals("com.setting.del")) {
				final String backDid = intent.getStringExtra("DID");
				// The password is read before delCamera further down, so this lookup must stay
				// ahead of that call.
				Native_CGI.updateDevicePushUser(backDid,LocalCameraData.getCameraParams(backDid).getPwd()); 
				if (tags.contains(backDid)) {
					tags.remove(backDid);
				}
				// The handler message is posted from a worker thread after a one-second pause. It
				// carries what = 1 and the deleted DID, so the handler acts only after the
				// deletion and refresh steps below have run.
				new Thread(){
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = stopppppHandler.obtainMessage();
						msg.what = 1;
						msg.obj = backDid;
						msg.sendToTarget();
					};
				}.start();

				LocalCameraData.delCamera(backDid);
				// The count is taken after delCamera, so it reflects the list without the removed
				// device; the loop below uses the same value as its bound.
				final int count = LocalCameraData.listItems.size();

				LogTools.d("IHomeMainActivity", "onActivityResult -- count:"+count);
				MyDBUtils.getDbUtils(mContext).deleteFromUid(backDid);
				// Hides the rotate icon when zero or one device remains after the deletion, and
				// shows it otherwise; for example, deleting one of three devices leaves a count of
				// 2, so the icon stays visible.
				if (count == 0 || count == 1) {//如果已有设备没有或只有一个，旋转图片隐藏
					ihmtb_rotate_iv.setVisibility(View.GONE);
					LogTools.d("IHomeMainActivityindexRotate", "2229--GONE");
				}else{
					ihmtb_rotate_iv.setVisibility(View.VISIBLE);
					LogTools.d("IHomeMainActivityindexRotate", "2232--VISIBLE");
				}
				// mRefreshDevice is static and may be unset, so both refresh calls are skipped
				// when it is null.
				if (mRefreshDevice != null) {
					mRefreshDevice.refreshStatus(91);
					mRefreshDevice.refreshStatus(100);
				}
				for (int i = 0; i < count; i++) {
					NativeCaller.PPPPGetSystemParams((String)LocalCameraData.listItems.get(i).get("cameraid"),13);  
				}
				getFirstUid();	
			}else if (action.equals("device.update.ip.port")) {
				((MenuIndexFragment)fragList.get(1)).updateDeviceList();
			}

		}
	}

}
