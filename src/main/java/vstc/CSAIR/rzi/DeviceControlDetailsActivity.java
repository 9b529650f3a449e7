/*
 * Builds a paged control screen for the devices linked to one camera id ("did" from the intent).
 * addRziData reads infrared rows and Zigbee rows from DatabaseUtil into mDevLists, and that list's
 * order fixes every tab and page index. initView derives two icon arrays and tab titles from each
 * device's type, attaches MyAdapter to the ViewPager and opens on the device whose mac, type and
 * name match the intent. onCreate has to load the list before sizing the icon arrays and before
 * initView fills them. The delete button fires the static close callback and then the instance
 * callback, whose result decides whether the screen closes or its pages are rebuilt.
 */
package vstc.CSAIR.rzi;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.rzi.factory.DeviceFragmentFactory;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.widgets.MyViewPagerIndicator;

public class DeviceControlDetailsActivity extends FragmentActivity {

    /**
     * Set through setOnItemClickCallback; the boolean it returns on a delete click chooses between
     * finishing and rebuilding the pages.
     */
    public OnItemDeleteClickCallback callback;
    /**
     * Static, so one value is shared by all instances and stays set after an activity finishes; it
     * fires first on each delete click.
     */
    public static CloseClickCallback mCloseClickCallback;

    private ViewPager vp_device_controldetail_pages;
    List<String> mTitle = new ArrayList<String>();
    /**
     * Two icon resource ids per device, indexed in step with mDevLists; imagespassed is also the
     * icon set handed to setTabItemTitles.
     */
    private int[] images;
    private int[] imagespassed;
    private RadioGroup rg_device_pagetab;
    List<RadioButton> radios = new ArrayList<>();
    private Resources res;
    private MyViewPagerIndicator mvi_indicator;
    private String type;
    private String did;
    private String pwd;
    private String mac;
    private String name;
    private DatabaseUtil databaseUtils;
    private List<String> mTabText = new ArrayList<>();
    private MyAdapter mAdapter;
    private ArrayList<RziInfraredDevice> mDevLists = new ArrayList<RziInfraredDevice>();

    /**
     * Index of the page shown first; stays 0 when no loaded device matches the intent's mac, type
     * and name.
     */
    private int currentPos;


    public void setOnItemClickCallback(
            OnItemDeleteClickCallback callback) {
        this.callback = callback;
    }

    public static void setCloseCallback(CloseClickCallback callback) {
        DeviceControlDetailsActivity.mCloseClickCallback = callback;
    }

    private ImageView iv_delete;
    private ImageView study_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_details);
        BaseApplication.getInstance().addActivity(this);

        rg_device_pagetab = (RadioGroup) findViewById(R.id.rg_device_controldetail_radiogroup);
        res = this.getResources();
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        type = getIntent().getStringExtra("type");
        mac = getIntent().getStringExtra("mac");
        name = getIntent().getStringExtra("name");
        LogTools.e("did" + did);
        databaseUtils = new DatabaseUtil(this);
        // Must run first: the icon arrays below take their length from the loaded list, and
        // initView writes one entry per device.
        addRziData();
        images = new int[mDevLists.size()];
        imagespassed = new int[mDevLists.size()];
        initView();
        initEvent();
        // The database stays open only for loading; addRziData opens it and both of its cursors
        // are closed before this point.
        databaseUtils.close();
    }

    /**
     * Infrared devices are appended first and Zigbee devices after them, so the Zigbee tabs always
     * come last.
     */
    private void addRziData() {

        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(did);
        while (cursor.moveToNext()) {
            RziInfraredDevice bean = new RziInfraredDevice();
            bean.mac = cursor.getString(cursor.getColumnIndex("mac"));
            bean.name = cursor.getString(cursor.getColumnIndex("name"));
            bean.type = cursor.getString(cursor.getColumnIndex("type"));
            mDevLists.add(bean);
        }
        cursor.close();
        Cursor cursorZigbee = databaseUtils.findRZIZIGBEEDev(did);
        while (cursorZigbee.moveToNext()) {
            String model = cursorZigbee.getString(cursorZigbee.getColumnIndex("mark"));
            // Only marks starting with "80" or "71" are kept, and any other Zigbee row is skipped;
            // for example, a mark of "8012" becomes a Zigbee_Bulb and "7105" a Zigbee_Socket.
            if (model.startsWith("80")|| model.startsWith("71")) {
                RziInfraredDevice bean = new RziInfraredDevice();
                bean.mac = cursorZigbee.getString(cursorZigbee.getColumnIndex("mac"));
                bean.name = cursorZigbee.getString(cursorZigbee.getColumnIndex("name"));
                if (model.startsWith("80")) {
                    bean.type = "Zigbee_Bulb";
                }else if (model.startsWith("71")){
                    bean.type = "Zigbee_Socket";
                }
                mDevLists.add(bean);
            }

        }
        cursorZigbee.close();

        LogTools.e("info", "mDevLists" + mDevLists.size());

    }

    /**
     * Returns the stored value for the given key from the "system_firm" preferences, or "0" when
     * the key is missing.
     */
    private String getSystemVer(String info) {
        SharedPreferences sp = getSharedPreferences("system_firm",
                MODE_PRIVATE);
        return sp.getString(info, "0");
    }

    public void initView() {
        vp_device_controldetail_pages = (ViewPager) findViewById(R.id.vp_device_controldetail_pages);
        mvi_indicator = (MyViewPagerIndicator) findViewById(R.id.rg_device_controldetail_radiogroup);
        iv_delete = (ImageView) findViewById(R.id.iv_device_control_delete);
        study_tip = (ImageView) findViewById(R.id.study_tip);
        // Zigbee devices have no learning function
        if (type.equals("Zigbee_Bulb") || type.equals("Zigbee_Socket")) {
            study_tip.setVisibility(View.GONE);
        }else {
            study_tip.setVisibility(View.VISIBLE);
        }
        // Created once and kept, because the delete handler reattaches this same adapter to
        // rebuild the pages.
        if (mAdapter == null) {
            mAdapter = new MyAdapter(getSupportFragmentManager());
        }

        // Infrared types get localized titles through rePlaceName, while Zigbee devices keep their
        // stored name; a type not listed here leaves both icon entries at 0 and adds no title.
        for (int i = 0; i < mDevLists.size(); i++) {
            LogTools.e("mDevLists.get(i).name", mDevLists.get(i).type);
            switch (mDevLists.get(i).type) {
                case "Tv":
                    LogTools.e("devic++++++++", "Tv");
                    images[i] = R.drawable.rzi_tv;
                    imagespassed[i] = R.drawable.rzi_tv_noline;
                    mTabText.add(rePlaceName(mDevLists.get(i).name, mDevLists.get(i).type));
                    break;
                case "Fan":
                    LogTools.e("devic++++++++", "Fan");
                    images[i] = R.drawable.rzi_fan;
                    imagespassed[i] = R.drawable.rzi_fan_noline;
                    mTabText.add(rePlaceName(mDevLists.get(i).name, mDevLists.get(i).type));
                    break;
                case "Air":
                    LogTools.e("devic++++++++", "Air");
                    images[i] = R.drawable.rzi_ac;
                    imagespassed[i] = R.drawable.rzi_ac_noline;
                    mTabText.add(rePlaceName(mDevLists.get(i).name, mDevLists.get(i).type));
                    break;
                case "STB":
                    LogTools.e("devic++++++++", "STB");
                    images[i] = R.drawable.rzi_stb;
                    imagespassed[i] = R.drawable.rzi_stb_noline;
                    mTabText.add(rePlaceName(mDevLists.get(i).name, mDevLists.get(i).type));
                    break;
                case "Switch":
                    LogTools.e("devic++++++++", "Switch");
                    images[i] = R.drawable.rzi_switch;
                    imagespassed[i] = R.drawable.rzi_switch_noline;
                    mTabText.add(rePlaceName(mDevLists.get(i).name, mDevLists.get(i).type));
                    break;
                case "Projector":
                    LogTools.e("devic++++++++", "Projector");
                    images[i] = R.drawable.rzi_projector;
                    imagespassed[i] = R.drawable.rzi_projector_noline;
                    mTabText.add(rePlaceName(mDevLists.get(i).name, mDevLists.get(i).type));
                    break;
                case "Box":
                    LogTools.e("devic++++++++", "Box");
                    images[i] = R.drawable.rzi_box;
                    imagespassed[i] = R.drawable.rzi_box_noline;
                    mTabText.add(rePlaceName(mDevLists.get(i).name, mDevLists.get(i).type));
                    break;

                case "Zigbee_Bulb":
                    LogTools.e("devic++++++++", "Zigbee_Bulb");
                    images[i] = R.drawable.rzi_brightbulb;
                    imagespassed[i] = R.drawable.rzi_bulb;
                    mTabText.add(mDevLists.get(i).name);
                    break;
                case "Zigbee_Socket":
                    LogTools.e("devic++++++++", "Zigbee_Socket");
                    images[i] = R.drawable.rzi_socket;
                    imagespassed[i] = R.drawable.rzi_socket_off;
                    mTabText.add(mDevLists.get(i).name);
                    break;
            }
        }
        mvi_indicator.setTabItemTitles(mTabText, imagespassed);
        vp_device_controldetail_pages.setAdapter(mAdapter);
        Drawable indicateDrawable = res.getDrawable(R.drawable.device_control_frag_title_line);
        int nomalColor = res.getColor(R.color.device_control_text_normal);
        int presscolor = res.getColor(R.color.device_control_text_passed);

        // A device is chosen only if mac, type and name all match; if several match, the last one
        // wins because the loop keeps going.
        for (int i = 0; i < mDevLists.size(); i++) {
            if (mac.equals(mDevLists.get(i).mac) && type.equals(mDevLists.get(i).type)
                    && name.equals(mDevLists.get(i).name)) {
                currentPos = i;
            }
        }

        // The indicator and the pager get the same currentPos, so the marker and the visible page
        // start on the same device.
        mvi_indicator.initTriangle(currentPos);
        mvi_indicator.setViewPager(vp_device_controldetail_pages, currentPos, nomalColor, presscolor, imagespassed,
                indicateDrawable, images, indicateDrawable);

        mvi_indicator.setOnPageChangeListener(new MyViewPagerIndicator.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogTools.e("vst", "onPageSelected" + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogTools.e("vst", "onPageScrolled" + position);
                // Zigbee devices have no learning function
                if (mDevLists.get(position).type.equals("Zigbee_Bulb") || mDevLists.get(position).type.equals("Zigbee_Socket")) {
                    study_tip.setVisibility(View.GONE);
                }else {
                    study_tip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogTools.e("vst", "onPageScrollStateChanged" + state);
            }
        });

    }
    /**
     * Names starting with "stu" go to infraredStuNameChange with the localized the_custom text;
     * all other names go to infraredNameChange with the type code.
     */
    private String rePlaceName(String name, String code) {
        if (name.startsWith("stu")) {
            return MyStringUtils.infraredStuNameChange(this, name, code,
                    getString(com.common.R.string.the_custom));
        }
        return MyStringUtils.infraredNameChange(this, name, code);
    }

    public void initEvent() {
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the item callback on every click, whatever that callback later
                // returns.
                if (mCloseClickCallback != null) mCloseClickCallback.actionClick();
                if (callback != null) {
                    boolean b = callback.OnItemClick();
                    LogTools.e("info", "initEvent  =" + b);
                    // False closes the screen; true reattaches the adapter so its pages are
                    // rebuilt, then puts back the saved index so the user stays on the same page.
                    if (!b) {
                        DeviceControlDetailsActivity.this.finish();
                    } else {
                        int currentitem = vp_device_controldetail_pages.getCurrentItem();
                        vp_device_controldetail_pages.setAdapter(mAdapter);
                        vp_device_controldetail_pages.setCurrentItem(currentitem);
                    }
                } else {
                    // With no item callback set, a delete click simply closes the screen.
                    LogTools.e("info", "initEvent  callback==null");
                    DeviceControlDetailsActivity.this.finish();
                }
            }
        });
        study_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWrongPwdDialog();
            }
        });

    }

    public Dialog dia;

    /**
     * The early return stops a second dialog from stacking on one that is already showing. The
     * dialog sits at the bottom of the screen, raised 200 px through lay.y, and setParams
     * stretches it to the full display width. Its text is looked up only after show() and uses
     * size 18 when LanguageUtil.isLunarSetting() is true, otherwise 13.
     */
    public void showWrongPwdDialog() {
        if (dia != null && dia.isShowing())
            return;
        dia = new Dialog(DeviceControlDetailsActivity.this, R.style.MyDialog);
        // 获取屏幕宽、高用
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        dia.setContentView(R.layout.study_dialog);
        WindowManager.LayoutParams lay = dia.getWindow().getAttributes();
        lay.y = 200;
        setParams(lay);
        dia.getWindow().setGravity(Gravity.BOTTOM);
        dia.setCancelable(true);
        dia.show();

        TextView t = (TextView) dia.findViewById(R.id.dia_title);
        t.setText(getText(com.common.R.string.diy_study_user_tip1) + "\r\n"
                + getText(com.common.R.string.diy_study_user_tip2));
        if(LanguageUtil.isLunarSetting()){
            t.setTextSize(18);
        }else{
            t.setTextSize(13);
        }

    }

    /**
     * Reads metrics from dia's own window, so it may only be called after dia is assigned; only
     * lp.width is changed, set to the display width in pixels.
     */
    private void setParams(ViewGroup.LayoutParams lp) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        dia.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);

        Rect frame = new Rect();
        dia.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);

        lp.width = outMetrics.widthPixels;
    }

    /**
     * Colors each checked button blue and every other button black.
     */
    public void radiochange(List<RadioButton> data) {
        for (RadioButton radioButton : data) {
            if (radioButton.isChecked()) {
                radioButton.setTextColor(Color.BLUE);
            } else {
                radioButton.setTextColor(Color.BLACK);
            }
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Whether or not position is 0, the same factory call is made, with a fixed first argument
         * of 0, the device's name, type and bean, and the did and pwd from the intent.
         */
        @Override
        public Fragment getItem(int position) {
            if (position != 0) {
                return DeviceFragmentFactory.createFragement(0, mDevLists.get(position).name, did, pwd,
                        mDevLists.get(position).type,mDevLists.get(position), DeviceControlDetailsActivity.this);
            }
            return DeviceFragmentFactory.createFragement(0, mDevLists.get(position).name, did, pwd,
                    mDevLists.get(position).type,mDevLists.get(position), DeviceControlDetailsActivity.this);
        }

        @Override
        public int getCount() {

            // One page per loaded device, matching the number of entries in the icon arrays.
            return mDevLists.size();
        }

    }

    /**
     * Returning true keeps the screen open and rebuilds its pages; returning false closes it.
     */
    public interface OnItemDeleteClickCallback {
        boolean OnItemClick();
    }
    /**
     * Called on each delete click before the item callback is consulted.
     */
    public interface CloseClickCallback {
        void actionClick();
    }


}
