/*
 * Shows a full-screen dialog with a swipeable gallery of cards, one per SmartBindSmartBean, where
 * the user confirms a name for each device found and then binds or dismisses it. showDialog stores
 * the list, builds a BindSmartAdapter over it and adds one index dot per item. The adapter reads
 * both the list and the type field each time a card is built, so both must be set by the time
 * showDialog returns. getView picks a free default name, an image and the password row from type,
 * and restores any name the user already typed from hashMap. The bind and exit buttons hand the
 * SSID, password and name to the BindSmartCallBack with true or false.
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
import vstc.device.smart.able.BindSmartCallBack;
import vstc.device.smart.bean.SmartBindSmartBean;

/**
 * Listens for gallery selection so that swiping between cards moves the highlighted index dot.
 */
public class BindSmartDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemSelectedListener{
    private MyGallery dbs_gallery;
    /**
     * Held by reference and read on every getCount and getView call; it is null until showDialog
     * runs, and the adapter is only created there.
     */
    private ArrayList<SmartBindSmartBean> doorBellLists;
    private Context mContext;
    private LinearLayout idbs_index_container;
    private BindSmartAdapter bindSmartAdapter;
    private BindSmartCallBack bindSmartCallBack;
    /**
     * Chooses the default name base, the card image and whether the password row shows; stays
     * PIC_SMOKE unless showDialog(list, String) sets it. Any value other than the six names
     * compared in getView falls to the doorbell branch, and a null value would make type.equals
     * throw.
     */
    private String type ="PIC_SMOKE";
    private boolean isV3 = false;
    /**
     * Names the user typed, keyed by gallery position, so an edit survives view recycling. Nothing
     * here clears it, so after a second showDialog a name typed on card 2 reappears on the new
     * card 2.
     */
    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    private HashMap<Integer, String> hashMapPassword = new HashMap<Integer, String>();

    public BindSmartDialog(Context context) {
        super(context,R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before initViews, which looks up the gallery and dot container
        // inside it.
        setContentView(R.layout.smart_dialog_bind_smart);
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

    /**
     * Cancels only while showing, so calling it on a hidden dialog does nothing.
     */
    public void cancelDialog(){
    	if(this.isShowing())
    		this.cancel();
    }
    
    /**
     * Shows the dialog, then binds the list to a fresh adapter. Each call replaces the adapter, so
     * the gallery restarts from the new list; an empty list gives no cards and no dots.
     */
    public void showDialog(ArrayList<SmartBindSmartBean> doorBellLists){
    	this.show();
    	this.doorBellLists = doorBellLists;
    	bindSmartAdapter = new BindSmartAdapter(mContext);
        dbs_gallery.setVerticalFadingEdgeEnabled(false);
        dbs_gallery.setHorizontalFadingEdgeEnabled(false);
        dbs_gallery.setAdapter(bindSmartAdapter);
        // Old dots are removed first so repeated calls don't stack rows. One dot is added per item
        // with only the first selected, matching the gallery's starting card: three items give
        // dots 0, 1 and 2, with dot 0 lit.
        idbs_index_container.removeAllViews();
        for (int i = 0; i < doorBellLists.size(); i++) {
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
    public void showDialog(ArrayList<SmartBindSmartBean> doorBellLists,int type){    	
    	showDialog(doorBellLists);
    }
    /**
     * type is set before showDialog builds the adapter, so the first cards drawn already use it.
     */
    public void showDialog(ArrayList<SmartBindSmartBean> doorBellLists,String type){
    	this.type = type;
    	showDialog(doorBellLists);
    }
    
    /**
     * Serves doorBellLists to the gallery; an item's id is its position.
     */
    class BindSmartAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public BindSmartAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return doorBellLists.size();
		}
		@Override
		public SmartBindSmartBean getItem(int arg0) {
			return doorBellLists.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Inflates once per new view and caches its children in a ViewHolder tag; a recycled
			// view brings back its holder along with the watcher it had.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.smart_gallery_item_bind_smart, null);
				holder = new ViewHolder();
				holder.ibs_device_ssid = (TextView)convertView.findViewById(R.id.ibs_device_ssid);
				holder.ibs_name = (DelEditText)convertView.findViewById(R.id.ibs_name);
				holder.ibs_pwd = (TextView)convertView.findViewById(R.id.ibs_pwd);
				holder.ibs_bind_btn = (Button)convertView.findViewById(R.id.ibs_bind_btn);
				holder.ibs_exit = (ImageView)convertView.findViewById(R.id.ibs_exit);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
            final ViewHolder fholder = holder;
			final SmartBindSmartBean bindSmartBean = doorBellLists.get(position);
			holder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.smart_search_takepic_bind, bindSmartBean.getSSID()));
			String sn = "";
			String password = "12345678";
            // Pick the first default name (base name + number) not yet taken by a device
            for (int i = 1; i < 15; i++) {
                // Tries suffixes 1 through 14 with checkSameName: if base1 and base2 already
                // exist, sn becomes base3. If all 14 are taken, sn stays empty. LIGHT and
                // MQTT_LIGHT share a name base, as do PLUG and MQTT_PLUG.
                if (type.equals("LIGHT")) {
                    OneDev dev = new OneDev();  
                    boolean hasShare = dev.checkSameName(mContext, mContext.getString(R.string.smart_zigbee_light) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_zigbee_light) + i;
                        break;
                    }
                }else if(type.equals("PLUG")){
                    OneDev dev = new OneDev();  
                    boolean hasShare = dev.checkSameName(mContext, mContext.getString(R.string.smart_life_sit) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_life_sit) + i;
                        break;
                    }
                }else if(type.equals("MQTT_LIGHT")){
                    OneDev dev = new OneDev();  
                    boolean hasShare = dev.checkSameName(mContext, mContext.getString(R.string.smart_zigbee_light) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_zigbee_light) + i;
                        break;
                    }
                }else if(type.equals("MQTT_PLUG")){
                    OneDev dev = new OneDev();  
                    boolean hasShare = dev.checkSameName(mContext, mContext.getString(R.string.smart_life_sit) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_life_sit) + i;
                        break;
                    }
                }else if(type.equals("TOP_LIGHT")){
                    OneDev dev = new OneDev();  
                    boolean hasShare = dev.checkSameName(mContext, mContext.getString(R.string.smart_celing_light) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_celing_light) + i;
                        break;
                    }
                }else if(type.equals("PIC_SMOKE")){
                	 OneDev dev = new OneDev();  
                     boolean hasShare = dev.checkSameName(mContext, mContext.getString(R.string.smart_picsmoke) + i);  
                     if (hasShare) {
                         continue;
                     }else{
                         sn = mContext.getString(R.string.smart_picsmoke) + i;
                         break;
                     }
                }else{
                    OneDev dev = new OneDev();  
                    boolean hasShare = dev.checkSameName(mContext, mContext.getString(R.string.smart_sensor_Doorbell) + i);  
                    if (hasShare) {
                        continue;
                    }else{
                        sn = mContext.getString(R.string.smart_sensor_Doorbell) + i;
                        break;
                    }
                }
            }
			// The old watcher comes off before setText(sn), so the default name is not written
			// into hashMap, possibly under the position the recycled view showed before.
			if (holder.nameWatcher != null) holder.ibs_name.removeTextChangedListener(holder.nameWatcher);
			holder.ibs_name.setText(sn);
			// Reset to visible on every bind because a recycled view may have had the row hidden
			// by an earlier card type.
			convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.VISIBLE);
			// Only LIGHT, PLUG and the fallback doorbell branch keep the password row and the
			// literal password. MQTT_PLUG, MQTT_LIGHT, TOP_LIGHT and PIC_SMOKE hide the row and
			// leave the password empty, which is what the callback then receives.
			if (type.equals("LIGHT")) {
			    ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_light);
			    password = "12345678";
			}else if(type.equals("PLUG")){
			    ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug);
			    password = "12345678";
			}else if(type.equals("MQTT_PLUG")){
			    ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_plug_new);
			    convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
			    password = "";
			}else if(type.equals("MQTT_LIGHT")){
			    ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_light);
			    convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
			    password = "";
			}else if(type.equals("TOP_LIGHT")){
			    ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_add_new_toplight);
			    convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
			    password = "";
			}else if(type.equals("PIC_SMOKE")){
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_bind_picsmoke_type1);
			    convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
			    password = "";
			}else{
				 ((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.smart_bind_picdoor_type1);
				    password = "12345678";
			}
			holder.ibs_pwd.setText(password);
			// Puts the cursor after the default name so typing appends to it.
			holder.ibs_name.setSelection(holder.ibs_name.getText().length());
			// The watcher captures this call's position, so each edit is stored under the card now
			// shown.
			holder.nameWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
				}

				@Override
				public void afterTextChanged(Editable paramEditable) {
					hashMap.put(position, paramEditable.toString());
				}
			};
			holder.ibs_name.addTextChangedListener(holder.nameWatcher);
			
			// Restores a saved edit. The watcher is already attached, so this setText writes the
			// same value back into hashMap.
			if(hashMap.get(position) != null){
				holder.ibs_name.setText(hashMap.get(position));
           }
			
			// Name and password are read from the holder at click time, so the callback gets what
			// the user typed, not the defaults.
			holder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Passes a new empty Intent; true marks the bind action.
					if (bindSmartCallBack!=null) bindSmartCallBack.bindSmart(bindSmartBean.getSSID(),fholder.ibs_pwd.getText().toString() ,fholder.ibs_name.getText().toString(), intent, true);
				}
			});
			
			holder.ibs_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Sends the same values as the bind button, but with false.
                    if (bindSmartCallBack!=null) bindSmartCallBack.bindSmart(bindSmartBean.getSSID(),fholder.ibs_pwd.getText().toString() ,fholder.ibs_name.getText().toString(), intent, false);
                }
            });
			return convertView;
		}
	}

    /**
     * Caches a card's child views and the single watcher currently attached to its name field.
     */
    private class ViewHolder{
    	TextView ibs_device_ssid;
    	DelEditText ibs_name;
    	TextView ibs_pwd;
    	Button ibs_bind_btn;
    	ImageView ibs_exit;
    	TextWatcher nameWatcher;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Lights only the dot at the selected position; when position is past the last dot, every dot
	 * is cleared.
	 */
	@Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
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
	public void setBindSmartCallback(BindSmartCallBack callback){
		bindSmartCallBack = callback;
	}

	public void isV3() {
		isV3 = true;
	}

}
