/*
 * Shows one image full screen in a gesture-enabled image view, with a back button that closes the
 * screen.
 */
package vstc.CSAIR.activity.tools;

import android.view.View;
import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.common.util.ImageLoder;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;

public class PicDetailsActivity extends BaseActivity {

    private GestureImageView photo_full_image;
    private ImageView pic_back;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_picdetails);
    }

    @Override
    public void initView() {
        // Views are found by hand here, so the layout must contain both ids.
        photo_full_image = (GestureImageView) findViewById(R.id.photo_full_image);
        pic_back = (ImageView) findViewById(R.id.pic_back);
    }

    @Override
    public void setListenner() {
        pic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The image source is the "file" string extra, passed to ImageLoder as is. Without it
        // there is nothing to show, so the screen closes.
        if(null != getIntent().getStringExtra("file")){
            ImageLoder.getLoder().dispaly(this,getIntent().getStringExtra("file"),photo_full_image);
        }else {
            finish();
        }
    }
}
