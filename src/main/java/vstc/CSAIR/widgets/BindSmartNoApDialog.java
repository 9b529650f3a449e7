/*
 * Full-screen dialog that pages through a list of OneDev devices in a MyGallery, with one page per
 * device, and shows a row of dot indicators under it that follow the selected page. showDialog
 * shows the dialog, stores the list, attaches a new inner adapter and rebuilds the dots, and
 * updateDialog later swaps the list and refreshes. For each page the adapter proposes a free
 * default name from the device type and picks a picture from the dialog's type string or the
 * device type. It keeps the user's edits per position in hashMap and passes the device with true
 * (bind) or false (exit) to the callback from setBindSmartCallback.
 */
package vstc.CSAIR.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.CSAIR.able.BindSmartNoApCallBack;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utilss.DelEditText;
import vstc.device.smart.widgets.MyGallery;

/**
 * 绑定
 * 
 *
 */
public class BindSmartNoApDialog extends Dialog implements OnClickListener,OnItemSelectedListener{
	private static final String TAG = "BindSmartDialog";
	/**
	 * Used to inflate pages, resolve strings and run OneDev.checkSameName for default names.
	 */
	private Context mContext;
	private MyGallery dbs_gallery;
	private LinearLayout idbs_index_container;
	private BindSmartNoApAdapter bindSmartAdapter;
	/**
	 * Backs the adapter; showDialog and updateDialog replace it by reference, and getCount,
	 * getItem and getView read whichever list is current.
	 */
	private ArrayList<OneDev> data =new ArrayList<OneDev>();
	/**
	 * Read by the adapter for every page to choose the picture; empty until the two-argument
	 * constructor or showDialog(data, String) sets it.
	 */
	private String type = "";
	/**
	 * Null until setBindSmartCallback is called; while null, the bind and exit buttons do nothing.
	 */
	private BindSmartNoApCallBack bindSmartCallBack;
	/**
	 * Maps a page position to the name last typed there, written by each page's TextWatcher and
	 * restored when that page is rebuilt. Entries are keyed only by position and live as long as
	 * the dialog.
	 */
	private HashMap<Integer,String>hashMap=new HashMap<Integer,String>();
	/**
	 * Leaves type empty, so no "D1"/"D2"/"D3"/"DB1" branch matches and each page's picture comes
	 * from its device type. Touching outside the dialog does not dismiss it.
	 */
	public BindSmartNoApDialog(Context context) {
		super(context,R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LocaleUtils.initLan(context);
		setContentView(R.layout.dialog_bind_smart);
		this.mContext = context;
		setCanceledOnTouchOutside(false);
		initViews();
		initValues();
		initListener();
	}
	/**
	 * The type passed here makes "D1" to "D3" use door pictures and "DB1" the video door picture
	 * for every page, ahead of any device-type check.
	 */
	public BindSmartNoApDialog(Context context,String type) {
		super(context,R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LocaleUtils.initLan(context);
		setContentView(R.layout.dialog_bind_smart);
		this.type=type;
		this.mContext = context;
		setCanceledOnTouchOutside(false);
		initViews();
		initValues();
		initListener();
	}
	private void initViews() {
		dbs_gallery = (MyGallery) findViewById(R.id.dbs_gallery);
		idbs_index_container = (LinearLayout) findViewById(R.id.idbs_index_container);
	}
	private void initValues() {
	}
	private void initListener() {
		dbs_gallery.setOnItemSelectedListener(this);
	}
	public void cancelDialog(){
		if (isShowing()) {
			cancel();
		}
	}
	/**
	 * The adapter is created after data is assigned, so its first getCount already sees the new
	 * list. One dot is added per device, with only the first selected to match the first page.
	 */
	public void showDialog(ArrayList<OneDev> data) {
		show();
		this.data=data;
        bindSmartAdapter=new BindSmartNoApAdapter(mContext);
		dbs_gallery.setVerticalFadingEdgeEnabled(false);
		dbs_gallery.setHorizontalFadingEdgeEnabled(false);
		dbs_gallery.setAdapter(bindSmartAdapter);
		// Clearing first keeps repeated calls from stacking extra dots.
		idbs_index_container.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(8, 8, 8, 8);
			imageView.setImageResource(R.drawable.shelf_circle_selector);
			if (i == 0) {
				imageView.setSelected(true);
			} else {
				imageView.setSelected(false);
			}
			idbs_index_container.addView(imageView);
		}
		
	}
	
	/**
	 * The int is not used; this behaves exactly like showDialog(data).
	 */
	public void showDialog(final ArrayList<OneDev> data,int id) {
		showDialog(data);
	}
	public void showDialog(final ArrayList<OneDev> data,String id) {
		showDialog(data);
		// Sets the picture type after delegating; the int overload leaves type unchanged.
		this.type=id;
	}
	/**
	 * Needs an earlier showDialog, because the adapter it notifies is only created there. The dots
	 * are rebuilt the same way, one per device with the first selected.
	 */
	public void updateDialog(ArrayList<OneDev> data) {
		this.data=data;
		bindSmartAdapter.notifyDataSetChanged();
		idbs_index_container.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(8, 8, 8, 8);
			imageView.setImageResource(R.drawable.shelf_circle_selector);
			if (i == 0) {
				imageView.setSelected(true);
			} else {
				imageView.setSelected(false);
			}
			idbs_index_container.addView(imageView);
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}
	
    /**
     * Inner class, so it reads the dialog's current data, type, hashMap and callback instead of
     * holding copies.
     */
    class BindSmartNoApAdapter extends BaseAdapter {
    	private LayoutInflater inflater;
        public BindSmartNoApAdapter(Context context) {
        	inflater=LayoutInflater.from(context);
		}
    	@Override
    	public int getCount() {
    		 return data.size();
         }
    	@Override
        public OneDev getItem(int position) {
            return data.get(position);
        }
        @Override
        public long getItemId(int position) {
        	// The position doubles as the id, so ids follow list order, not device identity.
        	return position;
        }
        @SuppressLint("InflateParams")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// A recycled view brings its ViewHolder, including the watcher still attached to the
        	// name field from the page it last showed.
        	final ViewHolder holder;
        	if(convertView==null){
        		convertView=inflater.inflate(R.layout.item_bind_smart, null);
        		holder=new ViewHolder();
        		holder.ibs_device_ssid=(TextView) convertView.findViewById(R.id.ibs_device_ssid);
        		holder.ibs_name=(DelEditText) convertView.findViewById(R.id.ibs_name);
        		holder.ibs_bind_btn=(Button) convertView.findViewById(R.id.ibs_bind_btn);
        		holder.ibs_exit=(ImageView) convertView.findViewById(R.id.ibs_exit);
        		convertView.setTag(holder);
        	}else{
        		holder=(ViewHolder) convertView.getTag();
        	}
        	final OneDev oneDev=data.get(position);
        	String str="";
        	// pick the first default name (base name + number) not already in use
        	for(int i=1;i<15;i++){
        		// Types 32 and -96 share the light base name, 16 and -112 share the smart_life_sit
        		// name, and 67 uses the doorbell name. Example: if saved devices already use
        		// base+1 and base+2, checkSameName returns true for both and str becomes base+3.
        		// If all 14 numbers are taken or the type matches none, str stays empty and the
        		// header text is left unchanged.
        		if(oneDev.type==67){
            		if(!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.sensor_Doorbell)+i)){
            			str=mContext.getString(com.common.R.string.sensor_Doorbell)+i;
            			holder.ibs_device_ssid.setText( mContext.getResources().getString(com.common.R.string.smart_search_takepic_bind, mContext.getResources().getString(com.common.R.string.sensor_Doorbell)));
            			break;
            		}
            	}else if(oneDev.type==32){
            		if(!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.smart_zigbee_light)+i)){
            			str=mContext.getString(com.common.R.string.smart_zigbee_light)+i;
            			holder.ibs_device_ssid.setText( mContext.getResources().getString(com.common.R.string.smart_search_takepic_bind, mContext.getResources().getString(com.common.R.string.smart_zigbee_light)));
            			break;
            		}
            	}else if(oneDev.type==16){
            		if(!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.smart_life_sit)+i)){
            			str=mContext.getString(com.common.R.string.smart_life_sit)+i;
            			holder.ibs_device_ssid.setText( mContext.getResources().getString(com.common.R.string.smart_search_takepic_bind, mContext.getResources().getString(com.common.R.string.smart_life_sit)));
            			break;
            		}
            	} else if(oneDev.type==-96){
            		if(!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.smart_zigbee_light)+i)){
            			str=mContext.getString(com.common.R.string.smart_zigbee_light)+i;
            			holder.ibs_device_ssid.setText( mContext.getResources().getString(com.common.R.string.smart_search_takepic_bind, mContext.getResources().getString(com.common.R.string.smart_zigbee_light)));
            			break;
            		}
            	}else if(oneDev.type==-112){
            		if(!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.smart_life_sit)+i)){
            			str=mContext.getString(com.common.R.string.smart_life_sit)+i;
            			holder.ibs_device_ssid.setText( mContext.getResources().getString(com.common.R.string.smart_search_takepic_bind, mContext.getResources().getString(com.common.R.string.smart_life_sit)));
            			break;
            		}
            	}
        	}
        	// Set before the watcher below is attached on this pass, so the default name is not
        	// recorded in hashMap; the watcher of the position this view showed before is removed
        	// first.
        	if(holder.watcher!=null)holder.ibs_name.removeTextChangedListener(holder.watcher);
        	holder.ibs_name.setText(str);
        	// The type string is checked before the device type, so any "D1" to "DB1" value
        	// overrides the per-device pictures. An unmatched type and device type reach the final
        	// else.
        	if(type.equals("D1")){
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type1);
        	}else if(type.equals("D2")){
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type2);
        	}else if(type.equals("D3")){
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type2);
        	}else if(type.equals("DB1")){
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_videodoor_icon);
        		((TextView)convertView.findViewById(R.id.ibs_pwd)).setText("888888");
        	}else if(oneDev.type==32){
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_light);
        	} else if(oneDev.type==16){
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_plug);
        	} else if(oneDev.type==-112){
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_plug);
        	}else if(oneDev.type==-96){
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_light);
        	} else {
        		((ImageView)convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
        		// In this fallback the password row, label and dividers are hidden and the name
        		// field is widened and centred. Its text becomes the dmcamera string, replacing
        		// any default name chosen above.
        		convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
        		convertView.findViewById(R.id.ibs_name_tv).setVisibility(View.GONE);
        		convertView.findViewById(R.id.divi_line1).setVisibility(View.INVISIBLE);
        		convertView.findViewById(R.id.divi_line2).setVisibility(View.INVISIBLE);
        		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.ibs_name.getLayoutParams();
        		layoutParams.width = LayoutParams.MATCH_PARENT;
        		holder.ibs_name.setLayoutParams(layoutParams);
        		holder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
        		holder.ibs_name.setGravity(Gravity.CENTER);
        		holder.ibs_name.setGravity(Gravity.CENTER);
        	}
        	// Puts the cursor after the text now shown.
        	holder.ibs_name.setSelection(holder.ibs_name.getText().length());
        	// Each call makes a new watcher that captures this call's position, so edits are
        	// stored under the page currently displayed, not the one the view showed before.
        	holder.watcher=new TextWatcher() {
    			
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before, int count) {
    				
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    				
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				hashMap.put(position, s.toString());
    			}
    		};
        	holder.ibs_name.addTextChangedListener(holder.watcher);
        	// A saved edit wins over the default name. For example, typing "Hall" on page 1 and
        	// scrolling back rebuilds the page showing "Hall". Because the watcher is already
        	// attached, this writes the same value back into hashMap.
        	if(hashMap.get(position) !=null)holder.ibs_name.setText(hashMap.get(position));
        	// Sets the name at render time; the bind click reads the field again, because the user
        	// may edit after the page is drawn.
        	oneDev.devname=holder.ibs_name.getText().toString();
        	holder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent();
                    if(bindSmartCallBack!=null){
                    	oneDev.devname=holder.ibs_name.getText().toString();
                    	// true marks a bind request carrying the name currently in the field.
                    	bindSmartCallBack.bindSmart(oneDev,true);
                    }
                }
            });
        	holder.ibs_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent();
                    if(bindSmartCallBack!=null){
                    	// false marks leaving this device; devname is not refreshed here, so it
                    	// keeps the render-time value.
                    	bindSmartCallBack.bindSmart(oneDev,false);
                    }
                }
            });
        	return convertView;
        }
    }
    /**
     * Caches a page's child views plus the watcher currently attached to its name field, so
     * getView can detach it before reuse.
     */
    private  class ViewHolder{
    	TextView ibs_device_ssid;
    	DelEditText ibs_name;
    	Button ibs_bind_btn;
    	ImageView ibs_exit;
    	TextWatcher watcher;
    }
	/**
	 * Selects only the dot whose index equals the gallery position; if the position is not below
	 * the dot count, no dot is selected.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		int count = idbs_index_container.getChildCount();
		for (int i = 0; i < count; i++) {
			idbs_index_container.getChildAt(i).setSelected(i==position);
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
    
    /**
     * The click listeners read this field at tap time, so a callback set after the pages are built
     * still receives their taps.
     */
    public void setBindSmartCallback(BindSmartNoApCallBack bindSmartCallBack){
    	this.bindSmartCallBack=bindSmartCallBack;
    }
}
