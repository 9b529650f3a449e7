/*
 * Lists devices with a pending firmware upgrade and carries each one from starting the upgrade to
 * removing its row. A row's button, or oneKeyUpgrade for every row not already upgrading, records
 * the device in LoginTokenDB, starts the native upgrade and sets the row status to 2. A background
 * watcher then waits 50 s and asks changePushHandler every 2 s to reconnect the device until the
 * status changes or its attempts run out. BridgeService reports results through upgradePPPP, which
 * marks a finished device 3 and hands it to handler. handler broadcasts, removes the row three
 * seconds later, deletes its upgrade record, and finishes the activity once the list is empty.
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

import vstc.CSAIR.activity.CFirmWareUpgradeActivity;
import vstc.CSAIR.bean.FrimwareUpgradeInfo;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AsyncImageLoader;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

public class SaftFirmwareAdapter extends BaseAdapter implements
		BridgeService.OneUpgradePPPPNotifyInterface{
	public static final boolean D = false;
	/**
	 * Held by reference, not copied, so rows removed here also leave the caller's list; it is also
	 * the list broadcast when the last row goes.
	 */
	private ArrayList<FrimwareUpgradeInfo> upgradeInfos;
	private LayoutInflater li;
	private Context context;
	private CFirmWareUpgradeActivity actyivity;
	/**
	 * Side length in pixels of each row's square snapshot image.
	 */
	private int wh;
	private LoginTokenDB loginDB;
	private DatabaseUtil dbUtil;

	/**
	 * Registers this adapter as BridgeService's single upgrade listener, so upgradePPPP starts
	 * receiving results as soon as it is built. The Handler fields bind to the looper of the
	 * thread that runs this constructor.
	 */
	public SaftFirmwareAdapter(Context context,ArrayList<FrimwareUpgradeInfo> upgradeInfos,
			CFirmWareUpgradeActivity actyivity,int wh) {
		this.context = context;
		this.upgradeInfos=upgradeInfos;
		this.li = LayoutInflater.from(context);
		this.actyivity = actyivity;
		this.wh = wh;
		loginDB=new LoginTokenDB(context);
		BridgeService.setOneUpgradePPPPNotifyInterface(this);
		dbUtil=new DatabaseUtil(context);
		imageLode=new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return upgradeInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return upgradeInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	public AsyncImageLoader imageLode;
	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		if (v == null) {
			v = li.inflate(R.layout.upgrade_firmware_items, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) v.findViewById(R.id.iv_upgrade_log);
			holder.tvNew = (TextView) v.findViewById(R.id.tv_upgrade_news);
			holder.tvNow = (TextView) v.findViewById(R.id.tv_upgrade_now);
			holder.tvName = (TextView) v.findViewById(R.id.tv_upgrade_name);
			holder.tvLog = (TextView) v.findViewById(R.id.tv_upgrade_log);
			holder.tvDis = (TextView) v.findViewById(R.id.tv_upgrade_hulue);
			holder.btnUpgrade = (Button) v.findViewById(R.id.btn_upgrade);
			holder.pb = (ProgressBar) v.findViewById(R.id.pb_upgrade);
			holder.rlLog=(RelativeLayout)v.findViewById(R.id.rl_upgrade_log);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Set on every bind so a recycled row never keeps the other language's visibility.
		holder.rlLog.setVisibility(LanguageUtil.isKRLanguage()?View.GONE:View.VISIBLE);
		//1升级  2升级中 3升级已完成 4升级失败
		if(upgradeInfos.get(position).getStatu()==1){
			// Only statuses 1 to 4 restyle the button. With any other value a recycled row keeps
			// the text and enabled state it last showed.
			holder.btnUpgrade.setText(context.getResources().getString(
					com.common.R.string.upgrade_for_one_up));
			holder.btnUpgrade.setEnabled(true);
			holder.btnUpgrade.setClickable(true);
			holder.btnUpgrade.setBackgroundResource(R.drawable.bg_blue_no_corner_button);
		}else if(upgradeInfos.get(position).getStatu()==2){
			holder.btnUpgrade.setText(context.getResources().getString(
					com.common.R.string.upgrade_for_one_up2));
			holder.btnUpgrade.setClickable(false);
			holder.btnUpgrade.setEnabled(false);
			holder.btnUpgrade.setBackgroundResource(R.drawable.upgrade_btn_back1);
		}else if(upgradeInfos.get(position).getStatu()==3){
			holder.btnUpgrade.setText(context.getResources().getString(
					com.common.R.string.ok));
			holder.btnUpgrade.setEnabled(false);
			holder.btnUpgrade.setClickable(false);
			holder.btnUpgrade.setBackgroundResource(R.drawable.upgrade_btn_back1);
		}else if(upgradeInfos.get(position).getStatu()==4){
			holder.btnUpgrade.setText(context.getResources().getString(
					com.common.R.string.upgrade_for_one_upfail));
			holder.btnUpgrade.setEnabled(true);
			holder.btnUpgrade.setClickable(true);
			holder.btnUpgrade.setBackgroundResource(R.drawable.bg_blue_no_corner_button);
		}
		holder.iv.getLayoutParams();
		// Replaces the image's layout params on every bind with a wh by wh square, for example 120
		// by 120 when wh is 120.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(wh,wh);
		holder.iv.setLayoutParams(layoutParams);

		// The dismiss text routes to MyClickListener, which removes the row through handler unless
		// it is upgrading.
		MyClickListener myClickListener = new MyClickListener(position);
		holder.tvDis.setOnClickListener(myClickListener);
		holder.tvNew.setText(context.getResources().getString(
				com.common.R.string.upgrade_for_one_new)
				+ upgradeInfos.get(position).getServerVer());
		holder.tvNow.setText(context.getResources().getString(
				com.common.R.string.upgrade_for_one_now)
				+ upgradeInfos.get(position).getLocalVer());
		holder.tvName.setText(upgradeInfos.get(position).getName());
		// The snapshot is looked up by device id; when none is found the row falls back to the
		// no-snapshot picture.
		Drawable drawable = imageLode.loadDrawableFromURl(upgradeInfos.get(position).getDid());
		if (drawable == null) {
			holder.iv.setBackgroundResource(R.drawable.camerlist_nosnapshot);
		} else {
			holder.iv.setBackgroundDrawable(drawable);
		}
		holder.btnUpgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While BridgeService.isUpdateWireLock is set, the click does nothing at all and
				// the button stays enabled.
				LogTools.e("UpdateThread", "onClick---bridgeService.isUpdateWireLock=" + BridgeService.isUpdateWireLock);
				if(!BridgeService.isUpdateWireLock) {
					loginDB.open();
					// Storing the id with 0 before the native call means the device is already
					// recorded when the upgrade starts.
					loginDB.insertNoInspectDid(upgradeInfos.get(position).getDid(), 0);
					loginDB.close();
					NativeCaller.UpgradeFirmware(upgradeInfos.get(position)
							.getDid(), upgradeInfos.get(position).getDownServer(),
							upgradeInfos.get(position).getFilePath(), 0);
					// The row is updated by setting status 2 and styling the clicked button
					// directly, without notifyDataSetChanged, so other rows are not rebound.
					upgradeInfos.get(position).setStatu(2);
					Button but = ((Button) v);
					but.setText(context.getResources().getString(
							com.common.R.string.upgrade_for_one_up2));
					but.setBackgroundResource(R.drawable.upgrade_btn_back1);
					but.setClickable(false);
					but.setEnabled(false);
					final FrimwareUpgradeInfo info = upgradeInfos.get(position);
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// The first reconnect attempt waits 50 s, giving the device time
								// to take the firmware.
								Thread.sleep(50000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// mSize is decremented before it is checked, so 30 allows 29 reconnect
							// requests 2 s apart, about 58 s. On the 30th pass it reaches 0, the
							// row becomes 4 (failed) and changePushHandler refreshes the list.
							int mSize = 30;
							// The item was captured at click time, so removing other rows
							// meanwhile does not shift which item is watched.
							if (upgradeInfos.contains(info)) {
								// If upgradePPPP has already set status 3, or the row is gone, the
								// thread ends without sending anything.
								if (info.getStatu() == 2) {
									while (info.getStatu() == 2) {
										mSize--;
										if (mSize <= 0) {
											info
													.setStatu(4);
											changePushHandler
													.sendEmptyMessage(3);
											return;
										}
										try {
											Thread.sleep(2000);
											// A row dismissed during the wait stops receiving
											// reconnect requests, but the loop keeps counting down
											// on the captured item.
											if (upgradeInfos.contains(info)) {
												Bundle b = new Bundle();
												b.putString("did", info.getDid());
												b.putString("user", info.getUser());
												b.putString("pwd", info.getPwd());
												Message m = changePushHandler
														.obtainMessage();
												m.what = 2;
												m.obj = b;
												m.sendToTarget();
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}).start();
				}
			}
		});
		
		return v;
	}

	/**
	 * Captures the row position at bind time; it indexes upgradeInfos when clicked, so the
	 * position must still be valid then.
	 */
	class MyClickListener implements View.OnClickListener{
		int position;

		public MyClickListener(int pos) {
			this.position = pos;
		}
		@Override
		public void onClick(View v) {
			// A row that is upgrading cannot be dismissed; the click is ignored.
			if(upgradeInfos.get(position).getStatu()==2){
			return;
		}
        Message m = handler.obtainMessage();
        m.what = 2;
        m.obj = upgradeInfos.get(position);
        m.sendToTarget();
		
	}
	}

	/**
	 * The URI list is static and synchronized, so the 500 ms fade plays only the first time a URI
	 * is shown by any instance in the process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					// 将图片的 URI 放入到 displayedImages 中
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Built once per inflated row and stored as the view's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class ViewHolder{
		TextView tvName,tvNow,tvNew,tvDis,tvLog;
		Button btnUpgrade;
		ProgressBar pb;
		ImageView iv;
		RelativeLayout rlLog;
	}
	/**
	 * Lets background threads such as MyRunnable trigger a refresh on this handler's thread; the
	 * message content is ignored.
	 */
	Handler notifyDataSetHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};
	/**
	 * what 1 sends a settings CGI built from the bundle's password, what 2 reconnects the device,
	 * what 3 only refreshes.
	 */
	Handler changePushHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String did;
			switch (msg.what) {
			case 1:
				Bundle b=(Bundle)msg.obj;
				did=b.getString("did");
				NativeCaller.TransferMessage(
						did,
						"set_update_push_user.cgi?loginuse=admin&loginpas="+b.getString("pwd")+"&user=admin"+"&pwd="+b.getString("pwd"),
						1);
				break;
			case 2:
				Bundle bundle=(Bundle)msg.obj;
				did=bundle.getString("did");
				String user = bundle.getString("user");
				String pwd =bundle.getString("pwd");
				// The connection uses the fixed account name "admin" with the row's password.
				DualauthenticationUtils.startPPPPAll(context, did, "admin", pwd);
				break;
			case 3:
				notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * what 1 follows a finished upgrade and what 2 removes a row, whether it is finished or
	 * dismissed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final FrimwareUpgradeInfo frimwareUpgradeInfo;
			switch (msg.what) {
			case 1:
				frimwareUpgradeInfo = (FrimwareUpgradeInfo) msg.obj;
				
				// Announces the upgraded device id by broadcast, then schedules this row's removal
				// as a what 2 message.
				String did = frimwareUpgradeInfo.getDid();
				Intent it = new Intent("com.updata.tpush.server");
				it.putExtra("did", did);
				context.sendBroadcast(it);
				// This is posted to the same main-thread handler with a 3-second delay before the
				// row is removed.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Message m = handler.obtainMessage();
						m.what = 2;
						m.obj = frimwareUpgradeInfo;
						m.sendToTarget();
					}
				}, 3000);
				// Refreshes at once so the row shows status 3 during the three seconds before it
				// is removed.
				notifyDataSetChanged();
				break;
			case 2:
				FrimwareUpgradeInfo frimwareUpgradeInfo2=(FrimwareUpgradeInfo)msg.obj;
				// remove(Object) relies on FrimwareUpgradeInfo equality. Running watcher threads
				// hold their item, not its position, so they are not shifted by this.
				upgradeInfos.remove(frimwareUpgradeInfo2);
				dbUtil.open();
				// Deletes the stored upgrade record by device id; the result is only logged.
				boolean del = dbUtil.delUpgrade(frimwareUpgradeInfo2.getDid());
				LogTools.LogWe("删除升级数据库did:"+frimwareUpgradeInfo2.getDid()+":"+del);
				dbUtil.close();
				notifyDataSetChanged();
				// When the last row goes, the now empty list is broadcast and the activity is
				// closed.
				if(upgradeInfos.size()<=0){
					
					Intent intent=new Intent("com.uptopupgrade");
					intent.putParcelableArrayListExtra("firmware", upgradeInfos);
					context.sendBroadcast(intent);
					actyivity.finish();
				}
				break;
			}
		}
	};

	/**
	 * Results 0 and 1 are ignored, and only what 0 is handled. Every other result updates the
	 * cached camera status; 2 means the upgrade finished.
	 */
	@Override
	public void upgradePPPP(String did, int what, int result) {
		if(result==0||result==1){
			return;
		}
		if(what==0){
			LocalCameraData.upDateCameraStatus(did, result);
			if(result==2){
				// Only the first row whose id matches is marked 3 and handed to handler; the row
				// is then removed three seconds later.
				for (int i = 0; i < upgradeInfos.size(); i++) {
					if (upgradeInfos.get(i).getDid().equals(did)) {
						upgradeInfos.get(i).setStatu(3);
						Message m = handler.obtainMessage();
						m.what = 1;
						m.obj = upgradeInfos.get(i);
						m.sendToTarget();
						return;
					}
				}
				// Reached only when no row matches the id, and it refreshes the list.
				notifyDataSetHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Watcher for one-key upgrades: after 50 s it makes up to 14 reconnect attempts, 2 s apart.
	 * The loop ends when the item's status leaves 2 or attempts run out, and then the item is
	 * reset to 1 rather than 4.
	 */
	class MyRunnable implements Runnable {
		private int position;
		private FrimwareUpgradeInfo info;

		public MyRunnable(int pos) {
			this.position = pos;
			// Holds the item itself, so removing other rows while it runs does not change which
			// row is watched.
			this.info = upgradeInfos.get(pos);
		}

		@Override
		public void run() {
			try {
				Thread.sleep(50000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int mSize = 15;
			if (upgradeInfos.contains(info)) {
				String did=info.getDid();
				String user=info.getUser();
				String pwd=info.getPwd();
				while (info.getStatu() == 2) {
					mSize--;
					if (mSize <= 0) {
						info.setStatu(1);
						notifyDataSetHandler.sendEmptyMessage(0);
						return;
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Bundle b = new Bundle();
					b.putString("did",did);
					b.putString("user", user);
					b.putString("pwd",pwd);
					Message m = changePushHandler.obtainMessage();
					m.what = 2;
					m.obj = b;
					m.sendToTarget();
				}
			}
		}

	}

	/**
	 * Skipped entirely while BridgeService.isUpdateWireLock is set. Rows in status 1, 3 or 4 are
	 * all restarted, and each gets its own watcher thread. The database stays open for the whole
	 * loop.
	 */
	public void oneKeyUpgrade() {
		LogTools.e("UpdateThread", "oneKeyUpgrade---bridgeService.isUpdateWireLock=" + BridgeService.isUpdateWireLock);
		if(!BridgeService.isUpdateWireLock) {
			loginDB.open();
			for (int i = 0; i < upgradeInfos.size(); i++) {
				int s = upgradeInfos.get(i).getStatu();
				// Rows already upgrading are skipped, so calling this twice does not restart them.
				if (s != 2) {
					loginDB.insertNoInspectDid(upgradeInfos.get(i).getDid(), 0);
					NativeCaller.UpgradeFirmware(upgradeInfos.get(i).getDid(), upgradeInfos.get(i).getDownServer(), upgradeInfos.get(i).getFilePath(), 0);
					upgradeInfos.get(i).setStatu(2);
					notifyDataSetChanged();
					new Thread(new MyRunnable(i)).start();
				}
			}
			loginDB.close();
		}
	}
}
