/*
 * A full-screen dialog that shows each camera found by a scan as a page in a swipeable gallery,
 * with a row of dots marking the current page, and lets the user name the camera, optionally enter
 * a password, and start binding through a callback. showDialog stores the camera list, builds a
 * fresh adapter and rebuilds the dots. The adapter's getView fills each page from its camera's map
 * and wires that page's buttons. onItemSelected copies the selected camera's address and port into
 * fields that the button handlers then pass on. bindStatus is shared by the dialog and every page:
 * showDialog resets it to INIT, a tap on the progress button moves it to BINDING, and bindOver
 * sets it from outside and redraws the pages.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LogUtils;

import java.util.List;
import java.util.Map;

import vstc.CSAIR.able.BindCameraScanCallBack;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.DelEditText;
import vstc.device.smart.widgets.MyGallery;
import vstc.CSAIR.widgets.ProgressButton;

//扫描之后的添加摄像头的dialog
public class BindCameraScanDialog extends Dialog implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "BindCameraDialog";
    private MyGallery dbc_gallery;//绑定摄像头gallery
    private LinearLayout dbc_index_container;//指示点容器
    /**
     * Each map is read by the keys "cameraid", "camera_addr", "camera_port" (a boxed Integer),
     * "camera_version" and the optional "camera_type" and "camera_name". It stays null until
     * showDialog assigns it, and both the adapter and onItemSelected index into it by gallery
     * position.
     */
    private List<Map<String, Object>> cameraLists;//摄像机list
    private BindCameraAdapter bindcameraAdapter;
    private BindCameraScanCallBack bindCameraCallBack;
    private Context mContext;

    /**
     * Filled by onItemSelected from the selected camera; the button handlers send their own page's
     * id but these address and port values of the last selected page.
     */
    private String strDID, strIp;
    private int strPort;
    /**
     * Decides whether pages show the password row; showDialog overwrites this default on every
     * call.
     */
    private boolean isShowPw = true;
    /**
     * True shows the progress button, which tracks bindStatus; false shows the plain button, which
     * ignores it.
     */
    private boolean isLoadBtn = true;
    /**
     * Handed to the progress button's setTotalCount whenever a page is drawn in the INIT state.
     */
    private int bindTime = 60;
    private BIND_STATUS bindStatus = BIND_STATUS.INIT;

    /**
     * The context is cast to Activity in intDialog, so it must be an Activity or a
     * ClassCastException is thrown.
     */
    public BindCameraScanDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContext = context;
        intDialog();

    }

    /**
     * typeTheme is stored in mCameraType; the window style is the same fixed theme as in the other
     * constructor.
     */
    public BindCameraScanDialog(Context context, int typeTheme) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mContext = context;
        this.mCameraType = typeTheme;
        intDialog();
    }

    /**
     * The order matters: setContentView must come before initViews so that findViewById finds the
     * gallery, and initViews before initListener, which uses that gallery.
     */
    private void intDialog() {
        //2.1.1 界面效果设置
        LogUtils.i(" intDialog()");
        setContentView(R.layout.dialog_bind_camera_scan);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();//宽度

        // For example, a display 1080 px wide gives a dialog 864 px wide.
        lp.width = (int) (width * 0.8); // 宽度设置为屏幕的0.8
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        // Only the exit icon or cancelDialog closes it, because touches outside are ignored.
        setCanceledOnTouchOutside(false);

        //2.1.2 组件初始化
        initViews();
        //2.1.3 值初始化
        initValues();
        //2.1.4 事件设置
        initListener();

    }

    /**
     * dp holds the pixel size of the library dimension; rootViewVisibleHeight is the last visible
     * height seen, and 0 means none has been recorded yet.
     */
    float dp;
    View rootView;
    int rootViewVisibleHeight;

    /**
     * Watches the window's visible height and moves the gallery up when the soft keyboard appears
     * and back down when it hides. Each call registers one more layout listener.
     */
    public void topUp() {
        dp = mContext.getResources().getDimension(com.pay.library.R.dimen.dp);
        rootView = getWindow().getDecorView();

        //实现body 全体 view 的监听
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible display frame excludes the area covered by the soft keyboard, so its
                // height shrinks while the keyboard is up.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();

                // The first layout pass only records the baseline height and moves nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // 根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // 根视图显示高度变小超过200，可以看作软键盘显示了


                if (rootViewVisibleHeight - visibleHeight > 200) {
                    LogUtils.i("弹出");
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) dbc_gallery.getLayoutParams(); //取控件w当前的布局参数
                    linearParams.setMargins(0, -(int) (dp * 90), 0, 0);//改变位置参数
                    dbc_gallery.setLayoutParams(linearParams);//设置新的位置参数
                    // Updating the baseline means the next hide is measured against the
                    // keyboard-open height.
                    rootViewVisibleHeight = visibleHeight;

                    return;
                }

                // 根视图显示高度变大超过200，可以看作软键盘隐藏了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    LogUtils.i("关闭");
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) dbc_gallery.getLayoutParams(); //取控件w当前的布局参数
                    linearParams.setMargins(0, (int) (dp * 60), 0, 0);//改变位置参数
                    dbc_gallery.setLayoutParams(linearParams);//设置新的位置参数
                    rootViewVisibleHeight = visibleHeight;

                    return;
                }

            }
        });
    }

    private void initValues() {

    }

    /**
     * The layout must already be set by setContentView, or these lookups return null.
     */
    private void initViews() {
        dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
        dbc_index_container = (LinearLayout) findViewById(R.id.dbc_index_container);

    }

    private void initListener() {

        // Swiping or selecting a page calls onItemSelected, which keeps the fields and dots in
        // step with the visible camera.
        dbc_gallery.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The port is unboxed from an Integer, so a missing "camera_port" entry throws a
        // NullPointerException here.
        strDID = (String) cameraLists.get(position).get("cameraid");
        strIp = (String) cameraLists.get(position).get("camera_addr");
        strPort = (Integer) cameraLists.get(position).get("camera_port");

        // 从容器中找到图标对应的容器索引
        int pointsCount = dbc_index_container.getChildCount();
        // Only the dot whose index equals the position is selected. With a single camera no dots
        // exist, so the loop does nothing.
        for (int i = 0; i < pointsCount; i++) {
            View pointImageView = dbc_index_container.getChildAt(i);
            // 如果容器中的图标被选中
            pointImageView.setSelected(i == position);
        }

    }

    //dialog显示
    public synchronized void showDialog(List<Map<String, Object>> camerasBeAdded, boolean isShowPw, boolean isLoadBtn, int bindTime) {
        this.isShowPw = isShowPw;
        this.isLoadBtn = isLoadBtn;
        this.bindTime = bindTime;
        this.bindStatus = BIND_STATUS.INIT;

        if (!isShowing()) {
            show();
            cameraLists = camerasBeAdded;
            bindcameraAdapter = new BindCameraAdapter(mContext);
            dbc_gallery.setVerticalFadingEdgeEnabled(false);
            dbc_gallery.setHorizontalFadingEdgeEnabled(false);
            dbc_gallery.setAdapter(bindcameraAdapter);
            pointSetting();
        } else {
            cameraLists = camerasBeAdded;
            bindcameraAdapter = new BindCameraAdapter(mContext);
            dbc_gallery.setAdapter(bindcameraAdapter);
            pointSetting();
        }


    }

    /**
     * Clears the old dots and adds one per camera, but only when there are at least two. For
     * example, 3 cameras give 3 dots with the first selected, while 1 camera or an empty list
     * gives none.
     */
    private void pointSetting() {
        dbc_index_container.removeAllViews();
        if (cameraLists.size() > 1) {
            // 初始化指示图标
            for (int i = 0; i < cameraLists.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置间隔
                imageView.setLayoutParams(params);
                imageView.setPadding(8, 8, 8, 8);
                imageView.setImageResource(R.drawable.shelf_circle_selector);
                if (i == 0) {
                    imageView.setSelected(true);
                } else {
                    // 如果不是第一个点，设置为默认
                    imageView.setSelected(false);
                }
                dbc_index_container.addView(imageView);
            }
        }
    }

    /**
     * Redraws every page so that getView shows the new state: BINDED calls the progress button's
     * onFinish, INIT resets its labels and count, and BINDING leaves the button as it is.
     */
    public void bindOver(BIND_STATUS bindStatus) {
        this.bindStatus = bindStatus;
        if (bindcameraAdapter != null) {
            bindcameraAdapter.notifyDataSetChanged();
        }
    }

    //dialog隐藏
    public void cancelDialog() {
        // cancel is only called while the dialog is showing, so calling this repeatedly is
        // harmless.
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * Holds the views of one page and is stored as the page view's tag, so a recycled view skips
     * the findViewById lookups.
     */
    private class ViewHolder {
        Button ibc_bind_btn;
        TextView ibc_title_tv, ibc_uid_tv, tv_pwd_tips;
        ProgressButton ibc_bind_load_btn;
        DelEditText ibc_camera_pwd, ibc_camera_name;
        LinearLayout ibc_pwd_linear;
        ImageView ibc_snapshot_iv, ibc_exit;
    }

    private int mCameraType;

    /**
     * Builds one page per camera. The count is read from cameraLists on each call, so it follows
     * that list directly.
     */
    class BindCameraAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public BindCameraAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getCount() {

            return cameraLists.size();
        }

        @Override
        public Map<String, Object> getItem(int postion) {
            return cameraLists.get(postion);
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        /**
         * A recycled convertView reuses its holder, while a new one is inflated and its views are
         * looked up once.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bind_camera_scan, null);
                holder = new ViewHolder();
                holder.ibc_title_tv = (TextView) convertView.findViewById(R.id.ibc_title_tv);
                holder.ibc_exit = (ImageView) convertView.findViewById(R.id.ibc_exit);
                holder.ibc_snapshot_iv = (ImageView) convertView.findViewById(R.id.ibc_snapshot_iv);
                holder.ibc_uid_tv = (TextView) convertView.findViewById(R.id.uid_tip_tv);
                holder.ibc_bind_btn = (Button) convertView.findViewById(R.id.ibc_bind_btn);
                holder.ibc_bind_load_btn = (ProgressButton) convertView.findViewById(R.id.ibc_bind_load_btn);
                holder.ibc_camera_pwd = (DelEditText) convertView.findViewById(R.id.ibc_camera_pwd);
                holder.ibc_camera_name = (DelEditText) convertView.findViewById(R.id.ibc_camera_name);
                holder.ibc_pwd_linear = (LinearLayout) convertView.findViewById(R.id.ibc_pwd_linear);
                holder.tv_pwd_tips = (TextView) convertView.findViewById(R.id.tv_pwd_tips);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String mVersion = (String) cameraLists.get(position).get("camera_version");
            final String did = (String) cameraLists.get(position).get("cameraid");
            // Chooses the default name and snapshot icon by device type; a map without
            // "camera_type", or a type other than g4 and c38sp, falls back to the generic camera
            // name and icon.
            if (cameraLists.get(position).containsKey("camera_type")) {
                ScanAddActivity.DEVICE_CHOICE deviceChoice = (ScanAddActivity.DEVICE_CHOICE) cameraLists.get(position).get("camera_type");
                if (deviceChoice == ScanAddActivity.DEVICE_CHOICE.g4) {
                    holder.ibc_camera_name.setText(com.common.R.string.camera_4g);
                    holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_4g_search_bind_icon);
                } else if (deviceChoice == ScanAddActivity.DEVICE_CHOICE.c38sp) {
                    holder.ibc_camera_name.setText(com.common.R.string.dmcamera_pet);
                    holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), "Pet Cam." + did));
                } else {
                    holder.ibc_camera_name.setText(com.common.R.string.dmcamera);
                    holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon1);
                }
            } else {
                holder.ibc_camera_name.setText(com.common.R.string.dmcamera);
                holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon1);
            }
            // A name handed on with the camera (the hand-add screen's) is offered instead.
            if (cameraLists.get(position).containsKey("camera_name")) {
                holder.ibc_camera_name.setText((String) cameraLists.get(position).get("camera_name"));
            }

            // Places the cursor at the trimmed length of the name. For "Cam " that is 3, which
            // puts the cursor before the trailing space.
            holder.ibc_camera_name.setSelection(holder.ibc_camera_name.getText().toString().trim().length());
            holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), did));

            // A final copy so the anonymous listeners below can reach this page's views.
            final ViewHolder tempHolder = holder;
            // Closes the dialog and reports a dismissal with an empty name and password, false and
            // 0. Without a callback the tap does nothing and the dialog stays open.
            tempHolder.ibc_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bindCameraCallBack != null) {
                        cancelDialog();
                        bindCameraCallBack.bindCamera(position, "", did, strIp, strPort, "", false, 0);
                    }
                }
            });

            // With the password row shown, the plain bind button starts disabled and gray until
            // the password watcher below enables it.
            if (isShowPw) {
                holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
                holder.ibc_camera_pwd.setVisibility(View.VISIBLE);

                holder.ibc_bind_btn.setEnabled(false);
                holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
            } else {
                holder.ibc_pwd_linear.setVisibility(View.GONE);
                holder.ibc_camera_pwd.setVisibility(View.GONE);

                holder.ibc_bind_btn.setEnabled(true);
                holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
            }
            holder.ibc_camera_name.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    LogTools.debug("xqwen", "name s=" + s.toString());
                    int mLen = s.toString().length();

                }
            });
            // Counts the untrimmed text, while the click handlers trim before checking. For
            // example, "12345" keeps the button disabled and "123456" enables it, but "12345 "
            // also enables it and then fails the trimmed check on click.
            holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    LogTools.debug("xqwen", "pwd length=" + s.toString().length());
                    int mLen = s.toString().length();

                    // 密码不足6位时禁用绑定按钮
                    if (mLen < 6) {
                        tempHolder.ibc_bind_btn.setEnabled(false);
                        tempHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    } else {
                        tempHolder.ibc_bind_btn.setEnabled(true);
                        tempHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    }
                }
            });
            if (isLoadBtn) {
                tempHolder.ibc_bind_btn.setVisibility(View.GONE);
                tempHolder.ibc_bind_load_btn.setVisibility(View.VISIBLE);
                // Only INIT resets the labels and loads bindTime as the count, and only BINDED
                // finishes the progress; a page drawn during BINDING keeps its current look.
                if (bindStatus == BIND_STATUS.INIT) {
                    tempHolder.ibc_bind_load_btn.setDetails(mContext.getResources().getString(com.common.R.string.bind_now), mContext.getResources().getString(com.common.R.string.under_binding), mContext.getResources().getString(com.common.R.string.under_binding), false);
                    tempHolder.ibc_bind_load_btn.setTotalCount(bindTime);
                } else if (bindStatus == BIND_STATUS.BINDED) {
                    tempHolder.ibc_bind_load_btn.onFinish();
                }
                tempHolder.ibc_bind_load_btn.setOnButtonClickCall(
                        new ProgressButton.OnButtonClickCall() {
                            @Override
                            public void onClick(View v) {
                                String name = tempHolder.ibc_camera_name.getText().toString().trim();
                                // isShown is false once the password row is GONE, so this follows
                                // isShowPw. With no password field the fixed "888888" is sent with
                                // mode 1, and the typed password is sent with mode 2.
                                if (!tempHolder.ibc_camera_pwd.isShown()) {
                                    // Only a tap in INIT proceeds, and the status turns to BINDING
                                    // before the callback runs, so repeated taps during binding
                                    // send nothing more. The status and progress change even when
                                    // no callback is set.
                                    if (bindStatus == BIND_STATUS.INIT) {
                                        bindStatus = BIND_STATUS.BINDING;
                                        tempHolder.ibc_bind_load_btn.onStart();
                                        if (bindCameraCallBack != null) {
                                            bindCameraCallBack.bindCamera(position, name, did, strIp, strPort, "888888", true, 1);
                                        }
                                    }
                                } else {
                                    String pwd = tempHolder.ibc_camera_pwd.getText().toString().trim();
                                    if (pwd != null && pwd.length() >= 6) {
                                        if (bindStatus == BIND_STATUS.INIT) {
                                            bindStatus = BIND_STATUS.BINDING;
                                            tempHolder.ibc_bind_load_btn.onStart();
                                            if (bindCameraCallBack != null) {
                                                bindCameraCallBack.bindCamera(position, name, did, strIp, strPort, pwd, true, 2);
                                            }
                                        }
                                    } else {
                                        // A trimmed password shorter than 6 characters only shows
                                        // a toast, and bindStatus stays INIT so the user can try
                                        // again.
                                        ToastUtils.showToast(getContext(), getContext().getString(com.common.R.string.shortpwd), 1);
                                    }
                                }
                            }
                        }
                );
            } else {
                tempHolder.ibc_bind_btn.setVisibility(View.VISIBLE);
                tempHolder.ibc_bind_load_btn.setVisibility(View.GONE);
                // The plain button has no status guard: each tap with a callback set calls
                // bindCamera again, with the progress flag false.
                tempHolder.ibc_bind_btn.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bindCameraCallBack != null) {
                                    String name = tempHolder.ibc_camera_name.getText().toString().trim();
                                    if (!tempHolder.ibc_camera_pwd.isShown()) {
                                        bindCameraCallBack.bindCamera(position, name, did, strIp, strPort, "888888", false, 1);
                                    } else {
                                        String pwd = tempHolder.ibc_camera_pwd.getText().toString().trim();
                                        if (pwd != null && pwd.length() >= 6) {
                                            bindCameraCallBack.bindCamera(position, name, did, strIp, strPort, pwd, false, 2);
                                        } else {
                                            ToastUtils.showToast(getContext(), getContext().getString(com.common.R.string.shortpwd), 1);
                                        }
                                    }

                                }
                            }
                        }
                );
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * INIT accepts a bind tap, BINDING blocks further taps on the progress button, and BINDED
     * shows that button as finished.
     */
    public enum BIND_STATUS {
        INIT, BINDING, BINDED
    }

    /**
     * Leaves the fields and dots at the last selected camera.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    //回调接口
    public void setBindCameraCallback(BindCameraScanCallBack bindCameraCallBack) {
        this.bindCameraCallBack = bindCameraCallBack;
    }


}
