/*
 * Feeds a grid of preset snapshot tiles; each map in the list gives an image file path under
 * "filePath" and an "index". Images load through ImageLoader from local files, and
 * notifyDataSetChanged(boolean) toggles the delete marker on every tile at once. The
 * three-argument constructor empties ImageLoader's memory and disk caches so that files rewritten
 * at the same path are loaded again.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import vstc.CSAIR.client.R;

public class PreserAdapter extends BaseAdapter {
    private Context mContxt;
    private List<Map<String, Object>> data;
    private boolean isDelete = false;
    /**
     * Tile width in pixels. It is 0 with the two-argument constructor, which also leaves the
     * caches untouched.
     */
    private int itemWidth;

    private class ViewHolder {
        ImageView imageView;
        ImageView delete;
    }

    public PreserAdapter(Context mContxt, List<Map<String, Object>> data) {
        this.mContxt = mContxt;
        this.data = data;
    }

    public PreserAdapter(Context mContxt, List<Map<String, Object>> data, int itemWidth) {
        this.mContxt = mContxt;
        this.data = data;
        this.itemWidth = itemWidth;
        //避免缓存
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Map<String, Object>> getList() {
        return data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContxt).inflate(R.layout.preset_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);

            // Height is fixed once per inflated view at 360/700 of the width using integer
            // division, e.g. width 350 gives 180 and width 500 gives 257.
            convertView.setTag(holder);
            // 高度按 700:360 的比例计算
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth * 360 / 700));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String userImagePath = (String) data.get(position).get("filePath");
        int index = (int) data.get(position).get("index");
        try {
                ImageLoader.getInstance().displayImage("file://" + userImagePath, holder.imageView);
                if (isDelete) {
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    holder.delete.setVisibility(View.GONE);
                }
        } catch (Exception e) {
            e.printStackTrace();
            holder.imageView.setImageResource(R.color.gray);
        }
        return convertView;
    }

    /**
     * Sets delete mode for all tiles and rebinds every visible row so the markers update.
     */
    public void notifyDataSetChanged(boolean isDelete){
        this.isDelete = isDelete;
        this.notifyDataSetChanged();
    }

}
