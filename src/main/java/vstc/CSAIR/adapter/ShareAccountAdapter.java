/*
 * Shows each shared account as a row inflated from a layout, with a round avatar and a name. The
 * list passed in is kept by reference, so changes to it appear after notifyDataSetChanged. A null
 * list shows no rows.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import vstc.CSAIR.bean.D1ShareUser;
import vstc.device.smart.R;
import vstc.device.smart.widgets.CircleImageView;

/**
 * The accounts a device is shared with: avatar and name per row (a placeholder when the account
 * has no name).
 */
public class ShareAccountAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<D1ShareUser> mListData;

    public ShareAccountAdapter(Context context, ArrayList<D1ShareUser> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public D1ShareUser getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout_ attributes are dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_list_item_share_account, null);
            holder = new ViewHolder();
            holder.isa_circle = (CircleImageView) convertView.findViewById(R.id.isa_circle);
            holder.isa_name = (TextView) convertView.findViewById(R.id.isa_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        D1ShareUser bean = getItem(position);
        // TextUtils.isEmpty covers both null and "", so either one shows the placeholder string.
        if (TextUtils.isEmpty(bean.realname)) {
            holder.isa_name.setText(mContext.getString(R.string.smart_no_nickname));
        } else {
            holder.isa_name.setText(bean.realname);
        }
        // The avatar is handed to the shared ImageLoader, which loads it and sets it into the view
        // later. Any exception it throws is printed, and the row keeps its name.
        if (bean.avatar != null) {
            try {
                ImageLoader.getInstance().displayImage(bean.avatar, holder.isa_circle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing the image matters for recycled rows, which would otherwise keep the
            // previous account's avatar.
            holder.isa_circle.setImageDrawable(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView isa_circle;
        TextView isa_name;
    }
}
