/*
 * A full-width dialog anchored to the bottom of the screen with four buttons: cancel just closes
 * it, and each of the other three stores an "autoplay" preference value and writes the matching
 * label into the TextView passed to showDialog before closing. The constructor sets the theme,
 * fullscreen flag, layout, window animation and gravity, then looks up the buttons and routes
 * their clicks to onClick.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.client.R;

public class PlayWayDialog extends Dialog implements android.view.View.OnClickListener{

	private static final String TAG = "PlayWayDialog";
	private Button
			dpw_cancel_btn,
			dpw_wifi_play_btn,
			dpw_play_btn,
			dpw_no_play_btn;
	private Context mContext;
	/**
	 * Set only by showDialog, so the dialog must be opened through showDialog, not show, before an
	 * option button is tapped.
	 */
	private TextView fmm_play_tv;
		
	public PlayWayDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		getWindow().setFlags(
                           WindowManager.LayoutParams.FLAG_FULLSCREEN,
                           WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_playway);
		
		Window window = this.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.calendardialogAnim);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;
        
        // Taps outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
		
		initViews();
		initValues();
		initListeners();
		
	}
	private void initViews(){
		dpw_cancel_btn = (Button) findViewById(R.id.dpw_cancel_btn);
		dpw_wifi_play_btn = (Button) findViewById(R.id.dpw_wifi_play_btn);
		dpw_play_btn = (Button) findViewById(R.id.dpw_play_btn);
		dpw_no_play_btn = (Button) findViewById(R.id.dpw_no_play_btn);
	}
	private void initValues(){
		
	}
	
	private void initListeners(){
		dpw_cancel_btn.setOnClickListener(this);
		dpw_wifi_play_btn.setOnClickListener(this);
		dpw_play_btn.setOnClickListener(this);
		dpw_no_play_btn.setOnClickListener(this);
	}
	
	/**
	 * Cancels only while showing, so repeated calls do nothing.
	 */
	public void cancelDialog() {
		if (isShowing()) {
			cancel();
		}  	
	}
	
	
	public void showDialog(TextView mTextView) {
		this.fmm_play_tv=mTextView;
		show();
	}
	
	@Override
	public void show() {
		super.show();
		
	}
	
	@Override
	public void onClick(View v) {
		// The stored values map to labels: 0 goes with wifi_play, 1 with always_play and 2 with
		// no_play.
		switch (v.getId()) {
			case R.id.dpw_cancel_btn: {
				this.cancelDialog();
			}
		break;
			case R.id.dpw_wifi_play_btn: {
				MySharedPreferenceUtil.putInt(mContext, "autoplay", 0);
				fmm_play_tv.setText(mContext.getResources().getString(com.common.R.string.wifi_play));
				this.cancelDialog();
			}
		break;
			case R.id.dpw_play_btn: {
				MySharedPreferenceUtil.putInt(mContext, "autoplay", 1);
				fmm_play_tv.setText(mContext.getResources().getString(com.common.R.string.always_play));
				this.cancelDialog();
			}
		break;
			case R.id.dpw_no_play_btn: {
				MySharedPreferenceUtil.putInt(mContext, "autoplay", 2);
				fmm_play_tv.setText(mContext.getResources().getString(com.common.R.string.no_play));
				this.cancelDialog();
			}
		break;
		}
		
	}
	

}
