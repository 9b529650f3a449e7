/*
 * Shows a back control and an add control for one camera. Add opens STimingDefenseActivity with
 * the camera id, and back closes the screen.
 */
package vstc.CSAIR.rzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.STimingDefenseActivity;
import vstc.CSAIR.client.R;

public class CameraSetCameraTimeActivity extends GlobalActivity implements View.OnClickListener{
	
	private RelativeLayout layout_back;
	private TextView addView;
	private String did;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraset_settime);
		BaseApplication.getInstance().addActivity(this);
		
		Intent intent = this.getIntent();		
		// The camera id is read once here and passed unchanged to the next screen.
		did = intent.getStringExtra("cameraid");	
		
		layout_back = (RelativeLayout) findViewById(R.id.back);
		layout_back.setOnClickListener(this);
		
		addView = (TextView) findViewById(R.id.addtime);
		addView.setOnClickListener(this);
	}
	
	
	@Override
	protected void onPause() {		
		// Runs on every pause, so this animation pair is applied whenever another screen covers
		// this one or it closes.
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		super.onPause();
	}


	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		
		case R.id.addtime:
			Intent intent = new Intent(this,STimingDefenseActivity.class);
			intent.putExtra("cameraid", did);
			startActivity(intent);
			break;
			
		case R.id.back:
			finish();
			break;

		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler  = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};
}
