/*
 * Shows a full-screen guide dialog with hint text and a looping frame animation, both chosen by
 * camera type, and passes a tap on the "know" text to a listener the caller supplies. Both
 * constructors call init(), which sizes the window, binds the views and starts the animation at
 * once. The context must be an Activity, because init() casts it to read the display height.
 */
package vstc.CSAIR.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.CSAIR.client.R;

/**
 * 无线搜索设备的引导动画页面
 */
public class WirelessSearchGuideDialog extends Dialog implements
		android.view.View.OnClickListener {

	private static final String TAG = "IndexGuideDialog";
	private Context mContext;
	private TextView dwsg_konw_tv, dwsg_hint_tv;
	private View.OnClickListener onClickListener;
	private ImageView dwsg_anim_iv;
	private AnimationDrawable anim;
	private RelativeLayout camera_view;
	/**
	 * 0 by default, which is the value the one-argument constructor leaves. Types 0 and 2 share
	 * the same instruction text but use different animations, and type 1 uses the door text and
	 * animation. Any other value leaves the hint and animation unset.
	 */
	private int mCameraType;

	public WirelessSearchGuideDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.mContext = context;
		init();
	}

	public WirelessSearchGuideDialog(Context context, int mCameraType) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.mContext = context;
		this.mCameraType = mCameraType;
		init();
	}
	

	private void init() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_wirelesssearch_guide);
		// Throws ClassCastException if the dialog is built from a context that is not an Activity.
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp_ = dialogWindow.getAttributes();
		lp_.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Uses the full display height in pixels rather than MATCH_PARENT, so the dialog covers
		// the whole screen height.
		lp_.height = display.getHeight();
		lp_.alpha = 1f;
		dialogWindow.setAttributes(lp_);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setCanceledOnTouchOutside(true);
		mContext = mContext;
		dwsg_hint_tv = (TextView) findViewById(R.id.dwsg_hint_tv);
		dwsg_konw_tv = (TextView) findViewById(R.id.dwsg_konw_tv);
		dwsg_konw_tv.setOnClickListener(this);
		camera_view = (RelativeLayout) findViewById(R.id.camera_view);
		dwsg_anim_iv = (ImageView) findViewById(R.id.dwsg_anim_iv);
		if (mCameraType==0){
			dwsg_hint_tv.setText(com.common.R.string.wireless_search_instruction);
			dwsg_anim_iv.setBackgroundResource(R.drawable.wireless_animation);
			// The background must be set first so that getBackground() returns the animation
			// drawable built from that resource. The cast assumes the resource is a frame
			// animation.
			anim = (AnimationDrawable) dwsg_anim_iv.getBackground();
			anim.start();
		}else if (mCameraType==1){
			dwsg_hint_tv.setText(com.common.R.string.door_wireless_search_instruction);
			dwsg_anim_iv.setBackgroundResource(R.drawable.door_wireless_animation);
			anim = (AnimationDrawable) dwsg_anim_iv.getBackground();
			anim.start();
		}else if (mCameraType==2){
			dwsg_hint_tv.setText(com.common.R.string.wireless_search_instruction);
			dwsg_anim_iv.setBackgroundResource(R.drawable.wireless_animation_o10);
			anim = (AnimationDrawable) dwsg_anim_iv.getBackground();
			anim.start();
		}
	}

	/**
	 * Stops the animation before cancelling so its frames stop cycling. cancel() is called only
	 * while the dialog is visible.
	 */
	public void cancelDialog() {
		if (anim.isRunning()) {
			anim.stop();
		}
		if (isShowing()) {
			this.cancel();
		}
	}

	public void showDialog() {
		this.show();
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dwsg_konw_tv:
			// Without a listener the tap does nothing and the dialog stays open. With one, the
			// dialog closes first and then the listener receives the "know" text view.
			if (onClickListener != null) {
				cancelDialog();
				onClickListener.onClick(dwsg_konw_tv);
			}
			break;
		default:
			break;
		}
	}

	public void setOnClickListener(View.OnClickListener l) {
		this.onClickListener = l;
	}
}
