/*
 * A full-size popup advert that appears at the bottom of parent only when an image file is already
 * cached on external storage. Closing it deletes that file, so it is not shown again. Tapping the
 * image opens WebActivity with a link stored in shared preferences. If no link is stored, the tap
 * does nothing.
 */
package vstc.CSAIR.mk.widgts;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.devicesetting.WebActivity;

public class PopAdvertWindow extends PopupWindow implements View.OnClickListener{
    private Context mContext;

    /**
     * parent must already be laid out, because its current width and height become the popup size.
     */
    public PopAdvertWindow(Context context, View parent) {
        super(context);
        this.mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_advert_layout, null);
        setContentView(view);
        setWidth(parent.getWidth());
        setHeight(parent.getHeight());
        setOutsideTouchable(false);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // A background drawable is needed for a focusable PopupWindow to close on Back.
        setBackgroundDrawable(new BitmapDrawable());
        // The root view gets this listener too, but no case matches its id, so taps on the
        // backdrop are consumed and do nothing.
        view.setOnClickListener(this);
        view.findViewById(R.id.advert_pop_close).setOnClickListener(this);

        setAnimationStyle(R.style.wifiselectAnim);


        String pathString = Environment.getExternalStorageDirectory().getPath() + "/eye4/push/advertisement_pop.jpg";
        ImageView imageView = (ImageView) view.findViewById(R.id.advert_pop_img);
        imageView.setOnClickListener(this);

        File file = new File(pathString);

        // With no cached file the popup is built but never shown.
        if (file.exists()) {
            ImageLoader.getInstance().displayImage("file://" + pathString, imageView);
            showAtLocation(parent, Gravity.BOTTOM,0,0);
        }

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advert_pop_close:
                String pathString = Environment.getExternalStorageDirectory().getPath() + "/eye4/push/advertisement_pop.jpg";
                File file = new File(pathString);
                if (file.exists()) {
                    // Deleting the cached image means the next PopAdvertWindow finds no file and
                    // stays hidden.
                    file.delete();
                }
                dismiss();
                break;
            case R.id.advert_pop_img:

                String mqttPushLink = MySharedPreferenceUtil.getMqttPushInformation(mContext, "mqtt_push_pop_link");
                // With an empty link the tap returns early, so the popup stays open.
                if (mqttPushLink.equals("")) {
                    return;
                }
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("web_link_string",mqttPushLink);
                mContext.startActivity(intent);
                dismiss();
                break;
        }

    }
}
