/*
 * Shows a full-screen dialog that pages through scanned Bluetooth LE results in a gallery, one
 * card per device, with a row of dots kept in step with the selected card. Touching outside the
 * dialog does not dismiss it. showDialog loads a list: it shows the dialog, sets a fresh adapter
 * over that list and rebuilds one dot per device. The gallery's selection events then move the
 * selected dot. A card's bind button reports its position to the callback set through
 * setBindSmartCallback, and its exit button cancels the dialog.
 */
package blue.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.polidea.rxandroidble2.scan.ScanResult;

import java.util.ArrayList;

import vstc.device.smart.R;
import vstc.device.smart.widgets.MyGallery;

/**
 * Full-screen dialog that pages through the Bluetooth devices found, one card each (its name and
 * address), with a dot per card. Binding a card reports its position to the callback; the close
 * button cancels the dialog.
 */
public class BlueSmartDialog extends Dialog implements AdapterView.OnItemSelectedListener {

    private final Context mContext;
    private final MyGallery dbs_gallery;
    private final LinearLayout idbs_index_container;
    /**
     * The adapter reads this field on every getCount and getView, so showDialog replaces the whole
     * list and sets a new adapter rather than editing the list.
     */
    private ArrayList<ScanResult> devices = new ArrayList<ScanResult>();
    /**
     * May stay null, and then the bind button does nothing.
     */
    private BindBlueCallBack callBack;

    public BlueSmartDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_smart);
        mContext = context;
        setCanceledOnTouchOutside(false);
        dbs_gallery = (MyGallery) findViewById(R.id.dbs_gallery);
        idbs_index_container = (LinearLayout) findViewById(R.id.idbs_index_container);
        // Registered once here, so every selection change in the gallery reaches onItemSelected.
        dbs_gallery.setOnItemSelectedListener(this);
    }

    public void setBindSmartCallback(BindBlueCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Cancels only when the dialog is showing, so calling this again, or calling it after
     * dismissal, has no effect.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * A null list becomes an empty one, which gives zero cards and zero dots. Dot i stands for
     * gallery position i, so 3 devices give 3 dots with the first selected.
     */
    public void showDialog(ArrayList<ScanResult> devices) {
        show();
        this.devices = devices == null ? new ArrayList<ScanResult>() : devices;
        dbs_gallery.setAdapter(new Adapter());
        idbs_index_container.removeAllViews();
        for (int i = 0; i < this.devices.size(); i++) {
            ImageView dot = new ImageView(mContext);
            dot.setPadding(8, 8, 8, 8);
            dot.setImageResource(R.drawable.smart_shelf_circle_selector);
            // Only the first dot starts selected, matching position 0 before any selection event
            // arrives.
            dot.setSelected(i == 0);
            idbs_index_container.addView(dot);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selects only the dot at position. Moving to card 2 of 3 selects dot 2 and clears dots 0
        // and 1. A position with no dot selects none.
        for (int i = 0; i < idbs_index_container.getChildCount(); i++) {
            idbs_index_container.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public ScanResult getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are reused, but every text, visibility and listener is set again on each call,
            // so a recycled card never keeps another position's label or click target.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_gallery_item_bind_smart, null);
            }
            ScanResult result = devices.get(position);
            String name = result.getBleDevice().getName();
            // When the name is null the label is the address alone. A device named Alarm gives
            // "Alarm " followed by its address.
            String label = (name == null ? "" : name + " ") + result.getBleDevice().getMacAddress();
            ((TextView) convertView.findViewById(R.id.ibs_device_ssid)).setText(label);
            ((TextView) convertView.findViewById(R.id.ibs_name)).setText(name == null ? "" : name);
            // The password row of the item layout is hidden on every card.
            convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.GONE);
            ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug);
            ((Button) convertView.findViewById(R.id.ibs_bind_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onClick(position);
                    }
                }
            });
            convertView.findViewById(R.id.ibs_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                }
            });
            return convertView;
        }
    }
}
