/*
 * Shows a full-screen dialog with a swipeable gallery of camera cards, one per map in the list,
 * and a row of dots beneath that marks the selected card. showDialog copies the caller's maps into
 * cameraLists, which the adapter reads on every getView, and selects the card whose "cameraid"
 * matches the given uid. Calling it again while the dialog is showing refreshes the cards and
 * keeps the uid the user last swiped to. Each card suggests an unused default name, shows a
 * snapshot if one exists on disk, and asks for a password of at least six characters when
 * camera_type is 8. The bind and exit buttons report to the VoiceBindCameraCallBack set through
 * setVoiceBindCameraCallback.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.app.Activity;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.SystemVer;
import vstc.device.smart.widgets.MyGallery;

public class VoiceBindCameraNewDialog extends Dialog implements AdapterView.OnItemSelectedListener {
    /**
     * Every map must hold "cameraid" (String), "is_voice" (boolean) and "camera_type" (int),
     * because getView casts and unboxes these values; it may hold "voice_ssid".
     */
    private List<Map<String, Object>> cameraLists;          // camera列表
    private MyGallery dbc_gallery;
    private BindCameraAdapter bindcameraAdapter;
    private VoiceBindCameraCallBack mVoiceBindCameraCallBack;       // 监听
    private LinearLayout dbc_index_container;               // index容器
    private HorizontalScrollView dbc_scrollview;            // 滚动Scrollview

    private Context mContext;
    /**
     * A value of 1 switches the default name to the battery-camera base string and the icon to the
     * 4G drawable; any other value uses the network-camera ones.
     */
    private int cameraType = 0;
    /**
     * A value of 1 lets a usable "voice_ssid" replace the uid in each card's tip text.
     */
    private int cameraShowBind = 0;

    /**
     * Updated by onItemSelected on every swipe, so a refresh through showDialog while showing
     * reselects the camera the user was viewing.
     */
    private String indexUid = null; //默认显示哪个设备的绑定框

    public enum BIND_STATUS {
        INIT, BINDING, BINDED
    }

    private BIND_STATUS bindStatus = BIND_STATUS.INIT;
    private String bindUid = "";
    private int bindTime = 60;  //绑定时间

    /**
     * The context must be an Activity, because intDialog casts it to read the display width.
     */
    public VoiceBindCameraNewDialog(Context context, int cameraType, int cameraShowBind) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContext = context;
        this.cameraType = cameraType;
        this.cameraShowBind = cameraShowBind;
        intDialog();
    }

    private void intDialog() {
        setContentView(R.layout.dialog_voice_bind_camera_ipc_only_new);
        Window window = getWindow();
        // 居中显示
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is 90% of the display width; on a 1080 px display, wl.width becomes (int)
        // (1080 * 0.9) = 972.
        double width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        wl.width = (int) (width * 0.9);
        wl.alpha = 1.0f;
        // 设置显示位置
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);

        // Touches outside the card do not close it, so it closes only through cancelDialog, which
        // the exit button calls.
        setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
        // The cast requires the gallery's parent in the layout to be a RelativeLayout; -1 and -2
        // are MATCH_PARENT and WRAP_CONTENT.
        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) dbc_gallery.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -2;
        dbc_gallery.setLayoutParams(layoutParams);
        dbc_scrollview = (HorizontalScrollView) findViewById(R.id.dbc_scrollview);
        dbc_index_container = (LinearLayout) findViewById(R.id.dbc_index_container);
    }

    /**
     * 初始化相应值
     */
    private void initValues() {
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        dbc_gallery.setOnItemSelectedListener(this);
    }

    /**
     * 显示Dialog
     *
     * @param lists
     */
    public synchronized void showDialog(List<Map<String, Object>> lists, String uid) {
        try {
            if (!this.isShowing()) {
                show();
                if (cameraLists == null)
                    cameraLists = new ArrayList<>();
                cameraLists.clear();
                // The dialog keeps its own list, so later changes to the caller's list do not
                // reach the adapter. The maps themselves are the caller's objects.
                cameraLists.addAll(lists);
                bindStatus = BIND_STATUS.INIT;
                bindcameraAdapter = new BindCameraAdapter(mContext);
                dbc_gallery.setVerticalFadingEdgeEnabled(false);
                dbc_gallery.setHorizontalFadingEdgeEnabled(false);
                dbc_gallery.setAdapter(bindcameraAdapter);
                bindcameraAdapter.notifyDataSetChanged();

                indexUid = uid;
                // If the uid matches the third entry, pos is 2; a null uid or no match gives 0,
                // the first card.
                int pos = getIndexForCameraLists(indexUid);

                dbc_gallery.setSelection(pos);
                initIndex(pos);
            } else {
                if (cameraLists == null)
                    cameraLists = new ArrayList<>();
                cameraLists.clear();
                cameraLists.addAll(lists);
                bindStatus = BIND_STATUS.INIT;
                // This relies on bindcameraAdapter from the first branch; without an earlier open
                // it is null and the exception goes to the catch.
                bindcameraAdapter.notifyDataSetChanged();

                int pos = getIndexForCameraLists(indexUid);
                dbc_gallery.setSelection(pos);
                initIndex(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the status and redraws every card; the uid is not read. Call it only after
     * showDialog, since the adapter is created there.
     */
    public void updateDialog(String uid, BIND_STATUS status) {
        bindStatus = status;
        bindcameraAdapter.notifyDataSetChanged();
    }


    /**
     * 取消dialog
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            cancel();
        }
    }

    // -----------------------------------------------适配器---------------------------------------

    /**
     * 让图片滚动起来 BaseAdapter
     */
    class BindCameraAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BindCameraAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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

        /**
         * Recycled card views keep their ViewHolder in the tag, so each call only refills the
         * values and listeners.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_voice_bind_camera_ipc_only_new, null);

                holder = new ViewHolder();
                holder.ibc_exit = (ImageView) convertView.findViewById(R.id.ibc_exit);
                holder.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);
                holder.ibc_uid_tv = (TextView) convertView.findViewById(R.id.uid_tip_tv);
                holder.ibc_snapshot_iv = (ImageView) convertView.findViewById(R.id.ibc_snapshot_iv);
                holder.ibc_camera_name = (EditText) convertView.findViewById(R.id.ibc_camera_name);
                holder.ibc_pwd_linear = (LinearLayout) convertView.findViewById(R.id.ibc_pwd_linear);
                holder.ibc_camera_pwd = (EditText) convertView.findViewById(R.id.ibc_camera_pwd);
                holder.ibc_bind_btn = (Button) convertView.findViewById(R.id.ibc_bind_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String uids = (String) cameraLists.get(position).get("cameraid");
            final String cameraVersion = (String) cameraLists.get(position).get("camera_version");

            holder.ll_info.setBackgroundResource(R.drawable.bg_card);

            // 摄像机名称
            String cameraName = mContext.getString(R.string.net_carema);

            // Tries the suffixes 1 to 99 and takes the first name no saved camera uses. If
            // "<base>1" and "<base>2" exist, the card gets "<base>3". If all 99 are taken, the
            // name stays the plain network-camera string, even when cameraType is 1.
            for (int i = 1; i < 100; i++) {
                if (cameraType == 1) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.battery_camera) + i)) {
                        cameraName = mContext.getString(com.common.R.string.battery_camera) + i;
                        break;
                    }
                } else {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.net_carema) + i)) {
                        cameraName = mContext.getString(R.string.net_carema) + i;
                        break;
                    }
                }
            }

            holder.ibc_camera_name.setText(cameraName);
            if (cameraType == 1) {
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_4g_search_bind_icon);
            } else {
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon);
            }


            // The tip uses voice_ssid only when cameraShowBind is 1 and the value is non-null, not
            // the text "null" and not empty; in every other case it uses the uid.
            if (cameraShowBind == 1) {
                if (cameraLists.get(position).containsKey("voice_ssid")) {
                    String voice_ssid = (String) cameraLists.get(position).get("voice_ssid");
                    if (voice_ssid != null && !voice_ssid.equals("null") && voice_ssid.length() > 0) {
                        holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), voice_ssid));
                    } else {
                        holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), uids));
                    }
                } else {
                    holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), uids));
                }

            } else {
                holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), uids));
            }

            // ============================获得快照======================================

            String camera_snapshot_path = ContentCommon.BASE_SDCARD_TEMP + uids + ".jpg";
            File imgFile = new File(camera_snapshot_path.replace("file://", ""));
            try {
                if (imgFile.exists()) {
                    holder.ibc_snapshot_iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(camera_snapshot_path, holder.ibc_snapshot_iv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The unboxing cast throws if "is_voice" is missing or null, so callers must always
            // supply it.
            boolean isVocie = (boolean) cameraLists.get(position).get("is_voice");

            int type = (int) cameraLists.get(position).get("camera_type");

            // For camera_type 8, the password row is shown and the button starts disabled until
            // the text watcher sees six characters; other types hide the row and enable the
            // button.
            if (type != 8) {
                holder.ibc_pwd_linear.setVisibility(View.GONE);
                // 按钮是否可点击
                holder.ibc_bind_btn.setEnabled(true);
                holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
            } else {
                holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
                // 按钮是否可点击
                holder.ibc_bind_btn.setEnabled(false);
                holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
            }

            // A final alias that the anonymous listeners below capture.
            final ViewHolder holder1 = holder;
            // 退出按钮点击
            holder.ibc_exit.setOnClickListener(new View.OnClickListener() {

                // The name is read before the dialog is cancelled, and then bindCamera is sent
                // with status 2 and the fixed password string. Without a callback the click does
                // nothing and the dialog stays open.
                public void onClick(View arg0) {
                    if (mVoiceBindCameraCallBack != null) {
                        String cameraName = holder1.ibc_camera_name.getText().toString().trim();
                        cancelDialog();
                        mVoiceBindCameraCallBack.bindCamera(position, cameraName, uids, "888888", 2);
                    }
                }
            });

            // Under six characters the button is disabled and gray; for example, "12345" disables
            // it and "123456" enables it.
            holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() < 6) {
                        holder1.ibc_bind_btn.setEnabled(false);
                        holder1.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    } else {
                        holder1.ibc_bind_btn.setEnabled(true);
                        holder1.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    }
                }
            });

            holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {
                // This button never closes the dialog; the callback decides what happens next,
                // with status 1.
                public void onClick(View arg0) {
                    String cameraName = holder1.ibc_camera_name.getText().toString().trim();
                    // isShown is true only while the password row is visible, so camera_type 8
                    // uses the typed password and other types use the fixed password string.
                    if (!holder1.ibc_camera_pwd.isShown()) {
                        if (mVoiceBindCameraCallBack != null) {
                            mVoiceBindCameraCallBack.bindCamera(position, cameraName, uids, "888888", 1);
                        }
                    } else {
                        String pwd = holder1.ibc_camera_pwd.getText().toString().trim();
                        // A password shorter than six characters only shows a toast and does not
                        // call the callback.
                        if (pwd == null || pwd.length() < 6) {
                            ToastUtils.showToast(getContext(), getContext().getString(com.common.R.string.shortpwd), 1);
                        } else {
                            if (mVoiceBindCameraCallBack != null) {
                                mVoiceBindCameraCallBack.bindCamera(position, cameraName, uids, pwd, 1);
                            }
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the child views of one card so a recycled view skips repeated findViewById calls.
     */
    private class ViewHolder {

        TextView tv_pwd_tips;
        TextView ibc_uid_tv;
        EditText ibc_camera_name;
        EditText ibc_camera_pwd;
        ImageView ibc_exit;
        Button ibc_wifi_btn;
        Button ibc_bind_btn;

        ImageView ibc_snapshot_iv;
        LinearLayout ll_info;
        LinearLayout ibc_pwd_linear;
    }


    // -----------------------------------------------监听---------------------------------------

    /**
     * 监听
     */
    public void setVoiceBindCameraCallback(VoiceBindCameraCallBack voiceBindCameraCallBack) {
        this.mVoiceBindCameraCallBack = voiceBindCameraCallBack;
    }

    /**
     * bind_status is 1 from the bind button and 2 from the exit button.
     */
    public interface VoiceBindCameraCallBack {
        void bindCamera(int position, String cameraName, String uid, String pwd, int bind_status);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {
            // If the lookup fails, the exception is printed and the dots are still moved to the
            // new position.
            indexUid = (String) cameraLists.get(position).get("cameraid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setIndexPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter hides the soft keyboard and is consumed, so it never reaches the default dialog
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Before any touch is delivered, the soft keyboard is hidden if the input method is active,
     * and this includes taps on the name and password fields.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获取输入法操作类
        InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // 判断输入法是否出现
        if (imm.isActive()) {
            // 隐藏输入法
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获得当前需要显示绑定框的index
     *
     * @param uid
     * @return
     */
    private int getIndexForCameraLists(String uid) {
        if (cameraLists == null)
            return 0;
        if (uid == null)
            return 0;
        for (int i = 0; i < cameraLists.size(); i++) {
            String tempUid = (String) cameraLists.get(i).get("cameraid");
            // An entry without "cameraid" makes equals throw; showDialog's catch swallows this.
            if (tempUid.equals(uid))
                return i;
        }

        return 0;
    }


    /*************************
     * 初始化index
     */
    @SuppressWarnings("deprecation")
    private void initIndex(int index) {
        // Clears the old dots first so repeated opens do not pile them up. With zero or one
        // camera, no dots are created.
        dbc_index_container.removeAllViews();
        if (cameraLists != null && cameraLists.size() > 1) {
            for (int i = 0; i < cameraLists.size(); i++) {
                //载入图片资源
                ImageView img = new ImageView(mContext);
                img.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                //设置图片之间的间距
                img.setPadding(8, 8, 8, 8);

                img.setImageResource(R.drawable.shelf_circle_selector_new);

                img.setSelected(i == index);
                //为容器添加组件
                dbc_index_container.addView(img);
            }
        }
    }

    /*************************
     * 设置index的位置
     *
     * @param index
     */
    private void setIndexPosition(final int index) {
        // Dots are only re-flagged here, not rebuilt, so their count must still match cameraLists
        // from the last initIndex.
        int num = dbc_index_container.getChildCount();
        for (int i = 0; i < num; i++) {
            ((ImageView) dbc_index_container.getChildAt(i)).setSelected(i == index);
        }
        if (cameraLists != null && index < cameraLists.size()) {
            // The scroll is posted so it runs after layout has given the dots their widths and
            // left positions.
            dbc_scrollview.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // With a single camera there are no dots, so childView is null; the
                        // resulting exception is caught and printed.
                        View childView = dbc_index_container.getChildAt(index);
                        int width = childView.getWidth();
                        int left = childView.getLeft();
                        int screenWidth = ScreenUtils.getScreenWidth(mContext);
                        // Centers the dot on the screen: with left 800, width 40 and screen 1080,
                        // x = 800 - (540 - 20) = 280. HorizontalScrollView clamps values outside
                        // its scroll range.
                        int x = left - (screenWidth / 2 - width / 2);
                        dbc_scrollview.scrollTo(x, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns 1 when the version is non-empty and any of the listed checks on the stored model,
     * the low-power model or the version string passes. Otherwise it returns -1, including when
     * any call throws.
     */
    public int checkVersion(String uid, String version) {
        int checkStatus = -1;
        try {
            if (version != null && version.length() > 0) {
                if (MySharedPreferenceUtil.getModel(BaseApplication.getContext(), uid).equals("DB1-4G") ||
                        MySharedPreferenceUtil.getLowerPowerModel(BaseApplication.getContext(), uid).equals("DB1-4G") ||
                        MySharedPreferenceUtil.getModel(BaseApplication.getContext(), uid).equals("DB1") ||
                        SystemVer.isBMG(version) || SystemVer.isBMW(version)) {
                    checkStatus = 1;
                }
            } else {
                checkStatus = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkStatus;
    }
}
