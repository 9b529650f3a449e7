/*
 * Shows a centred, full-screen-themed dialog with one text line that setProgressText updates;
 * outside touches do not close it.
 */
package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class CustomProgressTextDialog extends Dialog {
	private Context context;
	private TextView tv_progress;

	public CustomProgressTextDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressTextDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The theme is applied to the context before super.onCreate builds the window.
		 getContext().setTheme(R.style.Theme_Light_FullScreenDialogAct);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smssdk_progress_text_dialog);
		
		tv_progress = (TextView) findViewById(R.id.progressText);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * tv_progress is assigned only in onCreate, so call this after the dialog has first been
	 * shown.
	 */
	public void setProgressText(String text) {
		tv_progress.setText(text);
	}
}
