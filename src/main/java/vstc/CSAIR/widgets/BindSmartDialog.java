/*
 * Shows a full-screen dialog with a swipeable gallery of discovered devices, one card per
 * BindSmartBean, and a row of dot indicators that follows the selected card. showDialog stores the
 * list, creates a new adapter and adds one dot per entry. The adapter fills each card with a
 * suggested name, a default password and an image, chosen by the current type string and the V3
 * flag. The bind and exit controls on a card pass that card's SSID, password and name to the
 * registered callback, with true for bind and false for exit. The type (set through the String
 * overload of showDialog), the V3 flag and the callback are read when a card is rendered or
 * clicked, so they should be set before showDialog.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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

import com.common.util.LocaleUtils;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.CSAIR.able.BindSmartCallBack;
import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utilss.DelEditText;
import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.widgets.MyGallery;

public class BindSmartDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "BindSmartDialog";
    private ArrayList<BindSmartBean> doorBellLists;
    private MyGallery dbs_gallery;
    private LinearLayout idbs_index_container;
    private BindSmartAdapter bindSmartAdapter;
    private BindSmartCallBack bindSmartCallBack;
    private RxOnFinishListenner<String> backPressListener;
    /**
     * Selects the naming, image and password branch in getView. D1, D2, D3, DB1 and IPC have their
     * own handling, and any other value gets the generic camera layout.
     */
    private String type = "D1";
    /**
     * Only isV3() changes this flag, and nothing sets it back to false, so it stays on for the
     * life of the dialog once set.
     */
    private boolean isV3 = false; //类型三门铃不同处理

    public BindSmartDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_bind_smart);
        this.mContext = context;
        setCanceledOnTouchOutside(false);//点击自动关闭窗体，禁止
        // initViews must run before initListener, because the listener is attached to the gallery
        // that initViews looks up.
        initViews();
        initValues();
        initListener();
    }

    private Context mContext;


    private HashMap<Integer, String> hashMap = new HashMap<>();
    private HashMap<Integer, String> hashMapPassword = new HashMap<>();

    private void initValues() {
    }

    private void initViews() {
        dbs_gallery = findViewById(R.id.dbs_gallery);
        idbs_index_container = findViewById(R.id.idbs_index_container);
    }

    private void initListener() {
        dbs_gallery.setOnItemSelectedListener(this);
    }

    /**
     * Does nothing when the dialog is not showing, so it can be called more than once or before
     * the dialog is shown.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * show() runs before the adapter is attached, so the window appears first and the cards fill
     * in after. Every call replaces the adapter and removes the old dots, so the dot count always
     * equals the list size. A null list throws at size(). Example: three beans give three dots,
     * with the first one selected.
     */
    public void showDialog(ArrayList<BindSmartBean> doorBellLists) {
        show();
        this.doorBellLists = doorBellLists;
        bindSmartAdapter = new BindSmartAdapter(mContext);
        dbs_gallery.setVerticalFadingEdgeEnabled(false); // 取消竖直渐边
        dbs_gallery.setHorizontalFadingEdgeEnabled(false); // 取消水平渐边
        dbs_gallery.setAdapter(bindSmartAdapter);
        idbs_index_container.removeAllViews();
        for (int i = 0; i < doorBellLists.size(); i++) {
            //初始化指针
            ImageView iv_temp = new ImageView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv_temp.setLayoutParams(layoutParams);
            iv_temp.setPadding(8, 8, 8, 8);
            iv_temp.setImageResource(R.drawable.shelf_circle_selector);
            // Starts with dot 0 selected to match the gallery's first position, until
            // onItemSelected takes over.
            iv_temp.setSelected(i == 0 ? true : false);
            idbs_index_container.addView(iv_temp);
        }
    }

    /**
     * Forwards only the list, so the type stays at whatever was last set, "D1" by default.
     */
    public void showDialog(ArrayList<BindSmartBean> doorBellLists, int type) {
        showDialog(doorBellLists);
    }

    /**
     * Sets type before delegating, so the new adapter already sees it when it builds its cards.
     */
    public void showDialog(ArrayList<BindSmartBean> doorBellLists, String type) {
        this.type = type;
        showDialog(doorBellLists);
    }

    /**
     * Reads the outer doorBellLists, type and isV3 directly rather than copies, so getView always
     * uses their current values.
     */
    class BindSmartAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BindSmartAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return doorBellLists.size();
        }

        @Override
        public BindSmartBean getItem(int i) {
            return doorBellLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so ids are stable only while the list stays the same.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled view keeps its holder in the tag, so the lookups happen once per inflated
            // card.
            if (view == null) {
                view = inflater.inflate(R.layout.item_bind_smart, null);
                viewHolder = new ViewHolder();
                viewHolder.ibs_device_ssid = view.findViewById(R.id.ibs_device_ssid);
                viewHolder.ibs_name = view.findViewById(R.id.ibs_name);
                viewHolder.ibs_pwd = view.findViewById(R.id.ibs_pwd);
                viewHolder.ibs_bind_btn = view.findViewById(R.id.ibs_bind_btn);
                viewHolder.ibs_exit = view.findViewById(R.id.ibs_exit);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            BindSmartBean bindSmartBean = doorBellLists.get(i);
            viewHolder.ibs_device_ssid.setText(mContext.getResources().getString(com.common.R.string.smart_search_takepic_bind, bindSmartBean.getSSID()));

            String name = "";

            // Tries suffixes 1 to 14 and takes the first doorbell-label name that checkSameName
            // reports as free. Example: if suffixes 1 and 2 are taken, the name ends in 3. If all
            // 14 are taken, or the type is not D1, D2, D3 or DB1, the name stays empty. For DB1
            // with isV3 set, the check still uses the doorbell label, but the chosen name uses the
            // type-three label with the same suffix. The IPC and fallback branches below overwrite
            // this name.
            for (int index = 1; index < 15; index++) {
                if (type.equals("D1") || type.equals("D2") || type.equals("D3")) {
                    if (!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.sensor_Doorbell) + index)) {
                        name = mContext.getString(com.common.R.string.sensor_Doorbell) + index;
                        break;
                    }
                } else if (type.equals("DB1")) {
                    if (!new OneDev().checkSameName(mContext, mContext.getString(com.common.R.string.sensor_Doorbell) + index)) {
                        name = isV3 ? mContext.getString(com.common.R.string.door_video_genius_type3) + index : mContext.getString(com.common.R.string.sensor_Doorbell) + index;
                        break;
                    }
                }

            }
            viewHolder.ibs_name.setText(name);
            String pwd = "";
            // The row is made visible again on every bind because a recycled card may have been
            // hidden by the IPC or fallback branch.
            view.findViewById(R.id.ibs_pwd_linear).setVisibility(View.VISIBLE);
            // Password defaults: D1, D2 and D3 use 12345678, DB1 uses 888888, IPC uses an empty
            // string, and other types use 12345678 with the password row hidden.
            if (type.equals("D1")) {
                ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type1);
                pwd = "12345678";
            } else if (type.equals("D2") || type.equals("D3")) {
                ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type2);
                pwd = "12345678";
            } else if (type.equals("DB1")) {
                if (isV3) {
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_v3_doorbell);
                } else {
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_videodoor_icon);
                }
                ((TextView) view.findViewById(R.id.ibs_pwd)).setText("888888");
                pwd = "888888";
            } else if (type.equals("IPC")) {
                pwd = "";
                view.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.ibs_name_tv).setVisibility(View.GONE);
                view.findViewById(R.id.divi_line1).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.divi_line2).setVisibility(View.INVISIBLE);
                // Camera cards hide the name label and both dividers and widen the name field to
                // full width, so the centred name fills the row.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.ibs_name.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // "@MC-" never matches the "MC-" test because of its leading character, so both
                // checks are needed and their order has no effect on the result.
                if (bindSmartBean.getSSID().startsWith("MC-")) {
                    viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.tiny_camera));
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon_mc);
                } else if (bindSmartBean.getSSID().startsWith("@MC-")) {
                    viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_4g_search_bind_icon);
                } else {
                    viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                    ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                }
                viewHolder.ibs_name.setLayoutParams(layoutParams);
                viewHolder.ibs_name.setGravity(Gravity.CENTER);
                viewHolder.ibs_name.setGravity(Gravity.CENTER);

            } else {
                pwd = "12345678";
                ((ImageView) view.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.camera_search_bind_icon);
                view.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.ibs_name_tv).setVisibility(View.GONE);
                view.findViewById(R.id.divi_line1).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.divi_line2).setVisibility(View.INVISIBLE);
                // Same full-width, centred name layout as the IPC branch, with the generic camera
                // name and icon.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.ibs_name.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewHolder.ibs_name.setLayoutParams(layoutParams);
                viewHolder.ibs_name.setText(mContext.getString(com.common.R.string.dmcamera));
                viewHolder.ibs_name.setGravity(Gravity.CENTER);
                viewHolder.ibs_name.setGravity(Gravity.CENTER);
            }

            // The password set here is what the click handlers read back later, unless the user
            // has edited the field.
            viewHolder.ibs_pwd.setText(pwd);
            // Puts the cursor at the end of the suggested name so typing appends to it.
            viewHolder.ibs_name.setSelection(viewHolder.ibs_name.getText().length());

            viewHolder.ibs_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // An effectively final copy that the anonymous click listeners below can capture.
            ViewHolder finalViewHolder = viewHolder;
            // Name and password are read when the click happens, so any edits the user made are
            // passed on. Each click sends a new empty Intent and the value true.
            viewHolder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Without a registered callback, the click has no effect.
                    if (bindSmartCallBack != null) {
                        bindSmartCallBack.bindSmart(bindSmartBean.getSSID(), finalViewHolder.ibs_pwd.getText().toString(), finalViewHolder.ibs_name.getText().toString(), intent, true);
                    }
                }
            });
            // Same arguments as the bind handler, but with false, so the callback can tell exit
            // apart from bind.
            viewHolder.ibs_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (bindSmartCallBack != null) {
                        bindSmartCallBack.bindSmart(bindSmartBean.getSSID(), finalViewHolder.ibs_pwd.getText().toString(), finalViewHolder.ibs_name.getText().toString(), intent, false);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView ibs_device_ssid;
            DelEditText ibs_name;
            TextView ibs_pwd;
            Button ibs_bind_btn;
            ImageView ibs_exit;

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Selects the dot at the gallery position and clears the others. This relies on showDialog
        // having built one dot per list entry.
        int childCount = idbs_index_container.getChildCount();
        for (int j = 0; j < childCount; j++) {
            //初始化指针
            idbs_index_container.getChildAt(j).setSelected(j == i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Read at click time, so the callback can also be set after the dialog is shown.
     */
    public void setBindSmartCallback(BindSmartCallBack bindSmartCallBack) {
        this.bindSmartCallBack = bindSmartCallBack;
    }

    /**
     * Changes the name prefix and image only for DB1 cards rendered after this call.
     */
    public void isV3() {
        isV3 = true;
    }


    @Override
    public void onBackPressed() {
        // The default handling runs first and cancels the dialog when it is cancelable. The
        // listener is then told with an empty string.
        super.onBackPressed();
        if (backPressListener != null) {
            backPressListener.onFinish("");
        }
    }

    public void setBackPressListener(RxOnFinishListenner<String> backPressListener) {
        this.backPressListener = backPressListener;
    }
}
