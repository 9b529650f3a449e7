/*
 * Shows the first add step for a device chosen by the SHOW_TYPE string ("D1", "D2" or "D3").
 * onCreate binds the views, fills the title, picture and hints for that type, then wires the
 * listeners. The user must tick a confirmation box before the next button opens
 * TSelectWiFiActivity, which gets the same type string; the underlined state text opens
 * TIndicatorLightStatusActivity instead. The two checkboxes are coupled so at most one is ticked,
 * and the next button is blue while one is ticked and gray otherwise. All three types hide the
 * second box, so only the first box gates progress.
 */
package vstc.CSAIR.smart;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

/**
 * 添加拍照智能门铃
 */
public class TAddTakePicDoorBellActivity extends GlobalActivity implements View.OnClickListener {

    private Context mContext;

    private ImageButton aatd_back_ib;
    private TextView titletext;
    private ImageView aatd_hint_iv;
    private TextView aatd_hint_tv;
    private TextView aatd_state_tv;
    private CheckBox aatd_cb_next1;
    private TextView boxtext1;
    private CheckBox aatd_cb_next2;
    private TextView boxtext2;
    private Button aatd_next_btn;
    private AnimationDrawable animationDrawable;

    /**
     * These mirror the two checkboxes' states; each listener reads the other box's flag to choose
     * the button colour.
     */
    private boolean boxStatus1 = false;
    private boolean boxStatus2 = false;

    private boolean isAP = true;
    /**
     * Intent key for the type string, also read by TIndicatorLightStatusActivity.
     */
    public static final String SHOW_TYPE = "door_type";

    private String type_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_takepic_doorbell);

        BaseApplication.getInstance().addActivity(this);
        mContext = this;

        // Views must be bound before initValues sets them and initListener attaches to them.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aatd_back_ib = (ImageButton) findViewById(R.id.aatd_back_ib);
        titletext = (TextView) findViewById(R.id.titletext);
        aatd_hint_iv = (ImageView) findViewById(R.id.aatd_hint_iv);
        aatd_hint_tv = (TextView) findViewById(R.id.aatd_hint_tv);
        aatd_state_tv = (TextView) findViewById(R.id.aatd_state_tv);
        aatd_cb_next1 = (CheckBox) findViewById(R.id.aatd_cb_next1);
        boxtext1=(TextView) findViewById(R.id.boxtext1);
        aatd_cb_next2 = (CheckBox) findViewById(R.id.aatd_cb_next2);
        boxtext2=(TextView) findViewById(R.id.boxtext2);
        aatd_next_btn = (Button) findViewById(R.id.aatd_next_btn);
    }

    private void initValues() {
        boxStatus1 = false;
        boxStatus2 = false;

        // With no extra, type_ is null and none of the views below are changed, so the layout
        // stays as declared.
        type_ = getIntent().getStringExtra(SHOW_TYPE);
        if(type_!=null){
            // D1 differs from D2 and D3 only in its picture; every branch shows box 1 and hides
            // box 2.
            if(type_.equals("D1")){
                titletext.setText(com.common.R.string.smart_add_takepi_doorbell);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type1_icon);
                aatd_hint_tv.setText(com.common.R.string.add_takepic_doorbell_hint);
                aatd_state_tv.setText(com.common.R.string.smart_top_light_hint1);
                // setFlags replaces the paint's flags with only the underline flag, marking this
                // text as the clickable entry to the light status screen.
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(com.common.R.string.smart_top_light_hint2);
            }else if(type_.equals("D2")){
                titletext.setText(com.common.R.string.smart_add_takepi_doorbell);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type2_icon);
                aatd_hint_tv.setText(com.common.R.string.add_takepic_doorbell_hint);
                aatd_state_tv.setText(com.common.R.string.smart_top_light_hint1);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(com.common.R.string.smart_top_light_hint2);
            }else if(type_.equals("D3")){
                titletext.setText(com.common.R.string.smart_add_takepi_doorbell);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type2_icon);
                aatd_hint_tv.setText(com.common.R.string.add_takepic_doorbell_hint);
                aatd_state_tv.setText(com.common.R.string.smart_top_light_hint1);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(com.common.R.string.smart_top_light_hint2);
            }
        }
    }

    private void initListener() {
        aatd_back_ib.setOnClickListener(this);
        aatd_state_tv.setOnClickListener(this);
        aatd_next_btn.setOnClickListener(this);
        aatd_cb_next1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // boxStatus1 is set before box 2 is cleared. Clearing a ticked box 2 calls its
                // listener, which then sees boxStatus1 true and keeps the button blue.
                if(isChecked){
                    boxStatus1 = true;
                    aatd_cb_next2.setChecked(false);
                    aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                }else{
                    boxStatus1 = false;
                    // When box 2 is hidden, as it is for all three types, unticking box 1 grays
                    // the button.
                    if(aatd_cb_next2.getVisibility() == View.GONE){
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }else if(boxStatus2 == true){
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }else{
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }
                }
            }
        });
        aatd_cb_next2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Same coupling as box 1, with the roles swapped.
                if(isChecked){
                    boxStatus2 = true;
                    aatd_cb_next1.setChecked(false);
                    aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                }else{
                    boxStatus2 = false;
                    if(aatd_cb_next1.getVisibility() == View.GONE){
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }else if(boxStatus1 == true){
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }else{
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.aatd_back_ib: // 返回键
            finish();
            break;
        case R.id.aatd_state_tv: // 灯状态
        	// Passes the type string on; the light status screen only checks whether it is
        	// present.
        	Intent intent=new Intent(mContext,TIndicatorLightStatusActivity.class);
        	intent.putExtra(SHOW_TYPE, type_);
        	startActivity(intent);
            break;
        case R.id.aatd_next_btn: // 下一步
            // With no box ticked, the click does nothing. If reqPermission returns true for fine
            // location, the click ends here without opening the next screen.
            if(aatd_cb_next1.isChecked() || aatd_cb_next2.isChecked()){
                if(reqPermission(Manifest.permission.ACCESS_FINE_LOCATION))return;
                Intent i = new Intent();
                // Both branches choose TSelectWiFiActivity, so every type goes to the same screen.
                if(type_.equals("D1") ||type_.equals("D2") ||type_.equals("D3")){
                    i.setClass(this, TSelectWiFiActivity.class);
                }else{
                    i.setClass(this, TSelectWiFiActivity.class);
                }
                i.putExtra(SHOW_TYPE, type_);
                startActivity(i);
            }
            break;
        }
    }

}
