/*
 * Shows a camera video opened from a push message. It wires a PushPlayView and a PushPlayModel to
 * each other and to the inherited camera-play base through callback interfaces. initActivity reads
 * the push extras from the launch intent, configures the view, hands the URLs and list positions
 * to the model, and binds BridgeService. Once the service connects, it gets the model as its
 * camera, baby-call, TF playback and DB1 listener, and a static Handler is published for later
 * push messages. Model callbacks forward to the view, some through runOnUiThread, and view
 * callbacks forward to the model; leaving through backFinish or clickSubBtn clears the handler and
 * nulls the static model.
 */
package vstc.CSAIR.mk.cameraplay;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.activity.BLoginFastActivity;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.activity.user.CGesturePwdStartOpenActivity;
import vstc.CSAIR.mk.cameraplay.model.IPushPlayModel;
import vstc.CSAIR.mk.cameraplay.model.PushPlayModel;
import vstc.CSAIR.mk.cameraplay.view.IPushPlayView;
import vstc.CSAIR.mk.cameraplay.view.PushPlayView;
import vstc.CSAIR.mk.utils.ConstantString;
import vstc.CSAIR.mk.widgts.EditActivity;
import vstc.CSAIR.mk.widgts.UrgentPhoneDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.Utils;
import vstc.CSAIR.utils.cloud.CloudButtoClickHelper;

import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * 消息推送视频页面
 */
public class PushPlayAcitvity extends CameraPlayActivity implements IPushPlayModel.IPushModelCallBack,
    IPushPlayView.IPushViewCallBakck, UrgentPhoneDialog.UrgentPhoneDialogCallBack {
	/**
	 * Static so the service connection and the handler can reach the current screen's model. It is
	 * set in initActivity and set to null by backFinish and clickSubBtn, after which
	 * onServiceConnected skips publishing the handler.
	 */
	private static IPushPlayModel mPushPlayModel;
	//用来接收被打开时的PushBean
	private static Handler updateHandler;
	public static boolean isRealVideo = true;
	private IPushPlayView mPushPlayView;
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			mBridgeService = binder.getBridgeService();
			// model is the PushPlayModel created in initActivity; these casts require it to
			// implement CameraPlayDao, BabyCallInterface, PlayBackTFInterface and
			// DB1NotifyInterface, otherwise a ClassCastException is thrown here.
			mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
			BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
			BridgeService.setPlayBackTFInterface((BridgeService.PlayBackTFInterface) model);
			BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
			// If the screen has already left through backFinish or clickSubBtn before the
			// connection arrives, the model is null and no handler is published.
			if(mPushPlayModel == null) {
				return;
			}
			// Gives the model the push that opened the screen, the same pushBean extra that
			// initActivity reads.
			mPushPlayModel.setDate((PushBean) getIntent().getSerializableExtra("pushBean"));
			// Replaced on every service connection before exit and cleared on every exit path, so other code
			// can reach this screen only while it is bound and alive.
			PushPlayAcitvity.updateHandler = new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					// A message whose obj is not a PushBean fails this cast. A later push replaces
					// the current one in the model and shows the urgent-call view again.
					PushBean pushBean = (PushBean) msg.obj;
					mPushPlayModel.setDate(pushBean);
					mPushPlayView.showUrgentPhone(true);
				}
			};
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};

	@Override
	protected View initActivity() {
		// Registers this screen in the application's activity list, which clearOldActivity walks.
		BaseApplication.getInstance().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//消息推送在此处全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// The view and model are created and cross-wired before any intent extras are applied,
		// because the calls that follow go through them.
		mPushPlayView = new PushPlayView(this);
		view = mPushPlayView;
		mPushPlayModel = new PushPlayModel(this);
		model = mPushPlayModel;
		mPushPlayView.IPushViewCallBakck(this);
		mPushPlayModel.setIPushModelCallBack(this);
		model.setICameraPlayModelCallBack(this);
		view.setICameraPlayViewCallBack(this);
		view.setOrientation(false);

		// Only the extra value "doorbell" passes false to showUrgentPhone; a missing or different
		// value passes true.
		if("doorbell".equals(getIntent().getStringExtra("doorbell"))) {
			mPushPlayView.showUrgentPhone(false);
		} else {
			mPushPlayView.showUrgentPhone(true);
		}

		// Requires the pushBean extra; without it getUid throws a NullPointerException.
		String uid = ((PushBean) getIntent().getSerializableExtra("pushBean")).getUid();
		mPushPlayView.setUid(uid);
		String[] urlArray = getIntent().getStringArrayExtra("push_messsage_url");
		// Missing int extras default to 0 and FROM_MSG_TYPE defaults to false.
		mPushPlayModel.setYunUrlList(urlArray, getIntent().getBooleanExtra("FROM_MSG_TYPE", false),
				(PushBean) getIntent().getSerializableExtra("pushBean"),
				getIntent().getStringExtra("doorbell"),
				getIntent().getStringExtra("push_dz"),
				getIntent().getIntExtra("group_position", 0),
				getIntent().getIntExtra("child_position", 0),
				getIntent().getIntExtra("tag_position", 0));
		mPushPlayView.isFromMsgCenter(getIntent().getBooleanExtra("FROM_MSG_TYPE", false));
		// where_push defaults to -1, so only an explicit 3 hides the title sub button.
		if(getIntent().getIntExtra("where_push", -1) == 3) {
			mPushPlayView.showTitleSub(false);
		}
		//绑定BridgeService
		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		// Binding is asynchronous, so the model is attached to the service and the handler
		// published only later, in onServiceConnected.
		this.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
		//设置了手势密码且没有设备时打开手势密码页面
		String lock_pwd = MySharedPreferenceUtil.getString(PushPlayAcitvity.this, "lock_pwd", null);
		// The gesture lock screen opens over this one only when a lock password is stored and no
		// local camera is listed.
		if(lock_pwd != null) {
			if(null == LocalCameraData.listItems || LocalCameraData.listItems.size() <= 0) {
				Intent lockIntent = new Intent(PushPlayAcitvity.this, CGesturePwdStartOpenActivity.class);
				startActivity(lockIntent);
			}
		}
		return (View) view;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Stops the shake listener inherited from the base screen each time this screen starts.
		mShakeListener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the model from the service that onServiceConnected attached it to, then
		// unbinds.
		mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
		mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
		BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
		PushPlayAcitvity.updateHandler = null;
		this.unbindService(mConn);
	}

	@Override
	public void backFinish() {
		if(mPushPlayModel != null){
			LogTools.print("get_camera_params.cgi?----------backFinish");
			mPushPlayModel.cancelTimer();
		}
		PushPlayAcitvity.updateHandler = null;
		// With "isexit" false or absent, the whole application exits; only when it is true are the
		// model and view released and this screen alone finished.
		boolean is_push_isexit = MySharedPreferenceUtil.getBoolean(this, "isexit", false);
		if(!is_push_isexit) {
			BaseApplication.getInstance().exit();
		} else {
			if(mPushPlayModel != null) {
				mPushPlayModel.release();
			}
			if(mPushPlayView != null) {
				mPushPlayView.relase();
			}
			finish();
		}
		// Nulled on both branches, so a late onServiceConnected returns before publishing a
		// handler.
		mPushPlayModel = null;
	}

	@Override
	public void setContent(String memberName, String pushContent, String pushTime) {
		mPushPlayView.setContent(memberName, pushContent, pushTime);
	}

	@Override
	public void isInOneMin(int isOneMin) {
		mPushPlayView.setVideoType(isOneMin);
	}

	@Override
	public void updateVideoProgress(float progress, float duration) {
		mPushPlayView.setVideoProgress(progress, duration);
	}

	@Override
	public void setYunProgressMax(int progress) {
		mPushPlayView.setProgressMax(progress);
	}

	@Override
	public void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE type) {
		mPushPlayView.showCanSelectView(type);
	}

	@Override
	public void hasYunVideo(boolean hasVideo) {
		// The cloud loading view shows while no cloud video exists.
		mPushPlayView.showYunLoadingView(!hasVideo);
	}

	@Override
	public void noLogin() {
		Intent intent = null;
		if("VSTC".equals("VSTC")) {
			intent = new Intent(this, BLoginFastActivity.class);
		} else {
			intent = new Intent(this, BLoginByDralenex.class);
		}
		// Opens the login screen single-top with isLogin "1" and finishes this one without
		// releasing the model.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("isLogin", "1");
		startActivity(intent);
		finish();
	}

	@Override
	public void resetLoadingYunView() {
		mPushPlayView.resetLoadingYunView();
	}

	@Override
	public void resetView() {
		mPushPlayView.resetPushView();
	}

	@Override
	public void conectFial() {
		// Posted to the UI thread so the view is updated there whichever thread the model calls
		// from; the same holds for the other runOnUiThread callbacks below.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPushPlayView.showVideoLoadingView();
			}
		});
	}

	@Override
	public void isSuportYun(final boolean isSupport, final boolean isBuy) {
		runOnUiThread(new Runnable() {
			public void run() {
				mPushPlayView.isSupportYun(isSupport, isBuy);
			}
		});
	}

	@Override
	public void showDownloadVideoButton(boolean show) {
	}

	@Override
	public void showTitleSub(boolean show) {
		mPushPlayView.showTitleSub(show);
	}

	@Override
	public void isRenewYun(final boolean flag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPushPlayView.isRenewYun(flag);
			}
		});
	}

	@Override
	public void urgentPhone(boolean show) {

	}

	//右侧按钮被点击, 有设备时进入主页, 否则启动应用
	@Override
	public void clickSubBtn(boolean isAddOk) {
		// Cleared first so no push message reaches this screen while it hands over to the home
		// screen or to app start.
		PushPlayAcitvity.updateHandler = null;
		// With local cameras, the home screen opens with automatic login only for the "dralenex"
		// login type, passing the stored username and password; other login types open it as a
		// third-party login.
		if(null != LocalCameraData.listItems && LocalCameraData.listItems.size() > 0) {
			if(LoginData.getLoginType(this).equals("dralenex")) {
				LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
				Intent intent = new Intent(this, IHomeMainActivity.class);
				intent.putExtra("login_isauto", 1);
				intent.putExtra("isThirdLogin", 0);
				String accname = LoginData.getUserInfoPwdShare(this, "username");
				String accpwd = LoginData.getUserInfoPwdShare(this, "userpwd");
				intent.putExtra("accname", accname);
				intent.putExtra("accpwd", accpwd);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, IHomeMainActivity.class);
				intent.putExtra("login_isauto", 0);
				intent.putExtra("isThirdLogin", 1);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			Utils.startApp(this, intent);
		}
		// Released through the inherited model field, which refers to the same object as
		// mPushPlayModel.
		model.release();
		if(mPushPlayView != null) {
			mPushPlayView.relase();
		}
		finish();
		mPushPlayModel = null;
	}

	/**
	 * 紧急联系电话
	 */
	@Override
	public String getUrgentPhone() {
		return mPushPlayModel.getUrgentPhone();
	}

	/**
	 * 紧急呼叫
	 */
	@Override
	public void callPhone(String phoneNumber) {
		// When reqPermission returns true, no call is placed. Otherwise ACTION_CALL dials the
		// number directly; for example, "123" becomes the URI tel:123.
		if(reqPermission(Manifest.permission.CALL_PHONE)){
			return;
		}
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
	}

	/**
	 * 添加紧急联系人
	 */
	@Override
	public void addPhone() {
		Intent intent = new Intent(this, EditActivity.class);
		// Request code 1102 is matched in onActivityResult to store the entered number.
		startActivityForResult(intent, 1102);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. For 1102 the result's urgent_phone extra is saved; for 1103
		// playback switches to cloud video and the view is told cloud is supported but not bought.
		if(requestCode == 1102 && resultCode == -1) {
			mPushPlayModel.saveUrgentPhone(data.getStringExtra("urgent_phone"));
		} else if(requestCode == 1103 && resultCode == -1) {
			mPushPlayModel.switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
			mPushPlayView.isSupportYun(true, false);
		}
	}

	@Override
	public void switchVideo(ConstantString.VIDEO_PLAY_TYPE videoType) {
		mPushPlayModel.switchVideo(videoType);
	}

	@Override
	public void pause(boolean isPause) {
		mPushPlayModel.playBackPause(isPause);
	}

	@Override
	public void rePlayVideo() {
		mPushPlayModel.rePlayVideo();
	}

	@Override
	public void updateProgress(float progress) {
		mPushPlayModel.setplayBackVideoProgress(progress);
	}

	@Override
	public void getYunFile() {
		mPushPlayModel.getYunVideo();
	}

	@Override
	public void goOpenYun() {
		// Opens the cloud recharge flow for the camera uid that the model holds.
		CloudButtoClickHelper.getInstance().openRechargeCard(this, mPushPlayModel.getUid());
	}

	@Override
	public void tfVideoDownload() {
		mPushPlayModel.tfVideoDownload();
	}

	@Override
	public void yunVideoDownload() {
		mPushPlayModel.yunVideoDownload();
	}

	@Override
	public void msgDelete() {
		mPushPlayModel.msgDelete();
	}

	@Override
	public void tfVideoRecordCallback(float time, int w) {
		mPushPlayView.tfVideoRecordCallback(time, w);
	}

	@Override
	public void tfVideoUpdateCallback(final boolean isHrer) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPushPlayView.tfVideoUpdateCallback(isHrer);
			}
		});
	}

	@Override
	public void cloudVideoRecordCallback(int time, int w) {
		mPushPlayView.cloudVideoRecordCallback(time, w);
	}

	@Override
	public void cloudVideoUpdateCallback(final boolean isHrer) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPushPlayView.cloudVideoUpdateCallback(isHrer);
			}
		});
	}

	@Override
	public void msgDeleteSuccess(boolean success) {
		mPushPlayView.msgDeleteSuccess(success);
	}

	/**
	 * Finishes each PushPlayAcitvity in the application's activity list, and does nothing when no
	 * application instance exists.
	 */
	public static void clearOldActivity() {
		if(null != BaseApplication.getInstance()) {
			List<Activity> activityList = BaseApplication.getInstance().getAllActivitys();
			for(Activity activity :
					activityList) {
				if(activity instanceof PushPlayAcitvity) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * Returns null unless a screen has connected to the service and has not left; callers must
	 * check for null.
	 */
	public static Handler getUpdateHandlerIntance() {
		return PushPlayAcitvity.updateHandler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only by backFinish, and the method returns false without calling
		// super.onKeyDown.
		if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			backFinish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
