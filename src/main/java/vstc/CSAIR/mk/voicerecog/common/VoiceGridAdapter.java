/*
 * Feeds a grid with one image per map in listCamera and reports taps through
 * GridCallBack.bindCamera, passing that entry's "cameraid" value. The list is stored by reference,
 * so changes the caller makes to it show up here on the next bind. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import vstc.CSAIR.client.R;

public class VoiceGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> listCamera = null;
    private GridCallBack mGridCallBack;

    public VoiceGridAdapter(Context mContext, List<Map<String, Object>> listCamera, GridCallBack mGridCallBack) {
        this.mContext = mContext;
        this.listCamera = listCamera;
        this.mGridCallBack = mGridCallBack;
    }

    @Override
    public int getCount() {
        // listCamera must not be null, or this throws. An empty list gives an empty grid.
        return listCamera.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return listCamera.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder holder;
        if (convertView == null) {
            // Inflation happens only when there is no recycled view. The holder is stored in the
            // tag so reused views skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.voice_grid_item, null);
            holder = new ViewHolder();
            holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast requires the "cameraid" value to be a String or absent. If it is absent, null
        // is passed to bindCamera.
        final String uids = (String) listCamera.get(position).get("cameraid");
        // A fresh listener is set on every bind, so a recycled view reports the id of its current
        // position rather than the one it was inflated for.
        holder.iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridCallBack != null) mGridCallBack.bindCamera(uids);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_item;
    }
}
