/*
 * Shows a centred dialog at 80% of the display's size with a single button that dismisses it and
 * then, if a listener is set, reports "0". It never calls setCancelable, so by Dialog's default
 * the back key can also close it, and then the listener is not called.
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

public class TipsCsairInfoDialog extends Dialog {
	private OkListenner okListenner;
	private Context ctxt;
	private TextView tv_content;
	private TextView tv_button;

	public TipsCsairInfoDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_tips_csair_info);
		Window window = getWindow();
		ctxt = context;
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The context must be an Activity, or this cast throws a ClassCastException.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		wl.width = (int) (display.getWidth() * 0.8);
		wl.height = (int) (display.getHeight() * 0.8);
		window.setAttributes(wl);
		tv_button = (TextView) findViewById(R.id.tv_ikonw);
		tv_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismiss comes before the callback, so the dialog is already closing when ok
				// runs.
				TipsCsairInfoDialog.this.dismiss();
				if(okListenner!=null){
					okListenner.ok("0");
				}
			}
		});
	}

	public interface OkListenner{
		public void ok(String option);
	}
	
	public void setOkListenner(OkListenner okListenner){
		this.okListenner=okListenner;
	}
}
