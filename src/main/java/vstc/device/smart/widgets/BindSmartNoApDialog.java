/*
 * Shows a full-screen gallery of cards, one per OneDev, where the user names each device found and
 * then binds or dismisses it. showDialog creates a BindSmartNoApAdapter over the list and builds
 * one index dot per item. updateDialog swaps in a new list on that same adapter and rebuilds the
 * dots, so it needs an earlier showDialog. getView picks each card's title, default name and image
 * from the device's numeric type and writes the chosen or typed name straight into that OneDev's
 * devname. The bind and exit buttons then pass the same OneDev to the BindSmartNoApCallBack with
 * true or false.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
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

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.device.smart.R;
import vstc.device.smart.able.BindSmartNoApCallBack;

public class BindSmartNoApDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemSelectedListener{

    private MyGallery dbs_gallery;
    /**
     * Starts empty so getCount returns 0 before any list is given. Afterwards it is the caller's
     * list itself, so devname writes in getView land in the caller's objects.
     */
    private ArrayList<OneDev> data = new ArrayList<OneDev>();

    private Context mContext;
    private LinearLayout idbs_index_container;
    private BindSmartNoApAdapter bindSmartAdapter;
    private BindSmartNoApCallBack bindSmartCallBack;
    /**
     * Null when the one-argument constructor is used; getView chooses by dev.type and never reads
     * this field.
     */
    private String type;
    /**
     * Names the user typed, keyed by gallery position. They are kept across recycling and across
     * updateDialog, so a new list reuses edits by index.
     */
    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    private static final String TAG = "BindSmartDialog";
    /**
     * The layout must be set before initViews finds the gallery and dot container in it; touching
     * outside does not cancel the dialog.
     */
    public BindSmartNoApDialog(Context context) {
        super(context,R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_smart);
        mContext = context;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
        
    }
    /**
     * Same setup as the other constructor, but also stores type.
     */
    public BindSmartNoApDialog(Context context,String type) {
        super(context,R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_smart);
        this.type = type;
        mContext = context;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
        
    }

    private void initViews() {
        dbs_gallery = (MyGallery) this.findViewById(R.id.dbs_gallery);
        idbs_index_container = (LinearLayout) this.findViewById(R.id.idbs_index_container);
    }
    
    private void initValues() {
    }
    
    private void initListener() {
        dbs_gallery.setOnItemSelectedListener(this);
    }

    public void cancelDialog(){
        // Cancels only while showing; on a hidden dialog this is a no-op.
        if(this.isShowing())
            this.cancel();
    }
    
    /**
     * Shows the dialog first, then attaches a new adapter and rebuilds one dot per item with only
     * the first selected, matching the gallery's start. The adapter made here is the one
     * updateDialog later reuses.
     */
    public void showDialog(ArrayList<OneDev> datas){
        this.show();
        data = datas;
        bindSmartAdapter = new BindSmartNoApAdapter(mContext);
        dbs_gallery.setVerticalFadingEdgeEnabled(false);
        dbs_gallery.setHorizontalFadingEdgeEnabled(false);
        dbs_gallery.setAdapter(bindSmartAdapter);
        idbs_index_container.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ImageView tempImageView = new ImageView(mContext);
            tempImageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tempImageView.setPadding(8, 8, 8, 8);
            tempImageView.setImageResource(R.drawable.smart_shelf_circle_selector);
            tempImageView.setSelected(i==0);
            idbs_index_container.addView(tempImageView);
        }
    }
    public void showDialog(ArrayList<OneDev> datas,int type){      
        showDialog(datas);
    }
    /**
     * type is stored after the adapter is attached; the adapter itself reads only dev.type.
     */
    public void showDialog(ArrayList<OneDev> datas,String type){
        showDialog(datas);
        this.type = type;
    }
    /**
     * Keeps the current adapter and only swaps the list it reads, then tells it the data changed.
     * bindSmartAdapter is created only in showDialog, so calling this first throws a
     * NullPointerException. The dots are rebuilt with the first one lit again, whichever card is
     * showing.
     */
    public void updateDialog(ArrayList<OneDev> datas){
        data = datas;
        bindSmartAdapter.notifyDataSetChanged();
        idbs_index_container.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ImageView tempImageView = new ImageView(mContext);
            tempImageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tempImageView.setPadding(8, 8, 8, 8);
            tempImageView.setImageResource(R.drawable.smart_shelf_circle_selector);
            tempImageView.setSelected(i==0);
            idbs_index_container.addView(tempImageView);
        }
    }
    
    /**
     * Reads the data field on every call, so a list set by updateDialog takes effect once
     * notifyDataSetChanged runs.
     */
    class BindSmartNoApAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        public BindSmartNoApAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public OneDev getItem(int arg0) {
            return data.get(arg0);
        }
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Inflates and caches the child views once per new view. This holder has no password
            // view, so the password row is not touched here.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.smart_gallery_item_bind_smart, null);
                holder = new ViewHolder();
                holder.ibs_device_ssid = (TextView)convertView.findViewById(R.id.ibs_device_ssid);
                holder.ibs_name = (DelEditText)convertView.findViewById(R.id.ibs_name);
                holder.ibs_bind_btn = (Button)convertView.findViewById(R.id.ibs_bind_btn);
                holder.ibs_exit = (ImageView)convertView.findViewById(R.id.ibs_exit);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // The watcher and both button listeners capture dev, so they act on this card's device
            // even after the view is recycled.
            final OneDev dev = data.get(position);
            
            String sn = "";
            // Pick the first default name (base name + number) not yet taken by a device
            for (int i = 1; i < 15; i++) {
                // The five matched type codes pick one of three name bases, and each match also
                // sets the card title from that same base. Suffixes run 1 to 14: if base1 is taken
                // and base2 is free, sn is base2. If dev.type matches none, or all 14 names exist,
                // sn stays empty and the title keeps whatever text the view already had.
                if (dev.type == 67) {
                    OneDev nameChecker = new OneDev();  
                    boolean hasShare = nameChecker.checkSameName(mContext, mContext.getString(R.string.smart_sensor_Doorbell) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_sensor_Doorbell) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_sensor_Doorbell)));
                        break;
                    }
                }else if(dev.type == 32){
                    OneDev nameChecker = new OneDev();  
                    boolean hasShare = nameChecker.checkSameName(mContext, mContext.getString(R.string.smart_zigbee_light) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_zigbee_light) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_zigbee_light)));
                        break;
                    }
                }else if(dev.type == 16){
                    OneDev nameChecker = new OneDev();  
                    boolean hasShare = nameChecker.checkSameName(mContext, mContext.getString(R.string.smart_life_sit) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_life_sit) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_life_sit)));
                        break;
                    }
                }else if(dev.type == -96){
                    OneDev nameChecker = new OneDev();  
                    boolean hasShare = nameChecker.checkSameName(mContext, mContext.getString(R.string.smart_zigbee_light) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_zigbee_light) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_zigbee_light)));
                        break;
                    }
                }else if(dev.type == -112){
                    OneDev nameChecker = new OneDev();  
                    boolean hasShare = nameChecker.checkSameName(mContext, mContext.getString(R.string.smart_life_sit) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_life_sit) + i;
                        holder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, mContext.getResources().getString(R.string.smart_life_sit)));
                        break;
                    }
                }
            }
            // Detaches the old watcher before the default name is set, so setText writes it
            // neither into hashMap nor into the device a recycled view showed earlier.
            if (holder.watcher != null) holder.ibs_name.removeTextChangedListener(holder.watcher);
            holder.ibs_name.setText(sn);
            
            // Codes 32 and -96 get the light image and 16 and -112 the plug image; every other
            // code, 67 included, gets the doorbell image.
            if (dev.type == 32) {
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_light);
            }else if(dev.type == 16){
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug);
            }else if(dev.type == -112){
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug);
            }else if(dev.type == -96){
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_light);
            }else{
                ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_bind_picdoor_type1);
            }
            // Puts the cursor after the default name so typing appends to it.
            holder.ibs_name.setSelection(holder.ibs_name.getText().length());
            // Each recycled view keeps a single watcher, tied to the position it currently shows.
            holder.watcher = new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }
                
                @Override
                public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
                }
    
                @Override
                public void afterTextChanged(Editable paramEditable) {
                    // Keeps the position map and the device's devname in step on every edit.
                    hashMap.put(position, paramEditable.toString());
                    dev.devname = paramEditable.toString();
                }
            };
            holder.ibs_name.addTextChangedListener(holder.watcher);
            
            // Restoring a saved edit fires the new watcher, which also sets devname to the
            // restored text.
            if(hashMap.get(position) != null){
                holder.ibs_name.setText(hashMap.get(position));
           }
            // Copies the name onto the device when the card is bound; the watcher keeps it current
            // as the user types. The edit is also kept in hashMap and is applied on the next
            // rebind.
            dev.devname = holder.ibs_name.getText().toString();
            // Passes the OneDev with its current devname and true; the receiver reads the name
            // from the device, not from the view.
            holder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (bindSmartCallBack!=null) bindSmartCallBack.bindSmart(dev, true);
                }
            });
            
            holder.ibs_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Passes the same device with false for the exit button.
                    if (bindSmartCallBack!=null) bindSmartCallBack.bindSmart(dev, false);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a card's child views and the one watcher currently on its name field; unlike the
     * BindSmartDialog holder, it has no password view.
     */
    private class ViewHolder{
        TextView ibs_device_ssid;
        DelEditText ibs_name;
        Button ibs_bind_btn;
        ImageView ibs_exit;
        TextWatcher watcher;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // Lights only the dot at the selected position; when position is past the last dot, every
        // dot is cleared.
        int childCount = idbs_index_container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            idbs_index_container.getChildAt(i).setSelected(i==position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
    
    /**
     * Without a callback, both card buttons do nothing when tapped.
     */
    public void setBindSmartCallback(BindSmartNoApCallBack callback){
        bindSmartCallBack = callback;
    }
}
