/*
 * Shows a firmware-update screen whose current and server version strings are pushed in from
 * outside, and forwards back and update clicks to a callback. onInitializeView wires the buttons
 * and at once shows a progress dialog, which stays up until setServerVersion dismisses it or its
 * timeout fires. When the versions differ, pressing update calls the callback's update and shows
 * the dialog again with a new timeout listener. When that timeout fires, a tip dialog appears, and
 * confirming it calls updateSucess.
 */
package vstc.device.smart.able;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.widgets.CustomProgressDialog;
import vstc.device.smart.widgets.TipDialog;
import vstc.device.smart.widgets.ToastUtils;

public class PicDoorUpdateActivityView extends AbsBaseView implements IPicDoorUpdateActivityView, View.OnClickListener{
	private TipDialog tipDialog;
	private IPicDoorUpdateActivityViewCallBack mCallBack;
	private TextView currentVersionTV;
	private TextView serviceVersionTv;
	private View backBtn;
	private View updateBtn;
	private TextView titleTv;
	/**
	 * Timeout passed to the progress dialog, both while waiting for the server version and while
	 * waiting for an update.
	 */
	private final int TIMEOUT=5000;
	

	
	
	
	public PicDoorUpdateActivityView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PicDoorUpdateActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PicDoorUpdateActivityView(Context context) {
		super(context);
	}

	@Override 
	public void onInitializeView() {
		currentVersionTV=(TextView)findViewById(R.id.sysver);
		serviceVersionTv=(TextView)findViewById(R.id.service_sysver_text);
		backBtn=findViewById(R.id.back_btn);
		updateBtn=findViewById(R.id.update_btn);
		titleTv=(TextView)findViewById(R.id.title_tv);
		titleTv.setText(getResources().getString(R.string.smart_cameraset_camera_fir_update));
		backBtn.setOnClickListener(this);
		updateBtn.setOnClickListener(this);
		// The first timeout listener only dismisses the dialog, so a missing server version leaves
		// the screen without any further notice.
		cProgressDialog = CustomProgressDialog.createDialog(getContext(), TIMEOUT, new CustomProgressDialog.OnTimeOutListener() {
			
			@Override
			public void onTimeOut(Dialog dialog) {
				cProgressDialog.dismiss();
			}
		});
		cProgressDialog.show();
		
		findViewById(R.id.btn_update).setOnClickListener(this);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.smart_activity_firmware_upgrade;
	}

	@Override
	public void setIPicDoorUpdateActivityViewCallBack(
			IPicDoorUpdateActivityViewCallBack mCallBack) {
		this.mCallBack=mCallBack;
	}


	@Override
	public void setCurrentVersion(String currentVersion) {
		currentVersionTV.setText(currentVersion);
	}

	@Override
	public void setServerVersion(String serverVersion) {
		serviceVersionTv.setText(serverVersion);
		// Compares against whatever text setCurrentVersion left, so it must be called first; the
		// button is only ever made visible here, never hidden again.
		if(!serverVersion.equals(currentVersionTV.getText().toString())){
			findViewById(R.id.btn_update).setVisibility(View.VISIBLE);
		}
		cProgressDialog.dismiss();
	}
	
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored until a callback has been set.
		if(mCallBack!=null){
			int id = v.getId();
			if (id == R.id.back_btn) {
				mCallBack.backActivity();
			} else if (id == R.id.btn_update || id == R.id.update_btn) {
				// Only equal, non-empty texts are refused with a toast; for example "1.0" and
				// "1.0" shows the toast, while two empty texts still go on to update.
				if(currentVersionTV.getText().equals(serviceVersionTv.getText())&&!serviceVersionTv.getText().equals("")){
					ToastUtils.showToast(getContext(),R.string.smart_others_sysverisnew,1);
				}else{
					mCallBack.update();
					// Replaces the listener set in onInitializeView; the tip dialog is built once
					// on the first timeout and reused after that.
					cProgressDialog.setTimeOut(TIMEOUT, new CustomProgressDialog.OnTimeOutListener() {//开始升级，等待升级完成
						@Override
						public void onTimeOut(Dialog dialog) {
							if(tipDialog==null){
								tipDialog=new TipDialog(getContext());
								tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
									
									@Override
									public void submit() {
										mCallBack.updateSucess();
									}
									
									@Override
									public void cancel() {
										
									}
								});
							}
							tipDialog.showDialog(getResources().getString(R.string.smart_door_update_hind), getResources().getString(R.string.smart_str_ok));
							
						}
					});
					cProgressDialog.show();
				}
			}
		}
	}


}
