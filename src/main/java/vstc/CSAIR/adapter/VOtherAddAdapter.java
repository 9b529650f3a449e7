/*
 * Shows each way to add a device as a horizontal row built in code: an image on the left, and
 * beside it a name over a detail line. Tapping a row starts the bean's Intent if it has one. The
 * list is kept by reference, and a null list gives no rows.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vstc.CSAIR.bean.adapter.VOterAddBean;

/**
 * The other ways to add a device: picture, name and a line of details per row; tapping a row
 * starts that way (its Intent).
 */
public class VOtherAddAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<VOterAddBean> mList;

    public VOtherAddAdapter(Context context, List<VOterAddBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public VOterAddBean getItem(int position) {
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
            // One 12 dp value, converted to pixels, pads the row on all sides and also separates
            // the texts from the image.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.img = new ImageView(mContext);
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Left padding only, so the name and details start one padding away from the image.
            texts.setPadding(padding, 0, 0, 0);
            holder.name = new TextView(mContext);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            holder.details = new TextView(mContext);
            holder.details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.details.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            texts.addView(holder.name);
            texts.addView(holder.details);
            row.addView(holder.img);
            // Width 0 with weight 1 gives the text column all the width left after the image, so
            // long details wrap instead of running past the row's edge.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VOterAddBean bean = getItem(position);
        // All three views are rebound on every call because a recycled row still holds the
        // previous option's image and text.
        holder.img.setImageResource(bean.getDrawable());
        holder.name.setText(bean.getName());
        holder.details.setText(bean.getDetals());
        // Replaces the previous listener on each bind so that a recycled row opens its current
        // option. The Intent is read when the row is tapped, and null means nothing happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = bean.getIntent();
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
        TextView details;
    }
}
