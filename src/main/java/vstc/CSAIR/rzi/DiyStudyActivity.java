/*
 * Lets the user start learning remote-control codes for one device type and then save the result.
 * onCreate reads the device id, password, start page and type from the intent. addRziData picks a
 * free file name for a single tab, initView builds the tab icons and titles and links the pager to
 * the indicator, and initEvent wires the delete icon to a confirmation dialog. MyAdapter chooses
 * the study fragment by type. Confirming the dialog stores a record through DatabaseUtil, then
 * either finishes with result 2000 or reloads the pager, depending on the registered item
 * callback.
 */
package vstc.CSAIR.rzi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fragment.indexrzi.AirConditionControlFragment;
import vstc.CSAIR.rzi.factory.AirStudyFragment;
import vstc.CSAIR.rzi.factory.BoxStudyFragment;
import vstc.CSAIR.rzi.factory.FanStudyFragment;
import vstc.CSAIR.rzi.factory.ProjectorStudyFragment;
import vstc.CSAIR.rzi.factory.StbStudyFragment;
import vstc.CSAIR.rzi.factory.SwitchStudyFragment;
import vstc.CSAIR.rzi.factory.TvStudyFragment;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.widgets.MyViewPagerIndicator;

public class DiyStudyActivity extends FragmentActivity {
    /**
     * Directory where learned files are looked up; addRziData probes it for names that are already
     * taken.
     */
    private static String foldername = Environment.getExternalStorageDirectory().getPath() + "/cameralib/";
    /**
     * Static, so a callback registered through setCloseCallback is shared by every instance and
     * stays set after this activity finishes; the dialog's confirm button fires it before saving.
     */
    public static CloseClickCallback mCloseClickCallback;
    List<String> mTitle = new ArrayList<>();
    // 内容布局中的RadioButton数组
    List<RadioButton> radios = new ArrayList<>();
    /**
     * When set, its return value on confirm decides whether the activity finishes (false) or stays
     * and reloads its pages (true); when null the activity finishes.
     */
    public OnItemDeleteClickCallback callback;
    private RadioGroup rg_device_pagetab;
    /**
     * Icon resources for each tab's normal state, indexed like mDevLists; imagespassed below holds
     * the pressed state, and both are sized in onCreate.
     */
    private int[] images;
    private int[] imagespassed;
    private Resources res;
    private ImageView iv_delete;
    private List<String> mTabText = new ArrayList<>();
    private ArrayList<DIDDev> mDevLists = new ArrayList<>();
    private ViewPager vp_device_controldetail_pages;
    private MyAdapter mAdapter;
    private DatabaseUtil databaseUtils;
    private MyViewPagerIndicator mvi_indicator;
    private String did;
    private String pwd;
    /**
     * Tab index to show first, taken from the "pos" extra, 0 when absent.
     */
    private int pos;
    private String remoteType;

    public void setOnItemClickCallback(OnItemDeleteClickCallback cb) {
        callback = cb;
    }

    public static void setCloseCallback(CloseClickCallback cb) {
        mCloseClickCallback = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_study_details);
        BaseApplication.getInstance().addActivity(this);
        rg_device_pagetab = (RadioGroup) findViewById(R.id.rg_device_controldetail_radiogroup);
        res = getResources();
        databaseUtils = new DatabaseUtil(this);
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        pos = getIntent().getIntExtra("pos", 0);
        // The "type" extra is required: it is dereferenced right below and again in
        // MyAdapter.getItem.
        remoteType = getIntent().getStringExtra("type");
        if (remoteType.equals("Air")) {
        }
        LogTools.e("did" + did);
        addRziData();

        // Sized after addRziData so there is one slot per tab; with the single tab added there,
        // both arrays have length 1.
        images = new int[mDevLists.size()];
        imagespassed = new int[mDevLists.size()];

        initView();
        initEvent();
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the only tab: a DIDDev with mac "0", the given type, and the first name stu_<type><n>
     * (n from 0 to 99) that has no matching .txt file in foldername. For example, with type "Tv",
     * if stu_Tv0.txt exists and stu_Tv1.txt does not, the name is stu_Tv1. If all 100 files exist,
     * name stays null.
     */
    private void addRziData() {

        DIDDev tab = new DIDDev();
        tab.mac = "0";
        // 取第一个尚未存在的学习文件名
        for (int i = 0; i < 100; i++) {
            String name = "stu_" + remoteType + i;
            File file = new File(foldername, name + ".txt");
            if (!file.exists()) {
                tab.name = name;
                break;
            }
        }
        tab.type = remoteType;
        mDevLists.add(tab);
        LogTools.e("info", "mDevLists" + mDevLists.size());
    }

    public void initView() {
        vp_device_controldetail_pages = (ViewPager) findViewById(R.id.vp_device_controldetail_pages);
        mvi_indicator = (MyViewPagerIndicator) findViewById(R.id.rg_device_controldetail_radiogroup);
        iv_delete = (ImageView) findViewById(R.id.iv_device_control_delete);

        // Created once; the dialog handler reattaches this same instance to refresh the pages.
        if (mAdapter == null)
            mAdapter = new MyAdapter(getSupportFragmentManager());

        for (int i = 0; i < mDevLists.size(); i++) {
            LogTools.e("info", "mDevLists.get(i).name" + mDevLists.get(i).name);
            // Only "Air" and "Tv" fill the icon slots and add a title; for any other type both
            // slots keep the default 0 and mTabText gets no entry, so it can be shorter than
            // mDevLists.
            switch (mDevLists.get(i).type) {
                case "Air":
                    images[i] = R.drawable.device_control_air_normal;
                    imagespassed[i] = R.drawable.device_control_air_pressed;
                    mTabText.add(mDevLists.get(i).name);
                    break;
                case "Tv":
                    images[i] = R.drawable.tv_normal;
                    imagespassed[i] = R.drawable.tv_pressed;
                    mTabText.add(mDevLists.get(i).name);
                    break;
            }
        }

        // 将要显示的文字内容传递进来
        mvi_indicator.setTabItemTitles(mTabText, imagespassed);

        vp_device_controldetail_pages.setAdapter(mAdapter);// 为viewpager添加适配器
        // 设置下划线
        Drawable drawable = res
                .getDrawable(R.drawable.device_control_frag_title_line);

        // 设置底部TAB未选中的时候的颜色
        int unselectedColor = res.getColor(R.color.device_control_text_normal);
        // 设置底部TAB选中的时候的颜色
        int selectedColor = res.getColor(R.color.device_control_text_passed);

        // Places the indicator at the start tab before setViewPager hands it the pager, both
        // colors, both icon arrays and the underline drawable; pos is not checked against the tab
        // count.
        mvi_indicator.initTriangle(pos);
        // 将MyViewPagerIndicator 需要的参数传递进来（底部tab）
        mvi_indicator.setViewPager(vp_device_controldetail_pages, pos,
                unselectedColor, selectedColor, imagespassed, drawable, images, drawable);

    }

    public void initEvent() {
        //    删除
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlarmDialog();
            }
        });
    }

    // 标题颜色变化
    public void radiochange(final List<RadioButton> radios) {
        // Colors each button by its current checked state; an empty list changes nothing.
        for (RadioButton cb : radios) {
            if (cb.isChecked()) {
                cb.setTextColor(Color.BLUE);
            } else {
                cb.setTextColor(Color.BLACK);
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Asks for confirmation; the negative button only dismisses the dialog, so the user can keep
     * learning.
     */
    private void showAlarmDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(com.common.R.string.diy_study_study))
                .setPositiveButton(getResources().getString(com.common.R.string.diy_study_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Notified first, before the record is written, so listeners react
                                // even when the item callback below keeps this activity open.
                                if (mCloseClickCallback != null) {
                                    mCloseClickCallback.actionClick();
                                }

                                // Row saved for the learned remote: device id, generated tab name,
                                // type, then two literal "null" strings.
                                String name[] = {did, mDevLists.get(0).name, remoteType, "null", "null"};
                                LogTools.rzi("did" + did);
                                LogTools.rzi("mDevLists.get(0).name" + mDevLists.get(0).name);
                                LogTools.rzi("remoteType" + remoteType);
                                databaseUtils.open();
                                databaseUtils.insertRZIData(name);
                                databaseUtils.close();
                                if (callback != null) {

                                    boolean isDeleteAll = callback.OnItemClick();
                                    LogTools.e("info", "initEvent  =" + isDeleteAll);
                                    // false: report result code 2000 to the caller and close.
                                    if (!isDeleteAll) {
                                        setResult(2000);
                                        DiyStudyActivity.this.finish();
                                    } else {
                                        //记录当前tab pos
                                        int current_page = vp_device_controldetail_pages.getCurrentItem();
                                        vp_device_controldetail_pages.setAdapter(mAdapter);
                                        //当前tab
                                        vp_device_controldetail_pages.setCurrentItem(current_page);
                                    }
                                } else {
                                    LogTools.e("info", "initEvent  callback==null");
                                    setResult(2000);
                                    DiyStudyActivity.this.finish();
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(com.common.R.string.diy_study_goon),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
    }

    public interface OnItemDeleteClickCallback {
        boolean OnItemClick();
    }

    public interface CloseClickCallback {
        void actionClick();
    }

    /**
     * Holder for one tab; only name, type and mac are filled in this class.
     */
    class DIDDev {
        public String name;
        public String type;
        public String mac;
        public String pwd;
    }

    /**
     * viewpager 的适配器
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 is built from the type extra, re-read here rather than taken from the field. Each
         * known type gets its own study fragment with the tab name, device id and password; Air
         * also gets the type, the others get this activity. Unknown types, and any position other
         * than 0, fall through to AirConditionControlFragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                remoteType = getIntent().getStringExtra("type");
                if (remoteType.equals("Air")) {
                    return new AirStudyFragment(mDevLists.get(position).name, did, pwd, remoteType);

                } else if (remoteType.equals("Fan")) {
                    return new FanStudyFragment(mDevLists.get(position).name, did, pwd, DiyStudyActivity.this);

                } else if (remoteType.equals("Tv")) {
                    return new TvStudyFragment(mDevLists.get(position).name, did, pwd, DiyStudyActivity.this);

                } else if (remoteType.equals("Projector")) {
                    return new ProjectorStudyFragment(mDevLists.get(position).name, did, pwd, DiyStudyActivity.this);

                } else if (remoteType.equals("Switch")) {
                    return new SwitchStudyFragment(mDevLists.get(position).name, did, pwd, DiyStudyActivity.this);

                } else if (remoteType.equals("Box")) {
                    return new BoxStudyFragment(mDevLists.get(position).name, did, pwd, DiyStudyActivity.this);

                } else if (remoteType.equals("STB")) {
                    return new StbStudyFragment(mDevLists.get(position).name, did, pwd, DiyStudyActivity.this);

                }
            }
            return new AirConditionControlFragment(mDevLists.get(position).name, did, pwd);

        }

        @Override
        public int getCount() {
            // Equals the tab count, which is 1 after addRziData, so only position 0 is ever
            // requested.
            return mDevLists.size();
        }
    }


}
