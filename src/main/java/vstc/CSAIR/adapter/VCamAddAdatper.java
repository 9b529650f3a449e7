/*
 * Shows camera models, each as a picture over a centred name built in code, and starts an activity
 * when an item is tapped. The list is kept by reference, and a null list gives no items. The
 * bean's Intent is fetched at tap time, and a null Intent makes the tap do nothing.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.content.Intent;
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

import vstc.CSAIR.helper.bean.AddCamBean;

/**
 * The camera models on the add-camera grid: picture over name; tapping one starts adding it
 * (its Intent).
 */
public class VCamAddAdatper extends BaseAdapter {

    private final Context mContext;
    private final List<AddCamBean> mList;

    public VCamAddAdatper(Context context, List<AddCamBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AddCamBean getItem(int position) {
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
            // 10 dp on all sides, converted to pixels for this screen and truncated.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            item.setPadding(padding, padding, padding, padding);
            // MATCH_PARENT width fills the cell or row the AdapterView gives the item; the height
            // follows its content.
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.img = new ImageView(mContext);
            holder.name = new TextView(mContext);
            holder.name.setGravity(Gravity.CENTER);
            item.addView(holder.img);
            item.addView(holder.name);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture it.
        final AddCamBean bean = getItem(position);
        holder.img.setImageResource(bean.getImgRes());
        holder.name.setText(bean.getName());
        // The listener is set on every bind, replacing the old one. Without this, a recycled item
        // would start the Intent of the model it showed before.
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
    }
}
