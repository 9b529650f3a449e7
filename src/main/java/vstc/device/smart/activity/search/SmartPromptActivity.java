/*
 * Picks the illustration and instruction text from the device type and keeps Next disabled until
 * the confirmation box is ticked. On Next it forwards the same type to the following screen and
 * then closes itself. The status link opens the indicator explanation with the type but leaves
 * this screen on the stack.
 */
package vstc.device.smart.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;

/**
 * First step of adding a smart device (extra "door_type": LIGHT, PLUG, MQTT_LIGHT, MQTT_PLUG,
 * TOP_LIGHT, PIC_SMOKE, BLUE_SMOKE or D2C): shows how to put the device into pairing mode. Once
 * the user confirms the indicator blinks, Next goes on to the Bluetooth search (BLUE_SMOKE, D2C)
 * or to the router selection in access-point mode (the others). The status link explains the
 * other indicator states.
 */
public class SmartPromptActivity extends SmartGlobalActivity implements View.OnClickListener {

    private String type;
    private Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_prompt);
        type = getIntent().getStringExtra("door_type");
        if (type == null) {
            // A missing type is treated as a plug, so the plug pictures show and Next leads to the
            // router selection.
            type = "PLUG";
        }
        ImageButton back = (ImageButton) findViewById(R.id.asp_back_ib);
        ImageView image = (ImageView) findViewById(R.id.asp_image_iv);
        TextView hint = (TextView) findViewById(R.id.asp_hint_tv);
        CheckBox confirm = (CheckBox) findViewById(R.id.asp_confirm_cb);
        TextView status = (TextView) findViewById(R.id.asp_status_tv);
        nextBtn = (Button) findViewById(R.id.asp_next_btn);

        // These are substring tests: LIGHT, MQTT_LIGHT and TOP_LIGHT take the light branch, PLUG
        // and MQTT_PLUG the plug branch. Every other type, including PIC_SMOKE, BLUE_SMOKE and
        // D2C, gets the smoke pictures.
        if (type.contains("LIGHT")) {
            image.setImageResource(R.drawable.smart_add_new_light);
            hint.setText(R.string.smart_light_instruction_add);
        } else if (type.contains("PLUG")) {
            image.setImageResource(R.drawable.smart_add_new_plug);
            hint.setText(R.string.smart_plug_instruction1_add);
        } else {
            image.setImageResource(R.drawable.smart_add_new_smoke);
            hint.setText(R.string.smart_smoke_instruction_add);
        }
        nextBtn.setEnabled(false);
        confirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Follows the box both ways, so unticking disables Next again.
                nextBtn.setEnabled(isChecked);
            }
        });
        back.setOnClickListener(this);
        status.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.asp_back_ib) {
            finish();
        } else if (id == R.id.asp_status_tv) {
            Intent intent = new Intent(this, SmartIndicatorStatusActivity.class);
            intent.putExtra("door_type", type);
            startActivity(intent);
        } else if (id == R.id.asp_next_btn) {
            Intent intent;
            // Exact, case-sensitive match: only these two go to the Bluetooth search. Every other
            // type, PIC_SMOKE included, goes to the router list with isAP set.
            if (type.equals("BLUE_SMOKE") || type.equals("D2C")) {
                intent = new Intent(this, SmartBlueSearchActivity.class);
            } else {
                intent = new Intent(this, SmartSelectWiFiActivity.class);
                intent.putExtra("isAP", true);
            }
            intent.putExtra("door_type", type);
            startActivity(intent);
            // Because this screen closes here, Back on the next screen skips the prompt.
            finish();
        }
    }
}
