/*
 * Shows infrared remote entries as rows, each with an icon chosen by the entry's type string, a
 * localized type label and a display name. The list passed to the constructor is stored as is,
 * replacing the field's initial empty list, and getView reads rows straight from it. The
 * ViewHolder caches the three views of each inflated row, so recycled rows skip findViewById.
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
import vstc.CSAIR.utils.MyStringUtils;

public class RedRemoteAdapter extends BaseAdapter {
   private ArrayList<RemoteControlBean> redRemoteList = new ArrayList<>();

    private Context mContext;

    public RedRemoteAdapter(Context context, ArrayList<RemoteControlBean> remoteList){
        // Keeps the caller's list rather than a copy, so later changes to it show once the adapter
        // is notified.
        this.mContext = context;
        this.redRemoteList = remoteList;

    }

    @Override
    public int getCount() {
        return redRemoteList.size();
    }

    @Override
    public RemoteControlBean getItem(int position) {
        return redRemoteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.parts_rzi_i_item, null);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.parts_snapshot);
            holder.airType = (TextView) convertView.findViewById(R.id.parts_uid);
            holder.airname = (TextView) convertView.findViewById(R.id.parts_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Resetting to tv_icon first matters because rows are recycled. A type that matches none
        // of the exact, case-sensitive names below would otherwise keep the previous row's icon.
        holder.typeImage.setImageResource(R.drawable.tv_icon);
        if(redRemoteList.get(position).getType().equals("Tv")){
            holder.typeImage.setImageResource(R.drawable.rzi_tv);
        }else if(redRemoteList.get(position).getType().equals("Air")){
            holder.typeImage.setImageResource(R.drawable.rzi_ac);
        }else if(redRemoteList.get(position).getType().equals("Projector")){
            holder.typeImage.setImageResource(R.drawable.rzi_projector);
        }else if(redRemoteList.get(position).getType().equals("STB")){
            holder.typeImage.setImageResource(R.drawable.rzi_stb);
        }else if(redRemoteList.get(position).getType().equals("Box")){
            holder.typeImage.setImageResource(R.drawable.rzi_box);
        }else if(redRemoteList.get(position).getType().equals("Fan")){
            holder.typeImage.setImageResource(R.drawable.rzi_fan);
        }else if(redRemoteList.get(position).getType().equals("Switch")){
            holder.typeImage.setImageResource(R.drawable.rzi_switch);
        }

        // The type label comes from a string resource id that MyStringUtils.infraredTypeChange
        // picks for the type.
        holder.airType.setText(mContext.getString(MyStringUtils.infraredTypeChange(redRemoteList.get(position).getType())));
        // Names starting with "stu_" go to infraredStuNameChange together with the name stripped
        // of every "stu_" occurrence. All other names go to infraredNameChange with the raw name
        // and type.
        if(redRemoteList.get(position).getName().startsWith("stu_")){
            holder.airname.setText(MyStringUtils.infraredStuNameChange(mContext,redRemoteList.get(position).getName(),redRemoteList.get(position).getType(),redRemoteList.get(position).getName().replace("stu_","")));
        }else{
            holder.airname.setText(MyStringUtils.infraredNameChange(mContext,redRemoteList.get(position).getName(),redRemoteList.get(position).getType()));
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView typeImage;
        TextView airType;
        TextView airname;
    }


}
