/*
 * Modal confirm/decline dialog sized to its content. Both buttons first dismiss it, then report
 * the choice through OkListenner.ok: true for the confirm button, false for the other. Callers set
 * the message with setText after construction, because the views are looked up in the constructor.
 */
package vstc.CSAIR.permissions.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class CancleDownDialog extends Dialog {
	private Context ctxt;
	private TextView tv_content;
	private TextView tv_ikonw_no;
	private TextView tv_button;
	private OkListenner okListenner;

	public CancleDownDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_cancle_down);

		Window win = getWindow();
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.alert_dialogAnim);

		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 设置宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		win.setAttributes(lp);
		// The back key and outside taps do not close it, so the user must press one of the two
		// buttons.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		tv_content = (TextView) findViewById(R.id.tv_content);
		// The confirm button is the view with id tv_ikonw; setText(des, ll) replaces its label.
		tv_button = (TextView) findViewById(R.id.tv_ikonw);
		tv_ikonw_no = (TextView) findViewById(R.id.tv_ikonw_no);

		tv_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses even when no listener is set, unlike BindEmailDialog.
				dismiss();
				if (okListenner != null) {
					okListenner.ok(true);
				}

			}
		});

		tv_ikonw_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (okListenner != null) {
					okListenner.ok(false);
				}

			}
		});
	}

	public void setText(String des) {
		tv_content.setText(des);
	}

	/**
	 * Also replaces the confirm button's label with the str_ok string from the pay library's
	 * resources.
	 */
	public void setText(String des, boolean ll) {
		tv_content.setText(des);
		tv_button.setText(getContext().getResources().getString(
				com.pay.library.R.string.str_ok));
	}

	public void setOkListenner(OkListenner okListenner) {

		this.okListenner = okListenner;
	}

	public interface OkListenner {
		public void ok(boolean ll);
	}
}
