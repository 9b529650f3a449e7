/*
 * Shows remote control entries as rows with their raw type and name text, plus an icon for TV
 * entries. The constructor keeps the caller's list and an inflater built from the context. getView
 * reuses recycled rows through a tagged ViewHolder, and the two notify overrides only call through
 * to BaseAdapter.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.CSAIR.bean.RemoteControlBean;
import vstc.CSAIR.client.R;

public class RemoteControlListAdapter extends BaseAdapter {
    private ArrayList<RemoteControlBean> remoteLists;
    private LayoutInflater mInflater;
    private Context contex;

    public RemoteControlListAdapter(Context context, ArrayList<RemoteControlBean> remoteList){
        this.contex = context;
        this.mInflater = LayoutInflater.from(context);
        this.remoteLists = remoteList;
    }

    @Override
    public int getCount() {
        return remoteLists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return remoteLists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.remotecontrol_listview, null);
            holder = new ViewHolder();
            holder.typeImage =(ImageView)convertView.findViewById(R.id.airIcon);
            holder.airType = (TextView) convertView.findViewById(R.id.airType);
            holder.airname = (TextView) convertView.findViewById(R.id.airName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type and name are shown as stored, with no translation.
        holder.airType.setText(remoteLists.get(position).getType());
        holder.airname.setText(remoteLists.get(position).getName());
        String name = remoteLists.get(position).getType();
        // Only "Tv" sets an icon. Any other type leaves the ImageView with the layout's image or,
        // on a recycled row, with the icon of the row shown there before. A null type would throw
        // here, because a string switch calls hashCode.
        switch (name){
            case "Tv":
                holder.typeImage.setImageResource(R.drawable.tv_icon);
                break;

        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }


    private class ViewHolder {
        private TextView airType;
        private TextView airname;
        private ImageView typeImage;

    }



}
