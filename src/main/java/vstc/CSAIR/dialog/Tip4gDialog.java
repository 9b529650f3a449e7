/*
 * Builds a centred dialog sized to 80% of the display's width and height, with a message and two
 * buttons, that the back key and outside touches cannot close. Each button dismisses the dialog
 * first and then, if a listener was set with setOkListenner, reports "0" for tv_ikonw or "1" for
 * tv_order. setText fills the message from a format resource and can be called any time after
 * construction.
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
import vstc.CSAIR.utils.LogTools;

public class Tip4gDialog extends Dialog {
	private OkListenner okListenner;
	private Context ctxt;
	private TextView tv_content;
	private TextView tv_button;
	private TextView tv_order;

	public Tip4gDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_tip4g);
		Window window = getWindow();
		ctxt = context;
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The context must be an Activity; any other Context fails this cast with a
		// ClassCastException.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// On a 1080 by 1920 display this gives 864 by 1536; the int cast drops any fraction.
		wl.width = (int) (display.getWidth() * 0.8);
		wl.height = (int) (display.getHeight() * 0.8);
		window.setAttributes(wl);
		setCanceledOnTouchOutside(false);
		// With both flags off, the dialog closes only through its two buttons.
		setCancelable(false); 
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_button = (TextView) findViewById(R.id.tv_ikonw);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tip4gDialog.this.dismiss();
				if(okListenner!=null){
					okListenner.ok("0");
				}
			}
		});
		tv_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tip4gDialog.this.dismiss();
				if(okListenner!=null){
					okListenner.ok("1");
				}
			}
		});
	}

	
	public void setText(String content,boolean cancelable) {
		
	}
	
	/** set the mobile data warning text for the given content **/
	public void setText(String content) {
		LogTools.print("4G"+content);
		// The content is wrapped in double quotes before it is substituted, so content abc appears
		// as "abc" inside the formatted message.
		tv_content.setText(String.format(ctxt.getResources().getString(com.common.R.string.show_mobile_flow), "\""+content+"\""));
	}
	public interface OkListenner{
		public void ok(String option);
	}
	
	/**
	 * Replaces any earlier listener; with null, the buttons only dismiss.
	 */
	public void setOkListenner(OkListenner okListenner){
		this.okListenner=okListenner;
	}
}
