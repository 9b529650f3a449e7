/*
 * Shows a full-screen, themed dialog built from the check-wifi layout and passes the user's choice
 * back through a single callback. Both constructors apply the theme and fullscreen flag, inflate
 * the layout and then look up the views, so the views exist before any listener is attached. A
 * caller registers an onSelectListennner through setOnSelectListenner, which maps the confirm
 * button to true and the close icon to false. Neither click closes the dialog, so the caller
 * closes it with cancelDialog.
 */
package vstc.device.smart.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.device.smart.R;
import vstc.device.smart.bean.SmartBindSmartBean;

public class CheckWifiDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "BindWifiDialog";
	@SuppressWarnings("unused")
	private Context mContext;
	@SuppressWarnings("unused")
	private ImageView iv_dialog_cancle;
	@SuppressWarnings("unused")
	private TextView btn_onselect;

	@SuppressWarnings("unused")
	private ArrayList<SmartBindSmartBean> doorBellLists;
	private ImageView imageView1;
	@SuppressWarnings("unused")
	private TextView bind_tips;
	private	LinearLayout idbs_index_container;
	public CheckWifiDialog(Context context, String hintText) {
		super(context, R.style.BaseDialog_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.smart_dialog_check_wifi);
		mContext = context;
		initViews();
		initValues();
		initListener();
	}
	public CheckWifiDialog(Context context) {
		super(context, R.style.BaseDialog_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.smart_dialog_check_wifi);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// Width is 72% of the display width, truncated to int: a 1080 px wide display gives 777
		// px. The cast means context must be an Activity, or this throws ClassCastException.
		params.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.72);
		params.alpha = 1.0f;
		window.setAttributes(params);
		mContext = context;
		initViews();
		initValues();
		initListener();
	}

	/**
	 * Looks up views in the layout set by the constructor, so it must run after setContentView;
	 * otherwise findViewById returns null.
	 */
	private void initViews() {
		iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
		btn_onselect = (TextView) findViewById(R.id.btn_onselect);
		bind_tips = (TextView) findViewById(R.id.bind_tips);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
	}

	private void initValues() {

	}

	private void initListener() {

	}


	/**
	 * Cancels only while the dialog is showing, so repeated calls are harmless.
	 */
	public void cancelDialog() {
		if (isShowing()) {
			cancel();
		}
	}

	/**
	 * Callback that receives true when the confirm button is tapped and false when the close icon
	 * is tapped.
	 */
	public interface onSelectListennner{
		void onFinsh(boolean isopen);
	}
	/**
	 * Replaces any earlier click handlers on both views. A null listener leaves the views
	 * clickable but silent.
	 */
	public void setOnSelectListenner(onSelectListennner listenner) {
		btn_onselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view){
				if(listenner != null)
					listenner.onFinsh(true);
			}
		});
		iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view){
				if(listenner != null)
					listenner.onFinsh(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
