/*
 * Two-button confirmation sheet that slides in at the bottom of the screen and reports the choice
 * to the ExitLoginCallBack set through setExitLoginCallback. Each button first closes the dialog,
 * then reports CANCEL or SURE, with 0 as the second argument.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.client.R;

public class DeleteTwoWayDialog extends Dialog implements View.OnClickListener {

	private TextView fmm_play_tv;
	private Button dpw_cancel_btn, dpw_ok_btn;
	private Context mContext;

	/**
	 * Codes passed as the first argument of exitLogin.
	 */
	public static final int CANCEL = 1;
	public static final int SURE = 2;//确定
	private ExitLoginCallBack exitLoginCallBack;

	public DeleteTwoWayDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_deletetwoway);
		Window window = this.getWindow();
		// Uses the calendar dialog animation for entering and leaving.
		window.setWindowAnimations(R.style.calendardialogAnim);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		lp.alpha = 1.0f;
		setCanceledOnTouchOutside(false);
		
		initViews();
		initListeners();
	}


	private void initViews() {
		dpw_cancel_btn = (Button) findViewById(R.id.dpw_cancel_btn);
		dpw_ok_btn = (Button) findViewById(R.id.dpw_ok_btn);
	}

	private void initListeners() {
		dpw_cancel_btn.setOnClickListener(this);
		dpw_ok_btn.setOnClickListener(this);
	}

	/**
	 * 隐藏函数
	 */
	public void cancelDialog() {
		// Does nothing when the dialog is not showing.
		if (isShowing() == true) {
			cancel();
		}
	}


	public void showDialog(TextView view) {
		show();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.dpw_cancel_btn:
				// With no callback set, neither button does anything and the dialog stays open, so
				// set the callback before showing it.
				if (exitLoginCallBack != null) {
					cancelDialog();
					exitLoginCallBack.exitLogin(CANCEL, 0);
				}
				break;
			case R.id.dpw_ok_btn://退出登录
				if (exitLoginCallBack != null) {
					cancelDialog();
					exitLoginCallBack.exitLogin(SURE, 0);
				}
				break;
		}
	}

	public void setExitLoginCallback(ExitLoginCallBack exitLoginCallBack) {
		this.exitLoginCallBack = exitLoginCallBack;
	}

}
