/*
 * Shows indicator-light help with a back button. initValues reads an int door type (default 1) and
 * the SHOW_TYPE string. Whether or not the string is present, it sets the same title and shows all
 * four hints, and it reveals db1_tips only when the int is 3.
 */
package vstc.CSAIR.smart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class TIndicatorLightStatusActivity extends GlobalActivity implements View.OnClickListener{
    private final String TAG="TIndicatorLightStatusActivity";
    private Context mContext;

    private ImageButton ails_back_ib;
    private TextView back_text;
    private TextView ails_hint_1;
    private TextView ails_hint_2;
    private TextView ails_hint_3;
    private TextView ails_hint_4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_light_status);

        BaseApplication.getInstance().addActivity(this);
        mContext = this;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        ails_back_ib = (ImageButton) findViewById(R.id.ails_back_ib);
        back_text = (TextView) findViewById(R.id.back_text);
        ails_hint_1 = (TextView) findViewById(R.id.ails_hint_1);
        ails_hint_2 = (TextView) findViewById(R.id.ails_hint_2);
        ails_hint_3 = (TextView) findViewById(R.id.ails_hint_3);
        ails_hint_4 = (TextView) findViewById(R.id.ails_hint_4);
    }

    private void initValues() {
        // Callers that pass only SHOW_TYPE, like TAddTakePicDoorBellActivity, get the default 1,
        // so db1_tips is not made visible here for them.
        int type = getIntent().getIntExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 1);

        String name=getIntent().getStringExtra(TAddTakePicDoorBellActivity.SHOW_TYPE);
        if(name!=null){
            back_text.setText(com.common.R.string.smart_light_other_status);
            ails_hint_1.setVisibility(View.VISIBLE);
            ails_hint_2.setVisibility(View.VISIBLE);
            ails_hint_3.setVisibility(View.VISIBLE);
            ails_hint_4.setVisibility(View.VISIBLE);
            if(type ==3){
                findViewById(R.id.db1_tips).setVisibility(View.VISIBLE);
            }
        }else{
            back_text.setText(com.common.R.string.smart_light_other_status);
            ails_hint_1.setVisibility(View.VISIBLE);
            ails_hint_2.setVisibility(View.VISIBLE);
            ails_hint_3.setVisibility(View.VISIBLE);
            ails_hint_4.setVisibility(View.VISIBLE);
            if(type ==3){
                findViewById(R.id.db1_tips).setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        ails_back_ib.setOnClickListener(this);
    }

    /**
     * Converts sp to pixels with the font scale, rounding to nearest: 15sp at scaledDensity 1.5 is
     * 22.5, and adding 0.5 gives 23.
     */
    private int sp2px(Context context,float spVal){
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Only the back button is registered with this listener, so every other id falls to the
     * default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ails_back_ib://返回键
            finish();
            break;
        default:
            break;
        }
    }
}
