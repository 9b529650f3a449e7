/*
 * Shows indicator-light instructions fitted to the device type given in the door_type extra.
 * onCreate binds the views first, because initValues writes texts and visibility into them.
 * initValues then picks the title and which of the four hint lines appear, and initListener wires
 * the back button to finish.
 */
package vstc.device.smart.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;

public class SmartIndicatorStatusActivity extends SmartGlobalActivity implements View.OnClickListener {
    private ImageButton mBackIb;
    private TextView mHint1, mBackTxt, mHint2, mHint3,mHint4;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_indicator_light_status);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        mBackIb = (ImageButton) findViewById(R.id.ails_back_ib);
        mBackTxt = (TextView)findViewById(R.id.back_text);
        mHint1 = (TextView) findViewById(R.id.ails_hint_1);
        mHint2 = (TextView) findViewById(R.id.ails_hint_2);
        mHint3 = (TextView) findViewById(R.id.ails_hint_3);
        mHint4 = (TextView) findViewById(R.id.ails_hint_4);
    }

    private void initValues() {
        String type = getIntent().getStringExtra("door_type");
        // Without a door_type extra, every view keeps the text and visibility set in the layout,
        // including db1_tips.
        if (type != null) {
            // Plugs, plain or MQTT, show hints 1, 3 and 4 with plug texts, and hide hint 2.
            if (type.equals("PLUG") || type.equals("MQTT_PLUG")) {
                mBackTxt.setText(R.string.smart_light_hint1_add);
                mHint1.setVisibility(View.VISIBLE);
                mHint1.setText(R.string.smart_plug_instruction1_add);
                mHint2.setVisibility(View.GONE);
                mHint3.setVisibility(View.VISIBLE);
                mHint3.setText(R.string.smart_plug_instruction2_add);
                mHint4.setVisibility(View.VISIBLE);
                mHint4.setText(R.string.smart_plug_instruction3_add);
                findViewById(R.id.db1_tips).setVisibility(View.GONE);
            } else if (type.equals("LIGHT") || type.equals("MQTT_LIGHT")) {
                mBackTxt.setText(R.string.smart_light_hint1_add);
                mHint1.setVisibility(View.VISIBLE);
                mHint2.setVisibility(View.GONE);
                mHint3.setVisibility(View.GONE);
                mHint4.setVisibility(View.GONE);
                findViewById(R.id.db1_tips).setVisibility(View.GONE);
                mHint1.setText(R.string.smart_light_instruction_add);
            } else {
                mBackTxt.setText(R.string.smart_light_other_status);
                mHint1.setVisibility(View.VISIBLE);
                mHint2.setVisibility(View.VISIBLE);
                mHint3.setVisibility(View.VISIBLE);
                mHint4.setVisibility(View.VISIBLE);
                findViewById(R.id.db1_tips).setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        mBackIb.setOnClickListener(this);
    }

    /**
     * Converts scaled pixels to whole pixels, adding 0.5 before the int cast so positive values
     * round to the nearest pixel. For example, 15sp at scaledDensity 1.5 gives 22.5 plus 0.5,
     * which is 23.
     */
    private int sp2px(Context ctx, float spValue) {
        final float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ails_back_ib) {
            finish();
        }
    }

}
