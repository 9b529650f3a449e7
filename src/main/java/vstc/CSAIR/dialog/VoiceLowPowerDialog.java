/*
 * Shows a centred dialog at 80% of the display's size with one OK button, and handles that
 * button's click itself as its own OnClickListener. Pressing tv_ok cancels the dialog if it is
 * showing and then calls yes on the listener if one is set. showDialog records a mode and then
 * shows the dialog.
 */
package vstc.CSAIR.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class VoiceLowPowerDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView tv_ok;
	private int mode;

	public VoiceLowPowerDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_voice_lowpower);
		mContext = context;
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The context must be an Activity, or this cast throws a ClassCastException.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		wl.width = (int) (display.getWidth() * 0.8);
		wl.height = (int) (display.getHeight() * 0.8);
		window.setAttributes(wl);
		// Outside touches are disabled, but setCancelable is not called, so the back key can still
		// cancel the dialog without yes being called.
		setCanceledOnTouchOutside(false);
	
		tv_ok=(TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}

	/** cancel dialog **/
	public void cancelDialog() {
		// The isShowing check skips cancel when the dialog is already closed, so callers need not
		// check first.
		if (isShowing()) {
			cancel();
		}
	}

	/** show dialog **/
	public void showDialog(int mode) {
		this.mode= mode;
		this.show();
	}
	

	@Override
	public void show() {
		super.show();
	}

	
	@Override
	public void onClick(View v) {
		// Only clicks on tv_ok are acted on; any other view using this listener is ignored.
		if(v.getId() == R.id.tv_ok ){
			cancelDialog();
			if(okListenner!=null)
				okListenner.yes();
		}
		
	}

	private ActionListenner okListenner;
	public interface ActionListenner{
		public void yes();
	}
	public void setOkListenner(ActionListenner okListenner) {
		this.okListenner = okListenner;
	}
}
