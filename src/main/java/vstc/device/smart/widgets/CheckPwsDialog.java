/*
 * Shows a password text in a fixed-size dialog that only its two text views can close, and reports
 * which one was tapped through ActionListenner. getInstance builds the dialog, attaches the
 * listener and shows it in one call.
 */
package vstc.device.smart.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.device.smart.R;

public class CheckPwsDialog extends Dialog{

	private Context ctxt;
	
	private TextView tv_change_pws;
	private TextView tv_pws_confirmed;
	private TextView tv_pws_content;
	
	@SuppressLint("InflateParams")
	public CheckPwsDialog(Context context,String pwsContent) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		
		this.pwsContent = pwsContent;
		// Content that is empty or made only of spaces is replaced by the empty_pws_tip string.
		// Only space characters are removed for this test, so other whitespace such as tabs is
		// shown as given.
		if(pwsContent.equals("") || pwsContent.replace(" ", "").equals("")){
			this.pwsContent = getContext().getResources().getString(R.string.empty_pws_tip);
		}
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_check_pws);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.MypopwindowAnimStyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		int eleWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
		// Width and height are each 80 percent of the display, e.g. 864 by 1536 px on a 1080 by
		// 1920 display.
		lp.width = (int) (0.8* eleWidth);
		int eleHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight(); //设置高度
		lp.height = (int) (0.8* eleHeight);
		window.setAttributes(lp);
		// With both cancel paths off, back presses and outside touches leave it open; only the two
		// views below dismiss it.
		setCanceledOnTouchOutside(false); // 外部点击取消
		setCancelable(false);
		
		tv_change_pws = (TextView) findViewById(R.id.tv_change_pws);
		tv_pws_confirmed = (TextView) findViewById(R.id.tv_pws_confirmed);
		tv_pws_content = (TextView) findViewById(R.id.tv_pws_content);
		
		tv_pws_content.setText(this.pwsContent);
		
		tv_change_pws.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses before notifying, so the listener runs with the dialog already
				// closing.
				dismiss();
				if(null != okListenner){
					okListenner.changePws();
				}
				
			}
		});
		
		tv_pws_confirmed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(null != okListenner){
					okListenner.pwsConfirmed();
				}
			}
		});
	}

	private String pwsContent;
	private ActionListenner okListenner;
	public void setOkListenner(ActionListenner okListenner) {
		this.okListenner = okListenner;
	}

	/**
	 * Returns the shown dialog typed as Dialog so the caller can dismiss it later.
	 */
	public static Dialog getInstance(Context context,String pawContent,ActionListenner okC) {
		Dialog dialog = new CheckPwsDialog(context, pawContent);
		((CheckPwsDialog)dialog).setOkListenner(okC);
		dialog.show();
		return dialog;
	}
	
	public interface ActionListenner{
		public void changePws();
		public void pwsConfirmed();
	}
}
