/*
 * Shows a network tip page whose back icon closes the screen.
 */
package vstc.CSAIR.activity;

import android.os.Bundle;
import android.view.View;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class NetCheckTipActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_tip);

        findViewById(R.id.aowa_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetCheckTipActivity.this.finish();
            }
        });
    }
}
