/*
 * Shows found camera UIDs as pages of a full-screen dialog, one camera per gallery page, with a
 * row of dots marking the current page. The first showDialog call shows the dialog and builds the
 * adapter over the given list; later calls add only UIDs not yet listed. removeItem drops a bound
 * camera and closes the dialog when none remain. A page enables binding at once when a snapshot
 * file for its UID exists, otherwise after a password of six or more characters. Back key, exit
 * icon and bind button report through MKBindCameraDialogCallBack.
 */
package vstc.CSAIR.mk.addcamerasearch.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.ToastUtils;
import vstc.device.smart.widgets.MyGallery;

/**
 * 摄像头列表Dialog
 *
 */
public class MKBindCameraDialog extends Dialog implements AdapterView.OnItemSelectedListener {
    /** @Fields TAG : 输出log时的标签 */
    private static final String TAG = "BindCameraDialog";
    /** @Fields dbc_gallery : 摄像头列表的展示器 */
    private MyGallery dbc_gallery;
    /** @Fields cameraLists : 摄像头数据列表 */
    private List<String> cameraLists;
    /** @Fields dbc_index_container : 底部图片滚动位置到指示器容器 */
    private LinearLayout dbc_index_container;
    /** @Fields bindcameraAdapter : Gallery滚动适配器 */
    private BindCameraAdapter bindcameraAdapter;
    /** @Fields mContext : 上下文 */
    private Context mContext;

    /**
     * 构造函数
     * @param context 上下文
     */
    public MKBindCameraDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_add_camera_list);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getAttributes().alpha = 1f;
        mContext = context;
        // With outside touches ignored, the dialog closes only through the back key, the exit icon
        // or code.
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();

        /** 监听系统返回按钮 */
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Auto-repeated back events are ignored; returning false leaves the back key to
                // the dialog's own handling, which cancels it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mMKBindCameraDialogCallBack != null) {
                        mMKBindCameraDialogCallBack.closeDialog();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
        dbc_index_container = (LinearLayout) findViewById(R.id.index_container);
    }

    /**
     * 初始化数值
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
     * 关闭Dialog
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * 设置Dialog显示
     * @param lists
     */
    public void showDialog(List<String> lists) {
        // Calls are serialized on this dialog so a first show and a merge do not interleave.
        synchronized (this) {
            if (!isShowing()) {

                show();
                // cameraLists keeps the caller's list object itself, and the adapter and
                // removeItem work on that list.
                cameraLists = lists;
                bindcameraAdapter = new BindCameraAdapter(mContext);
                dbc_gallery.setVerticalFadingEdgeEnabled(false); // 取消竖直渐变边框
                dbc_gallery.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框
                dbc_gallery.setAdapter(bindcameraAdapter);

                pointSetting();
            } else {
                // Already shown: keep only UIDs not yet listed, e.g. showing [A, B] and given [B,
                // C] adds just C.
                List<String> temp_list = new ArrayList<String>();
                for (int i = 0; i < lists.size(); i++) {
                    if (!cameraLists.contains(lists.get(i))) {
                        temp_list.add(lists.get(i));
                    }
                }
                // Dots and pages are rebuilt only when something new arrived.
                if (temp_list.size() > 0) {
                    cameraLists.addAll(temp_list);
                    pointSetting();
                    bindcameraAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * showDialog must have run first, since cameraLists and the adapter are set only there.
     * Removal is by value, so a UID not in the list changes nothing.
     */
    public void removeItem(String uid){
        cameraLists.remove(uid);
        // When the last camera goes, the dialog closes and the callback is told; the empty list is
        // still redrawn afterwards.
        if(cameraLists.size()<=0){
            cancelDialog();
            if (mMKBindCameraDialogCallBack != null) {
                mMKBindCameraDialogCallBack.closeDialog();
            }
        }
        pointSetting();
        bindcameraAdapter.notifyDataSetChanged();
    }


    /**
     * 底部图片滚动位置到指示器
     */
    private void pointSetting() {
        dbc_index_container.removeAllViews();
        if (cameraLists.size() > 1) {
            for (int i = 0; i < cameraLists.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(lp);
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
        int count = dbc_index_container.getChildCount();
        for (int i = 0; i < count; i++) {
            dbc_index_container.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     *  摄像头列表数据适配器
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
        public Object getItem(int position) {
            return cameraLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                //区分新老项目读取不同的布局文件，新老布局在拍照这一块有区别。
                if (!"VSTC".equals("GENIUS")) {
                    convertView = inflater.inflate(R.layout.item_bind_camera, null);
                } else {
                    convertView = inflater.inflate(R.layout.item_bind_new_camera, null);
                }
                holder = new ViewHolder();
                holder.ibc_title_tv = (TextView) convertView.findViewById(R.id.ibc_title_tv);
                holder.ibc_exit = (ImageView) convertView.findViewById(R.id.ibc_exit);
                holder.ibc_snapshot_iv = (ImageView) convertView.findViewById(R.id.ibc_snapshot_iv);
                holder.ibc_uid_tv = (TextView) convertView.findViewById(R.id.uid_tip_tv);
                holder.ibc_bind_btn = (Button) convertView.findViewById(R.id.ibc_bind_btn);
                holder.ibc_camera_pwd = (EditText) convertView.findViewById(R.id.ibc_camera_pwd);
                holder.ibc_camera_name = (EditText) convertView.findViewById(R.id.ibc_camera_name);
                holder.ibc_pwd_linear = (LinearLayout) convertView.findViewById(R.id.ibc_pwd_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                String onesnapDir = ContentCommon.BASE_SDCARD_TEMP + cameraLists.get(position);
                File onesnapname = new File(onesnapDir.replace("file://", ""));
                // No snapshot: the password row shows and binding waits for a password. With a
                // snapshot the row hides and the bind button sends a fixed password.
                if (!onesnapname.exists()) {//不存在
                    holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
                    holder.ibc_bind_btn.setEnabled(false);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                } else {//存在
                    holder.ibc_pwd_linear.setVisibility(View.GONE);

                    holder.ibc_bind_btn.setEnabled(true);
                    holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    ImageLoader.getInstance().displayImage(onesnapDir, holder.ibc_snapshot_iv);
                }
            } catch (Exception e) {
            }
            final String uid = cameraLists.get(position);
            holder.ibc_uid_tv.setText(String.format(mContext.getString(com.common.R.string.smart_search_takepic_bind), uid));


            final ViewHolder finalHolder = holder;
            // The button enables at six characters, e.g. "12345" keeps it gray and "123456" turns
            // it blue. The length counts untrimmed text, while the click handler trims.
            holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().length() < 6) {
                        finalHolder.ibc_bind_btn.setEnabled(false);
                        finalHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
                    } else {
                        finalHolder.ibc_bind_btn.setEnabled(true);
                        finalHolder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
                    }
                }
            });


            // The exit icon closes the dialog and tells the callback, which the hosting view turns
            // into leaving the screen.
            holder.ibc_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog();
                    if (mMKBindCameraDialogCallBack != null) {
                        mMKBindCameraDialogCallBack.closeDialog();
                    }
                }
            });
            //摄像头绑定
            final ViewHolder finalHolder1 = holder;
            holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMKBindCameraDialogCallBack != null) {
                        // A hidden password row means a snapshot was found, so the fixed password
                        // 888888 is sent. Otherwise the trimmed text needs six or more characters,
                        // or a short-password toast shows.
                        if (!finalHolder1.ibc_camera_pwd.isShown()) {
                            mMKBindCameraDialogCallBack.bindCamera(position, uid, "888888");
                        } else {
                            String pwd = finalHolder1.ibc_camera_pwd.getText().toString().trim();
                            if (null != pwd && pwd.length() >= 6) {
                                mMKBindCameraDialogCallBack.bindCamera(position, uid, pwd);
                            } else {
                                ToastUtils.showToast(getContext(), getContext().getString(com.common.R.string.shortpwd), 1);
                            }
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

    /** 列表项控件持有者 */
    private class ViewHolder {
        TextView ibc_title_tv;
        ImageView ibc_exit;
        ImageView ibc_snapshot_iv;
        TextView ibc_uid_tv;
        Button ibc_bind_btn;
        EditText ibc_camera_pwd;
        EditText ibc_camera_name;
        LinearLayout ibc_pwd_linear;

    }

    /**
     * 关闭绑定窗体Bind接口
     */
    interface MKBindCameraDialogCallBack {
        public void closeDialog();
        public void bindCamera(int Position, String uid, String pwd);

    }
    /**
     * May be null; each call site checks before use.
     */
    private MKBindCameraDialogCallBack mMKBindCameraDialogCallBack;
    public void setMKBindCameraDialogCallBack(MKBindCameraDialogCallBack mMKBindCameraDialogCallBack) {
        this.mMKBindCameraDialogCallBack = mMKBindCameraDialogCallBack;
    }
}
