/*
 * Lists devices with a pending firmware upgrade and runs each upgrade. Each row shows the device
 * name, the current and new version, a snapshot, and an upgrade button that follows the item's
 * status. A tap on the button, or oneKeyUpgrade for every row not already upgrading, starts the
 * native upgrade, sets status 2 and starts a worker thread. After 50 s that thread keeps asking
 * changePushHandler to reconnect the device until the status changes or its retries run out. The
 * constructor registers the adapter with BridgeService, so upgradePPPP receives upgrade reports. A
 * success report marks the row done, and handler later removes it from the list and the upgrade
 * database, finishing the activity once the list is empty.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.common.util.LanguageUtil;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import vstc.CSAIR.bean.FrimwareUpgradeInfo;
import vstc.CSAIR.client.R;
import vstc.CSAIR.client.camerset.OneUpgradeFirmwareActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AsyncImageLoader;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

/**
 * Implements the bridge callback so upgradePPPP receives the devices' upgrade reports after the
 * constructor registers this instance.
 */
public class OneUpgradeFirmwareAdapter extends BaseAdapter implements BridgeService.OneUpgradePPPPNotifyInterface
{
	public static final boolean D = false;

	private Context context;
	private ArrayList<FrimwareUpgradeInfo> upgradeInfos;
	private LayoutInflater li;
	private OneUpgradeFirmwareActivity actyivity;
	/**
	 * Used in getView as both width and height, in pixels, of each row's snapshot view.
	 */
	private int wh;//图片的宽高
	private LoginTokenDB loginDB;
	private DatabaseUtil dbUtil;
	public AsyncImageLoader imageLode;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	//刷新列表
	Handler notifyDataSetHandler = new Handler(){
		// Lets code running off this handler's thread, such as upgradePPPP when no row matches,
		// request a list refresh on the thread that created the adapter.
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		};
	};
	//处理本地发送
	Handler handler = new Handler(){
		// Message 1 takes an item whose upgrade succeeded: it broadcasts a push update, refreshes,
		// and schedules message 2 three seconds later. Message 2 removes an item from the list and
		// the upgrade database, whether it finished or was dismissed.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
				{
					final FrimwareUpgradeInfo frimwareUpgradeInfo  = (FrimwareUpgradeInfo) msg.obj;
					String did = frimwareUpgradeInfo.getDid();
					// The device id travels under the "did" extra to receivers of the push-update
					// action.
					Intent intent = new Intent("com.updata.tpush.server");
					intent.putExtra("did",did);
					context.sendBroadcast(intent);
					// Run on a worker thread, so the broadcast and the refresh below happen first.
					// The 3 s sleep in the Runnable then stays off the handler's looper thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Sends to the handler's own thread after the 3 s sleep, so the row
							// leaves the list about three seconds after the push-update broadcast
							// goes out.
							Message obtain = handler.obtainMessage();
							obtain.what = 2;
							obtain.obj = frimwareUpgradeInfo;
							obtain.sendToTarget();
						}
					}).start();
					// Refreshes so the row shows status 3, the disabled OK button, during the 3 s
					// before it is removed.
					notifyDataSetChanged();
					break;
				}
				case 2:
				{
					FrimwareUpgradeInfo frimwareUpgradeInfo  = (FrimwareUpgradeInfo) msg.obj;
					// Removes by object identity or equals. Running watcher threads hold their
					// item, not its position, so they are not shifted by this.
					upgradeInfos.remove(frimwareUpgradeInfo);
					// The database is opened and closed around this single delete, so it is not
					// held open between removals.
					dbUtil.open();
					boolean isSucc = dbUtil.delUpgrade(frimwareUpgradeInfo.getDid());
					LogTools.LogWe("删除升级数据库did:"+frimwareUpgradeInfo.getDid()+":"+isSucc);
					dbUtil.close();
					notifyDataSetChanged();

					// When the last row is removed, the now-empty list is broadcast under
					// "firmware" and the screen closes, whether the last device finished or was
					// dismissed.
					if (upgradeInfos.size() <= 0) {
						Intent intent = new Intent("com.uptopupgrade");
						intent.putParcelableArrayListExtra("firmware", upgradeInfos);
						context.sendBroadcast(intent);
						actyivity.finish();
					}
					break;
				}
				default:
					break;
			}
		}
	};

	//处理推送发送
	Handler changePushHandler = new Handler(){
		// Message 1 sends a push-user command to the device, message 2 restarts its connection,
		// and message 3 only refreshes the list for worker threads that changed a status.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
				{
					//设置升级推送用户
					Bundle obj = (Bundle) msg.obj;
					// The item's password is sent both as the login password and as the push
					// user's password, and both user names are fixed to admin.
					NativeCaller.TransferMessage(obj.getString("did"), "set_update_push_user.cgi?loginuse=admin&loginpas="+obj.getString("pwd")+"&user=admin&pwd="+obj.getString("pwd"), 1);
					break;
				}
				case 2:
				{
					//重新连接设备
					Bundle obj = (Bundle) msg.obj;
					String did = obj.getString("did");
					String user = obj.getString("user");
					String pwd = obj.getString("pwd");
					// The reconnect always logs in as admin with the stored password; the user
					// name read from the bundle is not passed on.
					DualauthenticationUtils.startPPPPAll(context, did, "admin", pwd);
					break;
				}
				case 3:
					notifyDataSetChanged();
					break;
			}
		}
	};

	/**
	 * Keeps the caller's list itself, so removals made by handler also change the list the
	 * activity holds. The handlers are created with this object, so it must be built on a thread
	 * with a Looper, normally the UI thread.
	 */
	public OneUpgradeFirmwareAdapter(Context context,ArrayList<FrimwareUpgradeInfo> upgradeInfos,OneUpgradeFirmwareActivity actyivity, int wh) {
		this.context = context;
		this.upgradeInfos = upgradeInfos;
		li = LayoutInflater.from(context);
		this.actyivity = actyivity;
		this.wh = wh;
		loginDB = new LoginTokenDB(context);
		BridgeService.setOneUpgradePPPPNotifyInterface(this);
		dbUtil = new DatabaseUtil(context);
		imageLode = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return upgradeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return upgradeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when a row above it is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = li.inflate(R.layout.upgrade_firmware_items, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_upgrade_log);
			holder.tvNew = (TextView) convertView.findViewById(R.id.tv_upgrade_news);
			holder.tvNow = (TextView) convertView.findViewById(R.id.tv_upgrade_now);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_upgrade_name);
			holder.tvLog = (TextView) convertView.findViewById(R.id.tv_upgrade_log);
			holder.tvDis = (TextView) convertView.findViewById(R.id.tv_upgrade_hulue);
			holder.btnUpgrade = (Button) convertView.findViewById(R.id.btn_upgrade);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_upgrade);
			holder.rlLog = (RelativeLayout) convertView.findViewById(R.id.rl_upgrade_log);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a Korean locale the upgrade-log area is hidden; otherwise it is shown again, which
		// resets recycled rows.
		boolean isKRLanguage = LanguageUtil.isKRLanguage();
		if (isKRLanguage) {
			holder.rlLog.setVisibility(View.GONE);
		}else {
			holder.rlLog.setVisibility(View.VISIBLE);
		}

		// Status codes as used here: 1 means ready, 2 means upgrading, 3 means done and 4 means
		// failed. Every status sets the enabled state, so a recycled row does not keep the state
		// it had before.
		if (upgradeInfos.get(position).getStatu() == 1) {
			holder.btnUpgrade.setText(context.getResources().getString(com.common.R.string.upgrade_for_one_up));
			holder.btnUpgrade.setEnabled(true);
			holder.btnUpgrade.setClickable(true);
			holder.btnUpgrade.setBackgroundResource(R.drawable.bg_blue_no_corner_button);
		}else if (upgradeInfos.get(position).getStatu() == 2) {
			holder.btnUpgrade.setText(context.getResources().getString(com.common.R.string.upgrade_for_one_up2));
			holder.btnUpgrade.setClickable(false);
			holder.btnUpgrade.setEnabled(false);
			holder.btnUpgrade.setBackgroundResource(R.drawable.upgrade_btn_back1);
		}else if (upgradeInfos.get(position).getStatu() == 3) {
			holder.btnUpgrade.setText(context.getResources().getString(com.common.R.string.ok));
			holder.btnUpgrade.setEnabled(false);
			holder.btnUpgrade.setClickable(false);
			holder.btnUpgrade.setBackgroundResource(R.drawable.upgrade_btn_back1);
		}else if (upgradeInfos.get(position).getStatu() == 4) {
			holder.btnUpgrade.setText(context.getResources().getString(com.common.R.string.upgrade_for_one_upfail));
			holder.btnUpgrade.setEnabled(true);
			holder.btnUpgrade.setClickable(true);
			holder.btnUpgrade.setBackgroundResource(R.drawable.bg_blue_no_corner_button);
		}
		holder.iv.getLayoutParams();
		// New square layout params of wh by wh replace the image's params on every bind.
		LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(wh, wh);
		holder.iv.setLayoutParams(layoutParams);

		// The text view's listener removes the row through handler message 2, unless that row is
		// currently upgrading.
		View.OnClickListener listener = new MyClickListener(position);
		holder.tvDis.setOnClickListener(listener);
		holder.tvNew.setText(context.getResources().getString(com.common.R.string.upgrade_for_one_new)+upgradeInfos.get(position).getServerVer());
		holder.tvNow.setText(context.getResources().getString(com.common.R.string.upgrade_for_one_now)+upgradeInfos.get(position).getLocalVer());
		holder.tvName.setText(upgradeInfos.get(position).getName());

		// The snapshot is looked up by device id; when none is found the default no-snapshot image
		// is used.
		Drawable asyncImage = imageLode.loadDrawableFromURl(upgradeInfos.get(position).getDid());
		if(null == asyncImage){
			holder.iv.setBackgroundResource(R.drawable.camerlist_nosnapshot);
		}else{
			holder.iv.setBackgroundDrawable(asyncImage);
		}

		// While BridgeService.isUpdateWireLock is true, a tap does nothing: no upgrade starts and
		// the button keeps its state.
		holder.btnUpgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				LogTools.e("UpdateThread", "onClick---bridgeService.isUpdateWireLock="+ BridgeService.isUpdateWireLock);
				if(!BridgeService.isUpdateWireLock){
					final FrimwareUpgradeInfo info = upgradeInfos.get(position);
					loginDB.open();
					// The device id is stored with 0 in the no-inspect table before the native
					// upgrade call is made.
					loginDB.insertNoInspectDid(upgradeInfos.get(position).getDid(), 0);
					loginDB.close();
					NativeCaller.UpgradeFirmware(upgradeInfos.get(position).getDid(), upgradeInfos.get(position).getDownServer(), upgradeInfos.get(position).getFilePath(), 0);
					// Setting status 2 on the item keeps the row in the upgrading state at its
					// next bind. The button is also changed directly, so it updates without
					// waiting for a refresh.
					upgradeInfos.get(position).setStatu(2);
					Button button = (Button)v;
					button.setText(context.getResources().getString(com.common.R.string.upgrade_for_one_up2));
					button.setBackgroundResource(R.drawable.upgrade_btn_back1);
					button.setClickable(false);
					button.setEnabled(false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							//启动PPPP间隔判断重连是否成功
							try {
								// First waits 50 s, then polls up to 29 times every 2 s, about 108
								// s in total. While the status stays 2, it asks for a reconnect on
								// each poll. The row's item is captured at click time, so later
								// list changes do not shift it.
								Thread.sleep(50000);//50秒后升级未完成，发送开始登录
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// The counter is decremented before it is checked, so the value 30
							// allows 29 waits, and the status turns to 4 on the 30th check.
							int i = 30;
							if (upgradeInfos.size() > 0) {
								if (null != info) {
									while (info.getStatu() == 2) {//tips:如果状态码是2 则一直等待
										i--;
										if (i <= 0) {//重试次数用完 设置为不成功状态
											// Status 4 shows the failure text and enables the
											// button again for a retry. The refresh goes through
											// changePushHandler because this runs on a worker
											// thread.
											info.setStatu(4);
											changePushHandler.sendEmptyMessage(3);
											return;
										}
										try {
											Thread.sleep(2000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										if (upgradeInfos.size() > 0) {
											if (null != info) {
												Bundle bundle = new Bundle();
												bundle.putString("did", info.getDid());
												bundle.putString("user", info.getUser());
												bundle.putString("pwd", info.getPwd());
												Message obtainMessage = changePushHandler.obtainMessage();
												obtainMessage.what = 2;
												obtainMessage.obj = bundle;
												obtainMessage.sendToTarget();
											}
										}
									}
								}
							}
						}
					}).start();
				}
			}
		});

		return convertView;
	}

	class ViewHolder{
		ImageView iv; //iv_upgrade_log
		TextView tvLog;//升级日志按钮
		RelativeLayout rlLog;//升级日志按钮布局
		TextView tvName;//设备名称
		TextView tvNew;//新版本
		TextView tvNow;//老版本
		TextView tvDis;//升级说明tv_upgrade_hulue
		Button btnUpgrade;//btn_upgrade
		ProgressBar pb; //pb_upgrade
	}

	/**
	 * Reports of 0 or 1 and any mode other than 0 are ignored. A mode-0 report updates the cached
	 * camera status, and only the value 2 changes the list. For example, (did "A", mode 0, value
	 * 3) updates the cache only, while (did "A", mode 0, value 2) marks A's row done.
	 */
	@Override
	public void upgradePPPP(String did, int mode, int upgradeInfo) {
		if (upgradeInfo == 0 || upgradeInfo == 1) {
			return;
		}
		if (mode == 0) {
			LocalCameraData.upDateCameraStatus(did, upgradeInfo);
		}else {
			return;
		}

		if (upgradeInfo == 2) {
			for (int i = 0; i < upgradeInfos.size(); i++) {
				if (upgradeInfos.get(i).getDid().equals(did)) {
					// Only the first row with a matching id is marked done. The return skips the
					// refresh below, since handler's message 1 refreshes anyway.
					upgradeInfos.get(i).setStatu(3);
					Message obtain = handler.obtainMessage();
					obtain.what = 1;
					obtain.obj = upgradeInfos.get(i);
					obtain.sendToTarget();
					return ;
				}
			}
			notifyDataSetHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 每一个升级开一个线程
	 */
	public void oneKeyUpgrade(){
		// Rows already at status 2 are skipped, so a second call does not restart them. The
		// no-inspect table is opened once for the whole loop, and each started row gets its own
		// watcher thread.
		LogTools.e("UpdateThread", "onClick---bridgeService.isUpdateWireLock="+ BridgeService.isUpdateWireLock);
		if(!BridgeService.isUpdateWireLock){
			loginDB.open();
			for (int i = 0; i < upgradeInfos.size(); i++) {
				if (upgradeInfos.get(i).getStatu() == 2) {
					continue;
				}
				loginDB.insertNoInspectDid(upgradeInfos.get(i).getDid(), 0);
				NativeCaller.UpgradeFirmware(upgradeInfos.get(i).getDid(), upgradeInfos.get(i).getDownServer(), upgradeInfos.get(i).getFilePath(), 0);
				upgradeInfos.get(i).setStatu(2);
				// The runnable captures the item at this moment, so a later removal or reorder
				// does not change which device it watches.
				MyRunnable myRunnable = new MyRunnable(i);
				notifyDataSetChanged();
				new Thread(myRunnable).start();
			}
			loginDB.close();
		}
	}

	/**
	 * Watches one row started by oneKeyUpgrade, the same way as the button's thread but with a
	 * shorter retry budget and a different final status.
	 */
	class MyRunnable implements Runnable{

		private int position;
		private FrimwareUpgradeInfo info;

		public MyRunnable(int position) {
			this.position = position;
			this.info = upgradeInfos.get(position);
		}

		@Override
		public void run() {
			//启动PPPP间隔判断重连是否成功
			try {
				Thread.sleep(50000);//50秒后升级未完成，发送开始登录
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// With 15, the loop waits and requests a reconnect 14 times, about 28 s after the
			// first 50 s, and returns at the 15th check if the status is still 2.
			int i = 15;
			if (upgradeInfos.size() > 0) {
				if (null != info) {
					// The status is read from the captured item on each poll, so the loop stops
					// on a later change or when the retries run out.
					String did = info.getDid();
					String user = info.getUser();
					String pwd = info.getPwd();
					while (info.getStatu() == 2) {
						i--;
						if (i <= 0) {
							// No refresh is posted here, so the row shows the reset status at its
							// next bind.
							info.setStatu(1);//回到原始状态
							return;
						}
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Bundle bundle = new Bundle();
						bundle.putString("did",did);
						bundle.putString("user",user);
						bundle.putString("pwd",pwd);
						Message obtainMessage = changePushHandler.obtainMessage();
						obtainMessage.what = 2;
						obtainMessage.obj = bundle;
						obtainMessage.sendToTarget();
					}
				}
			}
		}
	}

	/**
	 * Holds the position that was current when the row was bound. getView makes a new listener
	 * each time a row is bound, so the position is replaced whenever a row is rebound.
	 */
	class MyClickListener implements View.OnClickListener{
		int position;
		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Removal uses handler message 2, the same path as a finished upgrade, so it also
			// deletes the database entry and may close the screen.
			if (upgradeInfos.get(position).getStatu() != 2) {//为2则什么都不做
				Message obtain = handler.obtainMessage();
				obtain.what = 2;
				obtain.obj = upgradeInfos.get(position);
				obtain.sendToTarget();
			}
		}
	}

	/**
	 * ImageLoader监听处理类
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so every instance in the process shares one record of image
		 * addresses already shown, and image-loading threads can add to it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		/**
		 * A loaded image fades in over 500 ms only the first time its address is shown; later
		 * loads of the same address appear without the animation, and a null bitmap changes
		 * nothing.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
