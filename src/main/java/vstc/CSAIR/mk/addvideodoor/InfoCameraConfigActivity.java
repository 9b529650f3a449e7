/*
 * Static info page showing one picture, with a back arrow that just finishes it.
 */
package vstc.CSAIR.mk.addvideodoor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.util.LanguageUtil;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class InfoCameraConfigActivity extends GlobalActivity {
    private ImageView iv_info;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_info_cameraconfig);

        findViewById(R.id.aowa_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_info = (ImageView) findViewById(R.id.iv_info);
        // Picks the picture by language: info_c90s_img when LanguageUtil.isLunarSetting() is true,
        // the _en variant otherwise.
        if (LanguageUtil.isLunarSetting()) {
            iv_info.setImageResource(R.drawable.info_c90s_img);
        }else {
            iv_info.setImageResource(R.drawable.info_c90s_img_en);
        }

    }
}
