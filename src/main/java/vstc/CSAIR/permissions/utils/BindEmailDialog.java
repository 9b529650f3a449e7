/*
 * Modal dialog that offers to bind an email or to remind the user later. Each button dismisses the
 * dialog and then calls the matching method of the listener set through setOkListenner.
 */
package vstc.CSAIR.permissions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class BindEmailDialog extends Dialog {
	private Context ctxt;

	private TextView tv_bind;
	private TextView tv_remind_later;
	private BindListenner okListenner;

	public BindEmailDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_bindemail);

		Window win = getWindow();
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.mypopwindow_anim_style);

		WindowManager.LayoutParams lp = win.getAttributes();
		// The context must be an Activity, or this cast throws. The size is 80% of the display,
		// truncated by the int cast; for example, 1080x1920 gives 864x1536.
		lp.width = (int) (0.8 * ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth()); // 设置宽度
		lp.height = (int) (0.8 * ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight()); // 设置高度
		win.setAttributes(lp);

		// Neither the back key nor a tap outside closes the dialog, so the user can only leave it
		// through the two buttons.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		tv_bind = (TextView) findViewById(R.id.tv_bind);
		tv_remind_later = (TextView) findViewById(R.id.tv_remind_later);

		tv_bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the click is ignored and the dialog stays open.
				if (okListenner != null) {
					dismiss();
					okListenner.bind();
				}
			}
		});
		tv_remind_later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okListenner != null) {
					dismiss();
					okListenner.cancle();
				}
			}
		});
	}

	public interface BindListenner {
		public void bind();

		public void cancle();
	}

	public void setOkListenner(BindListenner okListenner) {
		this.okListenner = okListenner;
	}

}
