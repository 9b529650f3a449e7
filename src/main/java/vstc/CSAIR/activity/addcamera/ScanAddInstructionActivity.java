/*
 * Entry screen for adding a device, either by QR scan or by another method. onCreate finds the
 * views, reads the intent extras and wires the clicks, in that order. The other-add button
 * forwards the new-device flag, location name and show count to OtherAddActivity. The scan button
 * starts ScanAddActivity for a result, and a result code of -10 for that request shows a toast
 * under the QR tip image.
 */
package vstc.CSAIR.activity.addcamera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class ScanAddInstructionActivity extends GlobalActivity implements View.OnClickListener{

    private final String TAG = "ScanAddInstructionActivity";

    private Context mContext;

    private RelativeLayout asa_back_relative;
    private Button asa_other_add_btn;
    private Button asa_scan_add_btn;


    /**
     * onActivityResult matches this request code to recognise a return from ScanAddActivity.
     */
    private final int SCAN_QR_REQUEST = 0x3e9;
    private boolean isNewDeviceFound;
    private String locatname;
    private int shownum;


    private int startTask = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_instruction);

        mContext=this;
        BaseApplication.getInstance().addActivity(this);

        initViews();

        initValues();

        initListener();
    }

    private void initViews()
    {
        asa_back_relative=(RelativeLayout)findViewById(R.id.asa_back_relative);
        asa_other_add_btn=(Button)findViewById(R.id.asa_other_add_btn);
        asa_scan_add_btn=(Button)findViewById(R.id.asa_scan_add_btn);

    }

    private void initValues()
    {
        Intent intent=getIntent();
        // Missing extras fall back to false, null and 0.
        isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
        locatname = intent.getStringExtra("locatname");
        shownum = intent.getIntExtra("shownum", 0);

        startTask = getIntent().getIntExtra("startTask", 0);
        // A startTask of 1 finishes the screen at once. onCreate still goes on to wire the
        // listeners after this returns.
        if(startTask == 1){
            finish();
        }

    }

    private void initListener()
    {
        asa_back_relative.setOnClickListener(this);
        asa_other_add_btn.setOnClickListener(this);
        asa_scan_add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asa_back_relative:
                finish();
                break;
            case R.id.asa_other_add_btn:
                Intent intent=new Intent(mContext,OtherAddActivity.class);
                intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                intent.putExtra("locatname", locatname);
                intent.putExtra("shownum", shownum);
                startActivity(intent);
                break;
            case R.id.asa_scan_add_btn:
                // ScanAddActivity starts only when reqPermission returns false for the camera
                // permission. When it returns true, this click starts nothing.
                if(!reqPermission(Manifest.permission.CAMERA)) {
                    startActivityForResult(new Intent(mContext, ScanAddActivity.class), SCAN_QR_REQUEST);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code -10 must match. Any other result returns
        // silently.
        if(requestCode== SCAN_QR_REQUEST && resultCode==-10){
            View qr = findViewById(R.id.ig_qrcode_tip);
            qrToast(qr);
        }
    }
    private void qrToast(View view)
    {
        Toast toast = Toast.makeText(this, com.common.R.string.qrcode_invalid, Toast.LENGTH_LONG);
        // The toast's top offset sits 10 pixels below the tip view. For example, with getY at 200
        // and a height of 300, the toast is placed at 510.
        toast.setGravity(Gravity.TOP, 0, (int) view.getY() + view.getHeight() + 10);
        toast.show();
    }
}
