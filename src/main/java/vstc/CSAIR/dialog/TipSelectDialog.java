/*
 * Shows a centred yes/no dialog at 80% of the display's size that the back key and outside touches
 * cannot close, and reports the choice as a boolean to an optional listener. The yes button
 * dismisses before calling ok(true), while the no button calls ok(false) with the dialog still
 * showing and dismisses afterwards. setText and setOption change the message and the button labels
 * after construction.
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

public class TipSelectDialog extends Dialog {
	private Context ctxt;
	private OkListenner okListenner;
	private TextView tv_content;
	private TextView tv_yes;
	private TextView tv_no;

	public TipSelectDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_select_tip);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.MyAlertDialog);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The context must be an Activity, or this cast throws a ClassCastException.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		wl.width = (int) (display.getWidth() * 0.8);
		wl.height = (int) (display.getHeight() * 0.8);
		window.setAttributes(wl);
		setCanceledOnTouchOutside(false);
		setCancelable(false); 
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_yes = (TextView) findViewById(R.id.tv_yes);
		tv_no  = (TextView) findViewById(R.id.tv_no);
		tv_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TipSelectDialog.this.dismiss();
				if(okListenner!=null){
					okListenner.ok(true);
				}
			}
		});
		tv_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This runs before dismiss, so the listener is called while the dialog is still
				// showing.
				if(okListenner!=null){
					okListenner.ok(false);
				}
				TipSelectDialog.this.dismiss();
			}
		});
	}

	
	/** set dialog content **/
	public void setText(String content,boolean cancelable) {
		tv_content.setText(content);
	}
	
	/** set dialog content **/
	public void setText(String content) {
		tv_content.setText(content);
	}

	/**
	 * Both arguments are string resource ids, since TextView.setText(int) looks them up; the first
	 * labels the no button and the second the yes button.
	 */
	public void setOption(int no,int yes){
		tv_no.setText(no);
		tv_yes.setText(yes);
	}
	public interface OkListenner{
		public void ok(boolean modiPwd);
	}
	
	/**
	 * Replaces any earlier listener; with null, both buttons only dismiss.
	 */
	public void setOkListenner(OkListenner okListenner){
		this.okListenner=okListenner;
	}
}
