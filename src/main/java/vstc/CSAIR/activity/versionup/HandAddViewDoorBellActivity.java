/*
 * Offers two doorbell models in a radio group, with DB1 preselected. Next opens AddVideoDoorTip
 * with a boolean "V3" extra that is true only when the second option is selected. This screen
 * stays open under the next one, so going back returns to the choice.
 */
package vstc.CSAIR.activity.versionup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.addvideodoor.AddVideoDoorTip;
import vstc.CSAIR.widgets.SimpleScreen;

/**
 * Adds a video doorbell by hand: the user picks the model (DB1, or DB1-V3 with the O11) and goes
 * on to the doorbell's first add step, the V3 models with the "V3" flag.
 */
public class HandAddViewDoorBellActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = SimpleScreen.page(this, R.string.net_doorname);
        int padding = SimpleScreen.dip(this, 16);
        final RadioGroup models = new RadioGroup(this);
        models.setPadding(padding, padding, padding, padding);
        final RadioButton db1 = new RadioButton(this);
        // Generated ids let the RadioGroup keep only one button checked and let the click handler
        // compare ids.
        db1.setId(View.generateViewId());
        db1.setText("DB1");
        final RadioButton db1v3 = new RadioButton(this);
        db1v3.setId(View.generateViewId());
        db1v3.setText("DB1-V3 / O11");
        models.addView(db1);
        models.addView(db1v3);
        // With DB1 preselected the group always has a checked button, so "V3" is false unless the
        // user picks the second option.
        db1.setChecked(true);
        page.addView(models);
        Button next = new Button(this);
        next.setText(R.string.hand_add_view_doorbell_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HandAddViewDoorBellActivity.this, AddVideoDoorTip.class);
                // Compares ids at tap time, so the current choice is sent, not the one made when
                // the screen opened.
                intent.putExtra("V3", models.getCheckedRadioButtonId() == db1v3.getId());
                startActivity(intent);
            }
        });
        page.addView(next);
        setContentView(page);
    }
}
