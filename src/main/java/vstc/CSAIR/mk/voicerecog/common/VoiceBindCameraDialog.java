/*
 * Shows a full-screen dialog with a horizontal gallery of bind cards, one per camera entry; each
 * entry is a map read through the keys "voice_camera_id" and, optionally, "voice_ssid". A row of
 * dots under the gallery tracks the selected card. showDialog either opens the dialog with a new
 * adapter over the given list, or, if it is already open, appends only the entries it lacks. Card
 * buttons report to the registered callback with type 1 to bind or type 2 to close. Touches and
 * the Enter key hide the soft keyboard.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.data.LocalCameraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.client.R;
import vstc.device.smart.widgets.MyGallery;

/**
 * The dialog is its own gallery selection listener, so onItemSelected can record the chosen id and
 * move the selected dot.
 */
public class VoiceBindCameraDialog extends Dialog implements AdapterView.OnItemSelectedListener{

    private MyGallery dbc_gallery; //轮播器

    /**
     * Holds one dot ImageView per entry, rebuilt by pointSetting; child i matches gallery position
     * i.
     */
    private LinearLayout dbc_index_container;

    private VoiceBindCameraCallBack mVoiceBindCameraCallBack;

    private BindCameraAdapter bindcameraAdapter;

    /**
     * Shared by the dialog and BindCameraAdapter, which reads it in getCount, getItem and getView;
     * it holds the caller's list reference, not a copy.
     */
    private List<Map<String,Object>> cameraLists;

    /**
     * The "voice_camera_id" of the most recently selected card, overwritten on each selection.
     */
    private String strDID;

    private Context mContext;
    private int cameraType = 0; //为1 时使用电池摄像机名称和4G图标
    private int cameraShowBind = 0; //0-显示uid 1-有ssid时优先显示ssid

    /**
     * cameraType and cameraShowBind are fixed for the dialog's life and are read by getView for
     * every card; the fullscreen flag is set before intDialog inflates the content.
     */
    public VoiceBindCameraDialog(Context context,int cameraType,int cameraShowBind) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = context;
        this.cameraType = cameraType;
        this.cameraShowBind = cameraShowBind;
        intDialog();
    }

    private void intDialog() {
        // The content view must be set before initViews, because findViewById searches it and
        // would return null otherwise.
        setContentView(R.layout.dialog_voice_bind_camera_ipc_only);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER); //设置显示方向
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;      //设置本身透明度
        setCanceledOnTouchOutside(false); //点击外部不取消dialog


        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
        dbc_index_container = (LinearLayout) findViewById(R.id.dbc_index_container);
        // The cast requires the gallery's parent in the layout to be a RelativeLayout, otherwise
        // it throws ClassCastException.
        RelativeLayout.LayoutParams dbc_params = (RelativeLayout.LayoutParams) dbc_gallery.getLayoutParams();
        dbc_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dbc_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dbc_gallery.setLayoutParams(dbc_params);
    }

    private void initValues() {
    }

    private void initListener() {
        dbc_gallery.setOnItemSelectedListener(this);
    }

    public void cancelDialog(){
        if(isShowing())
            this.cancel();
    }

    /**
     * If the dialog is hidden, it shows it, adopts the list and attaches a fresh adapter; if it is
     * showing, only entries not already present are appended. contains uses Map.equals, so an
     * entry counts as present when all its key/value pairs match. Example: showing [A, B], call
     * with [B, C] gives list = [C], and cameraLists becomes [A, B, C] with three dots.
     */
    public synchronized void showDialog(List<Map<String,Object>> lists) {
        try{
            if(!isShowing()){
                this.show();
                cameraLists = lists;
                bindcameraAdapter = new BindCameraAdapter(mContext);
                dbc_gallery.setVerticalFadingEdgeEnabled(false); //禁用边缘渐变
                dbc_gallery.setHorizontalFadingEdgeEnabled(false);
                dbc_gallery.setAdapter(bindcameraAdapter);

                pointSetting();
            }else{
                List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
                for(int i = 0;i<lists.size();i++){
                    if(!cameraLists.contains(lists.get(i))){
                        list.add(lists.get(i));
                    }
                }
                // 如果list大于0,证明lists中有cameraLists所不包含的元素
                if(list.size()>0){
                    // cameraLists is the list first passed to showDialog, so this addAll also
                    // changes that caller's list.
                    cameraLists.addAll(list);

                    bindcameraAdapter.notifyDataSetChanged();
                    pointSetting();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps in the new list reference outright with no dedupe; showDialog must have run first
     * because it creates bindcameraAdapter.
     */
    public void refreshDialog(List<Map<String,Object>> lists) {
        cameraLists = lists;
        bindcameraAdapter.notifyDataSetChanged();
        pointSetting();
    }

    /**
     * 轮播底部的小白点
     */
    private void pointSetting() {
        // With 0 or 1 entry the container is left empty, so no dots appear; with 2 or more, one
        // dot is added per entry.
        int size = cameraLists.size();
        dbc_index_container.removeAllViews();
        if(size > 1){
            for(int i = 0;i<cameraLists.size();i++){
                //导航图片的布局
                // 需要创建一个新的imageView，否则容器中只会存在一个imageview
                ImageView point = new ImageView(mContext);
                //设置布局
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                point.setLayoutParams(layoutParams);
                //设置内边距
                point.setPadding(8, 8, 8, 8);
                //设置默认图片
                point.setImageResource(R.drawable.shelf_circle_selector);
                // Only the first dot starts selected; onItemSelected moves the selection as the
                // gallery changes.
                point.setSelected(i == 0 ? true : false);
                //设置图片控件在容器中
                dbc_index_container.addView(point);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The gallery position indexes cameraLists directly; when there are under two entries the
        // container has no children, so the loop below does nothing.
        strDID = (String) cameraLists.get(position).get("voice_camera_id");
        // 点和图片一一对应
        int currentPage = position;
        // 当某个被选中后，其他的需要变为默认，所以在此先循环把所有的都变为默认的
        int count = dbc_index_container.getChildCount();
        // All dots are reset and just the one at the current position is selected, so exactly one
        // stays highlighted.
        for(int i = 0;i<count;i++){
            ImageView childAt = (ImageView)dbc_index_container.getChildAt(i);
            childAt.setSelected(i == currentPage ? true : false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Reads the outer cameraLists on each call, so changes to that list appear after
     * notifyDataSetChanged.
     */
    class BindCameraAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public BindCameraAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cameraLists.size();
        }

        @Override
        public Map<String, Object> getItem(int i) {
            return cameraLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the position, so ids are not stable when entries are added.
            return i;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // View holder pattern: the child lookups run once per inflated view, and recycled
            // views reuse the holder stored in the tag.
            if (convertView==null) {
                convertView = inflater.inflate(R.layout.item_voice_bind_camera_ipc_only, null);
                holder=new ViewHolder();
                holder.ibc_exit = (ImageView) convertView.findViewById(R.id.ibc_exit);
                holder.ibc_uid_tv = (TextView) convertView.findViewById(R.id.uid_tip_tv);
                holder.ibc_snapshot_iv = (ImageView) convertView.findViewById(R.id.ibc_snapshot_iv);
                holder.ibc_camera_name = (EditText) convertView.findViewById(R.id.ibc_camera_name);
                holder.ibc_pwd_linear = (LinearLayout) convertView.findViewById(R.id.ibc_pwd_linear);
                holder.ibc_camera_pwd = (EditText) convertView.findViewById(R.id.ibc_camera_pwd);
                holder.ibc_bind_btn = (Button) convertView.findViewById(R.id.ibc_bind_btn);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // The default name tries prefix+1 up to prefix+99 and takes the first that
            // LocalCameraData.getCameraSameName does not report as taken. Example: if prefix1 and
            // prefix2 exist, the card gets prefix3. If all 99 are taken, the bare prefix stays.
            // The prefix is the battery-camera string when cameraType is 1.
            String camera_name = mContext.getString(R.string.net_carema);
            for(int or=1;or<100;or++){
                if(cameraType==1) {
                    if(!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.battery_camera)+or)){
                        camera_name = mContext.getString(com.common.R.string.battery_camera)+or;
                        break;
                    }
                }
                else {
                    if(!LocalCameraData.getCameraSameName(mContext.getString(R.string.net_carema)+or)){
                        camera_name = mContext.getString(R.string.net_carema)+or;
                        break;
                    }
                }

            }
            // The name field is rewritten every time this card is bound, so text typed into it is
            // replaced when the view is rebound.
            holder.ibc_camera_name.setText(camera_name);
            if(cameraType==1){
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_4g_search_bind_icon);
            }else{
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon);
            }

            final String uids = (String) cameraLists.get(position).get("voice_camera_id");
            // The SSID is shown only when cameraShowBind is 1 and "voice_ssid" holds a non-empty
            // value other than the literal text "null"; every other case shows the id.
            if(cameraShowBind == 1) {
                if(cameraLists.get(position).containsKey("voice_ssid")) {
                    String ssid = (String) cameraLists.get(position).get("voice_ssid");
                    if (ssid == null || ssid.equals("null") || ssid.length()<=0) {
                        holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), uids));
                    } else {
                        holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), ssid));
                    }
                }else {
                    holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), uids));
                }
            }
            else
                holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), uids));

            // Each bind resets the card: the password row is hidden and the bind button is enabled
            // with the blue background.
            holder.ibc_pwd_linear.setVisibility(View.GONE);
            holder.ibc_bind_btn.setEnabled(true);
            holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));

            // Close cancels the dialog and reports type 2 with empty strings, but only when a
            // callback is set; with none, the tap does nothing.
            holder.ibc_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mVoiceBindCameraCallBack!=null) {
                        cancelDialog();
                        mVoiceBindCameraCallBack.bindCamera(position,"","","",2);
                    }
                }
            });
            final ViewHolder finalHolder = holder;
            // The bind button is enabled only when the password text is at least 6 characters.
            // Example: "12345" turns it gray and disabled, "123456" turns it blue and enabled.
            holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if(editable.toString().length()<6){
                        finalHolder.ibc_bind_btn.setEnabled(false);
                        finalHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    }else{
                        finalHolder.ibc_bind_btn.setEnabled(true);
                        finalHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    }
                }
            });
            holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mVoiceBindCameraCallBack!=null) {
                        String strCameraName = finalHolder.ibc_camera_name.getText().toString().trim();
                        // Reports type 1 with the trimmed name, the entry id and the fixed
                        // password "888888", not the password field's text. The dialog stays open;
                        // closing it is left to the callback.
                        mVoiceBindCameraCallBack.bindCamera(position,strCameraName,uids,"888888",1);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView ibc_exit;
            TextView ibc_uid_tv;
            ImageView ibc_snapshot_iv;
            EditText ibc_camera_name;
            LinearLayout ibc_pwd_linear;
            EditText ibc_camera_pwd;
            Button ibc_bind_btn;
            TextView tv_pwd_tips;

        }


    }

    /**
     * Until this is called, both card buttons ignore taps.
     */
    public void setVoiceBindCameraCallback(VoiceBindCameraCallBack mVoiceBindCameraCallBack) {
        this.mVoiceBindCameraCallBack = mVoiceBindCameraCallBack;
    }

    public interface VoiceBindCameraCallBack {
        void bindCamera(int position, String name, String uid, String pwd, int type);//type: 1 绑定， 2 关闭
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter is consumed after hiding the keyboard; every other key falls through to the
        // default Dialog handling.
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager.isActive()){
                inputMethodManager.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(), 0);
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden on every touch anywhere in the dialog, and the event is still
        // passed on afterwards so the touched view handles it normally.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    }
