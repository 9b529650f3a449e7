/*
 * Displays a hint screen for sharing the doorbell by code. A back control closes the screen, and a
 * next button opens TakePicDoorBellCodeShareScanActivity and finishes this screen. In onCreate the
 * activity registers itself with the application instance after setting the layout and before
 * looking up its views.
 */
package vstc.CSAIR.smart.bellshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class TakePicDoorBellCodeShareHintActivity extends GlobalActivity
		implements
			View.OnClickListener {
	private Button atdcsh_btn_next;
	private RelativeLayout atdcsh_back_relative;
	private Context mContext;
	private final String TAG = "TakePicDoorBellCodeShareHintActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepic_doorbell_codeshare_hint);

		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		atdcsh_back_relative = (RelativeLayout) findViewById(R.id.atdcsh_back_relative);
		atdcsh_btn_next = (Button) findViewById(R.id.atdcsh_btn_next);
	}

	private void initValues() {

	}

	private void initListener() {
		atdcsh_back_relative.setOnClickListener(this);
		atdcsh_btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.atdcsh_back_relative :
				finish();
				break;
			case R.id.atdcsh_btn_next:
				startActivity(new Intent(mContext,
						TakePicDoorBellCodeShareScanActivity.class));
				// Finishing after starting the scan screen removes this hint from the back stack,
				// so pressing back on the scan screen does not return here.
				finish();
				break;
		}
	}

}
