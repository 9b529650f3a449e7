/*
 * Shows sensors as rows, each with a type icon and a label. getView maps the sensor's integer type
 * to a background drawable and a localized type name. It then overwrites the label with the
 * sensor's own name when that name is usable. The list handed to the constructor is kept and read
 * directly, and the ViewHolder holds each row's two views between recycles.
 */
package vstc.CSAIR.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.data.LocalCameraData;

import java.util.ArrayList;

import vstc.CSAIR.bean.Sensor;
import vstc.CSAIR.client.R;

public class RfListAdapter extends BaseAdapter {
    /**
     * Public, and replaced in the constructor by the caller's list; getCount and getView read
     * whichever list it points to at call time.
     */
    public ArrayList<Sensor> list = new ArrayList<>();
    Context mContent;
    LayoutInflater inflater;


    public RfListAdapter(ArrayList<Sensor> list,Context mContent){
        this.mContent = mContent;
        this.list = list;
        inflater = LayoutInflater.from(mContent);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Sensor getItem(int position) {
        return list.get(position);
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
            convertView = inflater.inflate(
                    R.layout.parts_sensorview, null);
            holder.sensorview_snapshot = (ImageView) convertView.findViewById(R.id.sensorview_snapshot);

            holder.sensorview_name = (TextView) convertView.findViewById(R.id.sensorview_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Sensor data = list.get(position);
        String name = data.getName();
        LocalCameraData.getCameraName(data.getBinddevice());
        // The known codes are 1, 2, 3, 4, 7, 8, 9 and 11. For any other code neither the
        // background nor the label is set here, so a recycled row keeps the previous row's icon
        // and label unless the name below replaces the label.
        int type = data.getType();

        if(type == 7){
            holder.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_remote);
            holder.sensorview_name.setText(mContent.getResources().getString(com.common.R.string.smart_sensor_type_remote));
        }else if(type == 1){
            holder.sensorview_name.setText(mContent.getResources().getString(com.common.R.string.sensor_type_door));
            holder.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_ma);
        }else if (type == 2){
            holder.sensorview_name.setText(mContent.getResources().getString(com.common.R.string.sensor_type_infrared));
            holder.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_alarm_infrared);
        }else if (type ==3){
            holder.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_smoke);
            holder.sensorview_name.setText(mContent.getResources().getString(com.common.R.string.sensor_type_smoke));
        }else if (type == 4){
            holder.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_eeling);
            holder.sensorview_name.setText(mContent.getResources().getString(com.common.R.string.sensor_type_gas));
        }else if (type == 8){
            holder.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_siren);
            holder.sensorview_name.setText(mContent.getResources().getString(com.common.R.string.sensor_type_siren));
        }else if (type == 9){
            holder.sensorview_name.setText(mContent.getResources().getString(com.common.R.string.sensor_type_shock));
            holder.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_shake);
        }else if (type == 11){
            holder.sensorview_name.setText(mContent.getResources().getString(com.common.R.string.sensor_type_curtain));
            holder.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_alarm_curtain);
        }

        /* 防区名称: without a usable name the type label set above stays */
        if (name != null && name.trim().length() != 0 && !name.equals("null")) {
            // Example: a sensor with type 3 and name "Kitchen" gets the smoke icon and the label
            // "Kitchen". With the name "null" or "  " it keeps the smoke type label.
            holder.sensorview_name.setText(name);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView sensorview_snapshot;
        TextView sensorview_name;
    }


}
