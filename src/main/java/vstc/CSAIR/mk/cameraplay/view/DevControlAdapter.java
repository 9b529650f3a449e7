/*
 * Shows one list row per RziInfraredDevice, with an icon and a label. getView turns each device
 * into a row: it picks the icon from the device's type string and from the statue field, then sets
 * the label from the device's name through MyStringUtils. The adapter keeps the list object it was
 * built with and reads it on every getCount, getItem and getView call. The one-argument
 * notifyDataSetChanged refills that same list object and then triggers a redraw.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.MyStringUtils;

public class DevControlAdapter extends BaseAdapter {
    /**
     * The adapter holds the caller's list object, not a copy made here. Because
     * notifyDataSetChanged clears and refills this same object, the caller's list changes along
     * with the adapter's.
     */
    private List<RziInfraredDevice> devData;
    private Context context;
    /**
     * Selects which icon set getView uses. The value 2 picks the plain drawables and any other
     * value picks the "_03" variants. Nothing in this class assigns it, so it stays 2 unless code
     * in the same package changes it.
     */
    int statue = 2;

    public DevControlAdapter(Context context, List<RziInfraredDevice> devData) {
        super();
        this.context = context;
        this.devData = devData;

    }

    @Override
    public int getCount() {
        return devData.size();
    }

    @Override
    public RziInfraredDevice getItem(int position) {
        return devData.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id names a position, not a device. After a refill
        // the same id can refer to a different device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        View mView;
        // Rows are inflated and their children looked up only when there is no view to recycle. A
        // recycled row gets its cached holder back from the tag, which saves a findViewById call
        // each time a row scrolls in.
        if (null == convertView) {
            mView = LayoutInflater.from(context).inflate(R.layout.cameraplay_dev_control_item, null);
            mHolder = new ViewHolder();
            mHolder.mImg = (ImageView) mView.findViewById(R.id.btn);
            mHolder.mText = mView.findViewById(R.id.tv);
            mView.setTag(mHolder);
        } else {
            mView = convertView;
            mHolder = (ViewHolder) mView.getTag();
        }
        // Cases match the type string exactly and are case-sensitive. A type with no case leaves
        // the ImageView untouched, so a recycled row keeps the previous row's icon. A null type
        // throws NullPointerException when the switch runs.
        switch (devData.get(position).type) {
            case "Tv":
                // For example, type "Tv" with statue 2 gives control_tv_online, and statue 0 gives
                // control_tv_online_03.
                if (statue == 2) {
                    mHolder.mImg.setImageResource(R.drawable.control_tv_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_tv_online_03);
                }
                break;
            case "Air":
                if (statue == 2) {
                    mHolder.mImg.setImageResource(R.drawable.control_airconditioner_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_airconditioner_online_03);
                }
                break;
            case "Projector":
                if (statue == 2) {
                    mHolder.mImg.setImageResource(R.drawable.control_projector_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_projector_online_03);
                }
                break;
            case "STB":
                if (statue == 2) {
                    mHolder.mImg.setImageResource(R.drawable.control_tvbox_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_tvbox_online_03);
                }
                break;
            case "Box":
                if (statue == 2) {
                    mHolder.mImg.setImageResource(R.drawable.control_box_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_box_online_03);
                }
                break;

            case "Fan":
                if (statue == 2) {
                    mHolder.mImg.setImageResource(R.drawable.control_fan_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_fan_online_03);
                }
                break;
            case "Switch":
                if (statue == 2) {
                    mHolder.mImg.setImageResource(R.drawable.control_infrared_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_infrared_online_03);
                }
                break;
            // The Zigbee cases also set the label from the raw name, but the step after the switch
            // overwrites the label for every row.
            case "Zigbee_Bulb":
                if (statue == 2) {
                    mHolder.mText.setText(devData.get(position).name);
                    mHolder.mImg.setImageResource(R.drawable.control_lamp_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_lamp_online_03);
                    mHolder.mText.setText(devData.get(position).name);
                }
                break;
            case "Zigbee_Socket":
                if (statue == 2) {
                    mHolder.mText.setText(devData.get(position).name);
                    mHolder.mImg.setImageResource(R.drawable.control_plug_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_plug_online_03);
                    mHolder.mText.setText(devData.get(position).name);
                }
                break;
            case "Zigbee_Environment":
                if (statue == 2) {
                    mHolder.mText.setText(devData.get(position).name);
                    mHolder.mImg.setImageResource(R.drawable.control_environment_online);
                } else {
                    mHolder.mImg.setImageResource(R.drawable.control_environment_online_03);
                    mHolder.mText.setText(devData.get(position).name);
                }
                break;

        }
        // Names beginning with "stu" go through infraredStuNameChange, which also receives the
        // the_custom string resource. All other names go through infraredNameChange. Both calls
        // pass the device's name and type.
        if (devData.get(position).name.startsWith("stu")){
            mHolder.mText.setText(MyStringUtils.infraredStuNameChange(context, devData.get(position).name,devData.get(position).type, context.getString(com.common.R.string.the_custom)));
        }else {
            mHolder.mText.setText(MyStringUtils.infraredNameChange(context, devData.get(position).name,devData.get(position).type));
        }
        return mView;
    }

    private class ViewHolder {
        ImageView mImg;
        TextView mText;
    }
    /**
     * Refills the held list in place, then calls BaseAdapter's notifyDataSetChanged so the list
     * view asks for its count and rows again.
     */
    public void notifyDataSetChanged(List<RziInfraredDevice> devices) {
        devData.clear();
        devData.addAll(devices);
        super.notifyDataSetChanged();
    }
}
