/*
 * Shows a confirmation screen for adding a shared device, built from a JSON string passed in by
 * newIntent. onCreate parses that string and puts its ID value into a formatted tip. The cancel
 * button closes the screen.
 */
package vstc.CSAIR.mk.deviceshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class SharedAddActivity extends GlobalActivity {
    /**
     * Extra key written by newIntent and read in onCreate.
     */
    private static final String INTENT_EXTRA_INFO="SharedAddActivity_camera_info";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_add);
        BaseApplication.getInstance().addActivity(this);
        try {
            String info=this.getIntent().getStringExtra(INTENT_EXTRA_INFO);
            // Malformed JSON throws JSONException, which is caught below, so the tip text view
            // keeps its layout text.
            JSONObject object=new JSONObject(info);
            TextView tipTv=(TextView)this.findViewById(R.id.add_tip_tv);
            // optString returns an empty string when the payload has no ID key, so the tip is
            // still formatted, just with an empty ID.
            String tip=String.format(getResources().getString(com.common.R.string.shared_add_tip),object.optString("ID"));
            tipTv.setText(tip);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedAddActivity.this.finish();
            }
        });
    }

    public static Intent newIntent(Context context,String info){
        Intent intent=new Intent(context,SharedAddActivity.class);
        intent.putExtra(INTENT_EXTRA_INFO,info);
        return intent;
    }
}
