/*
 * Full-screen dialog that shows found cameras as a swipeable gallery with one card per map entry,
 * where the user names a camera, enters a password and binds it or picks wifi setup. showDialog
 * shows the dialog and attaches the adapter the first time, and merges new entries on later calls;
 * refreshDialog swaps the whole list. Selecting a gallery card caches that entry's id, address and
 * port and moves the dot indicators built by pointSetting. The card buttons pass those cached
 * values to the BindCameraCallBack, so setBindCameraCallback must be called first. refreshDialog
 * depends on an earlier showDialog call having created the adapter.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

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
import android.widget.TextView;
import android.widget.Toast;

import com.common.data.LocalCameraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.able.BindCameraCallBack;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.SystemVer;
import vstc.device.smart.widgets.MyGallery;

/**
 * 绑定摄像头对话框
 */
public class BindCameraDialog extends Dialog implements AdapterView.OnItemSelectedListener {

    /**
     * Used to inflate cards, create indicator views and read string resources while cards are
     * bound.
     */
    private Context mContext;
    private static final String TAG = "BindCameraDialog";
    /**
     * Each map is read by key: "cameraid", "camera_addr", "camera_port" (an Integer),
     * "camera_version" and "camera_type". The adapter and the indicators both read this field
     * live, so any change to it must be followed by notifyDataSetChanged and pointSetting.
     */
    private List<Map<String, Object>> cameraLists;//摄像头列表
    private BindCameraCallBack bindCameraCallBack;
    private MyGallery dbc_gallery;//相机列表显示的控件
    private LinearLayout dbc_index_container;//底部指示器列表
    /**
     * strDID, strIp and strPort are set only by onItemSelected and hold the selected card's
     * values. Until a selection arrives they stay null, null and 0.
     */
    private String strDID;
    private String strIp;
    private int strPort;
    private BindCameraAdapter bindcameraAdapter;

    /**
     * Used only when the version checks in getView do not match. Values 0, 1 and 2 have their own
     * naming and image branches, and any other value gets the same result as 0.
     */
    private int mCameraType;    //1 表示可视门铃  0 表示摄像头

    // 0 或 2 时隐藏 wifi 按钮
    private int mLan = 0;

    /**
     * Leaves mCameraType and mLan at 0, so cards use camera names and the wifi button is hidden.
     */
    public BindCameraDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // The fullscreen flag is set before intDialog so the window already has it when the
        // content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContext = context;
        intDialog();
    }

    /**
     * cameraType and lan are not used during construction; getView reads them each time a card is
     * bound.
     */
    public BindCameraDialog(Context context, int cameraType, int lan) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContext = context;
        this.mCameraType = cameraType;
        this.mLan = lan;
        intDialog();
    }

    /**
     * 初始化对话框
     */
    private void intDialog() {
        // The content view must be set before initViews looks up views, and initListener needs the
        // gallery found by initViews, so these steps cannot be reordered.
        setContentView(R.layout.dialog_bind_camera);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f; //设置对话框的透明度
        // Touches outside the dialog do not dismiss it; the exit button on each card closes it
        // through cancelDialog.
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
    }

    /**
     * 获取控件ID
     */
    private void initViews() {
        dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
        dbc_index_container = (LinearLayout) findViewById(R.id.dbc_index_container);

    }

    /**
     * 初始化变量参数
     */
    private void initValues() {

    }

    /**
     * 给相应的控件注册相应的监听事件
     */
    private void initListener() {
        // Gallery selection changes feed onItemSelected, which updates the cached camera fields
        // and the indicator dots.
        dbc_gallery.setOnItemSelectedListener(this);

    }

    /**
     * 关闭对话框
     */
    public void cancelDialog() {
        // Calling this while the dialog is hidden does nothing.
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog(List<Map<String, Object>> mapList) {
        // Locking on the dialog keeps two calls from both taking the first-show path or appending
        // to the list at the same time.
        synchronized (this) {
            if (!isShowing()) {
                show();
                // The caller's list object is kept rather than copied, so the later addAll in the
                // else branch changes that same list.
                cameraLists = mapList;
                bindcameraAdapter = new BindCameraAdapter(mContext);
                dbc_gallery.setVerticalFadingEdgeEnabled(false);
                dbc_gallery.setHorizontalFadingEdgeEnabled(false);
                dbc_gallery.setAdapter(bindcameraAdapter);
                pointSetting();
            } else {
                // Only entries not already equal to one in cameraLists are added; Map equality
                // compares contents. For example, if [A, B] is shown and [B, C] is passed, the
                // result is [A, B, C]. Two equal new entries in mapList are both added, because
                // the check looks only at cameraLists.
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < mapList.size(); i++) {
                    if (!cameraLists.contains(mapList.get(i))) {
                        list.add(mapList.get(i));
                    }
                }
                // If nothing is new, the adapter is not notified and the indicators are left as
                // they are.
                if (list.size() > 0) {
                    cameraLists.addAll(list);
                    bindcameraAdapter.notifyDataSetChanged();
                    pointSetting();
                }
            }
        }

    }

    /**
     * 刷新对话框
     */
    public void refreshDialog(List<Map<String, Object>> mapList) {
        // Replaces the list reference outright, with no merging. The adapter reads cameraLists on
        // every call, so notifying it is enough to show the new list.
        this.cameraLists = mapList;
        bindcameraAdapter.notifyDataSetChanged();
        pointSetting();
    }

    /**
     * 设置底部控制指示器
     */
    private void pointSetting() {
        // Rebuilds every dot from scratch, one per entry, and only when there are at least two
        // entries; with zero or one entry the container stays empty. The first dot is always
        // marked selected, whatever card the gallery currently shows. For example, 3 entries give
        // 3 dots with dot 0 selected.
        dbc_index_container.removeAllViews();
        if (cameraLists.size() > 1) {
            for (int i = 0; i < cameraLists.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(8, 8, 8, 8);
                imageView.setImageResource(R.drawable.shelf_circle_selector);
                if (i == 0) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
                dbc_index_container.addView(imageView);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // camera_port is cast to Integer and unboxed, so a missing port value throws here.
        strDID = (String) cameraLists.get(position).get("cameraid");
        strIp = (String) cameraLists.get(position).get("camera_addr");
        strPort = (Integer) cameraLists.get(position).get("camera_port");

        // Marks only the dot at the selected position. When no dots were built, the count is 0 and
        // the loop is skipped.
        int count = dbc_index_container.getChildCount();
        for (int i = 0; i < count; i++) {
            dbc_index_container.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Every button handler checks this for null, so without it the exit, bind and wifi buttons do
     * nothing.
     */
    public void setBindCameraCallback(BindCameraCallBack bindCameraCallback) {
        this.bindCameraCallBack = bindCameraCallback;
    }


    /**
     * @ClassName: BindCameraAdapter
     * @Description: 绑定摄像头适配器
     */
    class BindCameraAdapter extends BaseAdapter {
        /**
         * Built once from the dialog context and reused to inflate each card.
         */
        private LayoutInflater inflater;

        public BindCameraAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the current list on every call, so growth from showDialog and swaps from
            // refreshDialog show up after notifyDataSetChanged.
            return cameraLists.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return cameraLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled card reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a card is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bind_camera, null);
                holder = new ViewHolder();
                holder.ibc_title_tv = (TextView) convertView.findViewById(R.id.ibc_title_tv);
                holder.ibc_exit = (ImageView) convertView.findViewById(R.id.ibc_exit);
                holder.ibc_snapshot_iv = (ImageView) convertView.findViewById(R.id.ibc_snapshot_iv);
                holder.ibc_uid_tv = (TextView) convertView.findViewById(R.id.uid_tip_tv);
                holder.ibc_bind_btn = (Button) convertView.findViewById(R.id.ibc_bind_btn);
                holder.ibc_wifi_btn = (Button) convertView.findViewById(R.id.ibc_wifi_btn);
                holder.ibc_camera_pwd = (EditText) convertView.findViewById(R.id.ibc_camera_pwd);
                holder.ibc_camera_name = (EditText) convertView.findViewById(R.id.ibc_camera_name);
                holder.ibc_pwd_linear = (LinearLayout) convertView.findViewById(R.id.ibc_pwd_linear);
                holder.tv_pwd_tips = (TextView) convertView.findViewById(R.id.tv_pwd_tips);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mLan == 0 || mLan == 2) {
                holder.ibc_wifi_btn.setVisibility(View.GONE);
            } else {
                holder.ibc_wifi_btn.setVisibility(View.VISIBLE);
            }

            // The plain camera string is the fallback name. Each branch below keeps it when every
            // numbered name from 1 to 99 already exists.
            String cameraname = mContext.getString(R.string.net_carema);
            String cameraid = (String) (cameraLists.get(position).get("cameraid"));
            String cameraVersion = (String) cameraLists.get(position).get("camera_version");
            LogTools.debug("camera_config", "bind dialog tempuids=" + cameraid
                    + ", version=" + cameraVersion
                    + ", type=" + cameraLists.get(position).get("camera_type"));

            holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), cameraid));

            // The version checks come before mCameraType, so a matching version decides the name
            // and image whatever type the dialog was built with. A null version skips both checks.
            // Each name loop picks the first free suffix; for example, if names ending in 1 and 2
            // exist, the card gets suffix 3.
            if (cameraVersion != null && SystemVer.isC38SPVer(cameraid, cameraVersion)) {

                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.dmcamera_pet) + i)) {
                        cameraname = mContext.getString(com.common.R.string.dmcamera_pet) + i;
                        break;
                    }
                }

                holder.ibc_camera_name.setText(cameraname);

                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon);
                // Replaces the uid text set just above with a version that adds the "Pet Cam."
                // prefix to the id.
                holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), "Pet Cam." + cameraid));
            } else if (cameraVersion != null && SystemVer.isDoorBellVer(cameraid, cameraVersion)) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.net_doorname) + i)) {
                        cameraname = mContext.getString(com.common.R.string.net_doorname) + i;
                        break;
                    }
                }
                holder.ibc_camera_name.setText(cameraname);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.door_bind);
            } else if (mCameraType == 0) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.net_carema) + i)) {
                        cameraname = mContext.getString(R.string.net_carema) + i;
                        break;
                    }
                }
                holder.ibc_camera_name.setText(cameraname);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon);
            } else if (mCameraType == 1) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.net_doorname) + i)) {
                        cameraname = mContext.getString(com.common.R.string.net_doorname) + i;
                        break;
                    }
                }
                holder.ibc_camera_name.setText(cameraname);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.door_bind);
            } else if (mCameraType == 2) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.o10_camera) + i)) {
                        cameraname = mContext.getString(com.common.R.string.o10_camera) + i;
                        break;
                    }
                }
                holder.ibc_camera_name.setText(cameraname);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_o10);
            } else {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.net_carema) + i)) {
                        cameraname = mContext.getString(R.string.net_carema) + i;
                        break;
                    }
                }
                holder.ibc_camera_name.setText(cameraname);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon);
            }

            // Entries with camera_type 2 hide the password row and enable both buttons at once.
            // All other entries show the password row and start with both buttons disabled until
            // the watcher sees at least 6 characters. The catch block applies the same two
            // outcomes using the same test.
            try {
                if ((Integer) cameraLists.get(position).get("camera_type") == 2) {
                    holder.ibc_pwd_linear.setVisibility(View.GONE);
                    holder.tv_pwd_tips.setVisibility(View.GONE);
                    holder.ibc_bind_btn.setEnabled(true);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    holder.ibc_wifi_btn.setEnabled(true);
                    holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_black));
                } else {
                    holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
                    holder.tv_pwd_tips.setVisibility(View.VISIBLE);
                    holder.ibc_bind_btn.setEnabled(false);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    holder.ibc_wifi_btn.setEnabled(false);
                    holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_divider));
                }
            } catch (Exception ex) {
                if ((Integer) cameraLists.get(position).get("camera_type") == 2) {
                    holder.ibc_pwd_linear.setVisibility(View.GONE);
                    holder.tv_pwd_tips.setVisibility(View.GONE);
                    holder.ibc_bind_btn.setEnabled(true);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    holder.ibc_wifi_btn.setEnabled(true);
                    holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_black));
                } else {
                    holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
                    holder.tv_pwd_tips.setVisibility(View.VISIBLE);
                    holder.ibc_bind_btn.setEnabled(false);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    holder.ibc_wifi_btn.setEnabled(false);
                    holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_divider));
                }
            }

            // Closes the dialog first, then reports action code 2 with empty name and password.
            // The id, address and port come from the fields cached for the selected card, while
            // position is this card's own index.
            holder.ibc_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindCameraCallBack != null) {
                        cancelDialog();
                        bindCameraCallBack.bindCamera(position, "", strDID, strIp, strPort, "", 2);
                    }
                }
            });

            // A final copy is needed so the anonymous listeners below can reach this card's views.
            final ViewHolder finalHolder = holder;
            holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Enables or disables both buttons from the password length: "12345" disables
                    // them and "123456" enables them.
                    if (s.toString().length() < 6) {
                        finalHolder.ibc_bind_btn.setEnabled(false);
                        finalHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                        finalHolder.ibc_wifi_btn.setEnabled(false);
                        finalHolder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_divider));
                    } else {
                        finalHolder.ibc_bind_btn.setEnabled(true);
                        finalHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                        finalHolder.ibc_wifi_btn.setEnabled(true);
                        finalHolder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_black));
                    }
                }
            });


            // Reports action code 3. The id, address and port passed are the cached selection
            // values.
            holder.ibc_wifi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindCameraCallBack != null) {
                        String cameraName = finalHolder.ibc_camera_name.getText().toString().trim();
                        // isShown is false when an ancestor is GONE, as the password row is for
                        // camera_type 2 entries. In that case the fixed default password is sent
                        // instead of the field's text.
                        if (!finalHolder.ibc_camera_pwd.isShown()) {
                            bindCameraCallBack.bindCamera(position, cameraName, strDID, strIp, strPort, "888888", 3);
                        } else {
                            String pwd = finalHolder.ibc_camera_pwd.getText().toString().trim();
                            // The length is checked again here because clicks are possible
                            // whenever the button is enabled. A short password shows a toast and
                            // sends nothing.
                            if (pwd == null || pwd.length() < 6) {
                                ToastUtils.showToast(getContext(), getContext().getString(com.common.R.string.shortpwd), Toast.LENGTH_LONG);
                                return;
                            }
                            bindCameraCallBack.bindCamera(position, cameraName, strDID, strIp, strPort, pwd, 3);
                        }
                    }
                }
            });

            // Same flow as the wifi button, but reports action code 1.
            holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindCameraCallBack != null) {
                        String cameraName = finalHolder.ibc_camera_name.getText().toString().trim();
                        if (!finalHolder.ibc_camera_pwd.isShown()) {
                            bindCameraCallBack.bindCamera(position, cameraName, strDID, strIp, strPort, "888888", 1);
                        } else {
                            String pwd = finalHolder.ibc_camera_pwd.getText().toString().trim();
                            if (pwd == null || pwd.length() < 6) {
                                ToastUtils.showToast(getContext(), getContext().getString(com.common.R.string.shortpwd), Toast.LENGTH_LONG);
                                return;
                            }
                            bindCameraCallBack.bindCamera(position, cameraName, strDID, strIp, strPort, pwd, 1);
                        }
                    }
                }
            });

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter hides the soft keyboard and returns true, so the key goes no further. All other
        // keys go to the default Dialog handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                InputMethodManager im1 = ((InputMethodManager) this.getContext().getSystemService("input_method"));
                if (im1.isActive()) {
                    im1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * ViewHolder存放控件
     */
    private class ViewHolder {
        /**
         * Holds one card's views and is stored in the card's tag, so recycled cards skip the
         * lookups.
         */
        TextView ibc_title_tv;
        ImageView ibc_exit;
        ImageView ibc_snapshot_iv;
        TextView ibc_uid_tv;
        Button ibc_bind_btn;
        Button ibc_wifi_btn;
        EditText ibc_camera_pwd;
        LinearLayout ibc_pwd_linear;
        TextView tv_pwd_tips;
        EditText ibc_camera_name;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere in the dialog hides the soft keyboard if it is active. The touch is
        // then dispatched normally and its result returned unchanged.
        InputMethodManager im1 = ((InputMethodManager) this.getContext().getSystemService("input_method"));
        if (im1.isActive()) {
            im1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
}
