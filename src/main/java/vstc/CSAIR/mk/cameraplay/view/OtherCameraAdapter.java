/*
 * Supplies a list or grid with one tile per camera, each showing a stored snapshot and the camera
 * name. Each entry in the backing list is a map read by the keys "cameraid" and "camera_name". The
 * id locates a snapshot file under ContentCommon.BASE_SDCARD_IMAGES and is also used to look up
 * the device model in shared preferences. Tile height follows the item width given to the
 * three-argument constructor or to setItemViewWidth. notifyDataSetChanged(List) swaps the whole
 * list before redrawing.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.client.R;

public class OtherCameraAdapter extends BaseAdapter {
    private Context mContxt;
    private List<Map<String, Object>> data;
    /**
     * Tile width in pixels. It stays 0 with the two-argument constructor unless setItemViewWidth
     * is called, and it is read only when a new row view is inflated, so a later change does not
     * resize views that are already being recycled.
     */
    private int itemWidth;
    private class ViewHolder {
        ImageView imageView;
        TextView tv;
    }

    public OtherCameraAdapter(Context context, List<Map<String, Object>> data) {
        mContxt = context;
        this.data = data;
    }
    public OtherCameraAdapter(Context context, List<Map<String, Object>> data, int itemWidth) {
        mContxt = context;
        this.data = data;
        this.itemWidth = itemWidth;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return (String)data.get(position).get("camera_name");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the position of the first entry whose "cameraid" equals device_uid, or 0 when none
     * matches, which a caller cannot tell apart from a match at the first position. device_uid
     * must not be null because equals is called on it.
     */
    public int getItemIndex(String device_uid){
        for (int i = 0; i < data.size(); i++) {
            if (device_uid.equals(data.get(i).get("cameraid"))){
                return i;
            }
        }
        return 0;
    }

    public List<Map<String, Object>> getList() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContxt).inflate(R.layout.cameraplay_othercamera_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.tv = (TextView) convertView.findViewById(R.id.name);
            // The tag lets recycled views skip findViewById. The layout params that follow fix the
            // height with integer division, e.g. width 640 gives 360 and width 300 gives 168.
            convertView.setTag(holder);
            // 高度按 640:360 的比例计算
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth * 360 / 640));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Model type "2" is letterboxed on black with FIT_CENTER; every other type is stretched to
        // fill the tile with FIT_XY.
        String device_uid = (String) data.get(position).get("cameraid");
        // 判断设备类型
        if (MySharedPreferenceUtil.getDeviceInformation(mContxt, device_uid, "device_model_type").equals("2")) {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imageView.setBackgroundColor(Color.parseColor("#ff000000"));
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        String camera_imgFileName = ContentCommon.BASE_SDCARD_IMAGES + data.get(position).get("cameraid");
        File file = new File(ContentCommon.BASE_SDCARD_IMAGES.replace("file://", "") + data.get(position).get("cameraid"));
        if (file.exists()) {
            ImageLoader.getInstance().displayImage(camera_imgFileName, holder.imageView);
        } else {
            // 按产品类型选择默认图
            if ("VSTC".equals("GENIUS")) {
                holder.imageView.setImageResource(R.color.gray);
            } else if ("VSTC".equals("VSTC")){
                holder.imageView.setImageResource(R.drawable.bg_main_camrea);
            } else {
                holder.imageView.setImageResource(R.color.gray);
            }
        }
        holder.tv.setText((String)data.get(position).get("camera_name"));

        return convertView;
    }

    /**
     * Replaces the backing list reference rather than copying the list, then triggers the
     * framework refresh.
     */
    public void notifyDataSetChanged(List<Map<String, Object>> data){
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void setItemViewWidth(int width) {
        this.itemWidth = width;
    }
}
