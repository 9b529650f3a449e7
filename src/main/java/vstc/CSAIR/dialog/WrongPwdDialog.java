/*
 * Shows a centred dialog at 80% of the display's size with a single OK button; the back key and
 * outside touches cannot close it. The button dismisses the dialog and then calls ok on the
 * listener, if one was set through setOkListenner.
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

public class WrongPwdDialog extends Dialog {
	private Context ctxt;
	private TextView tv_ok;
	private ActionListenner okListenner;

	public WrongPwdDialog(Context context, int type) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_wrong_pwd);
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
		setCanceledOnTouchOutside(false);
		// With both flags off, the OK button is the only way to close the dialog.
		setCancelable(false);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismiss comes before the callback, so the dialog is already closing when ok
				// runs.
				WrongPwdDialog.this.dismiss();
				if (okListenner != null) {
					okListenner.ok();
				}
			}
		});

	}

	public interface ActionListenner {
		public void ok();

	}

	/**
	 * Replaces any earlier listener; with null, the button only dismisses.
	 */
	public void setOkListenner(ActionListenner okListenner) {
		this.okListenner = okListenner;
	}
}
