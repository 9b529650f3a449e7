/*
 * Shows a centred dialog with a percentage label that setProgress updates; back cancels it but
 * outside touches do not.
 */
package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class CustomSetProgressDialog extends Dialog {
	private Context context;
	private TextView tv_progress;

	public CustomSetProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomSetProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smssdk_set_progress_dialog);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	public void setProgress(int progress) {
		// Before the first show, onCreate has not run, so the view is null and the call does
		// nothing.
		if (tv_progress != null) {
			// Zero hides the label: 45 shows "45%", while 0 still sets "0%" but keeps it hidden.
			if (progress == 0) {
				tv_progress.setVisibility(View.GONE);
			}else{
				tv_progress.setVisibility(View.VISIBLE);
			}
			tv_progress.setText(progress + "%");

		}
	}

}
