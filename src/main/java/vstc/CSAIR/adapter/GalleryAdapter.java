/*
 * Feeds a Gallery with scene devices. setData replaces the whole list and refreshes the view. Each
 * item is a vertical, centred stack of the device's image resource over its name, built in code
 * and reused through a holder tag.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.bean.AddSceneBean;

/**
 * The devices of a scene as a gallery strip: each item is the device's picture (its highlighted
 * one when chosen) over its name.
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AddSceneBean> mList = new ArrayList<AddSceneBean>();

    public GalleryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * show until setData runs again. A null list leaves it empty. It refreshes the view itself, so
     * callers need not call notifyDataSetChanged.
     */
    public void setData(ArrayList<AddSceneBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AddSceneBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
            item.setPadding(padding, padding, padding, padding);
            // Gallery.LayoutParams is deprecated along with the Gallery widget, which the
            // class-level SuppressWarnings covers. WRAP_CONTENT makes each item only as wide as
            // its image or name.
            item.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.pic = new ImageView(mContext);
            holder.name = new TextView(mContext);
            holder.name.setGravity(Gravity.CENTER);
            item.addView(holder.pic);
            item.addView(holder.name);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddSceneBean bean = getItem(position);
        // pic is used as a drawable resource id, so it must name a drawable. Image and name are
        // rebound on every call because a recycled item still shows the previous device.
        holder.pic.setImageResource(bean.pic);
        holder.name.setText(bean.name);
        return convertView;
    }

    private static class ViewHolder {
        ImageView pic;
        TextView name;
    }
}
