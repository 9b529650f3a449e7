/*
 * Builds the message-center menu page; onCreateView calls initViews, initValues, initListener,
 * initData, getorder and initGroup in that order, because getorder needs dbUtil from initValues
 * and initGroup needs the titleList that getorder fills. getorder scans the cameras stored in the
 * local database, sets one category flag per camera and turns the flags into tab titles with ids 0
 * to 5. initGroup makes one radio button per title, and checking a button scrolls the title strip.
 * The "more" button opens or closes a PopupWindow whose DragView lists the static list, drawing
 * keyGroup entries as disabled text rows.
 */
package vstc.CSAIR.fragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.BaseMenuFragment;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.DragView;

/**************************************************
 * des: 菜单页：消息中心
 **************************************************/
public class MenuAlamMessageFragment extends BaseMenuFragment implements View.OnClickListener {

    private Context cx;
    private ViewPager vp_title;
    private HorizontalScrollView hs_title;
    /**
     * Base for the radio button ids: button i gets 1000 + i, e.g. the third tab gets 1002.
     */
    private int _id = 1000;
    /**
     * Left edge of the last checked button; it is the start of the translation and sets the scroll
     * position.
     */
    private float mCurrentCheckedRadioLeft;
    private LinearLayout ll_lay;
    private LinearLayout ll_alamall;
    private ImageView iv_more_choose;//更多
    /**
     * Non-null while the popup is treated as open; onClick uses it as the toggle state.
     */
    private PopupWindow downpop;
    /**
     * Each entry is a map with an "id" number and a "title" string, filled in getorder.
     */
    private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
    /**
     * Created in onCreateView; getView starts activities through it and embeds their windows.
     */
    LocalActivityManager manager = null;
    private RelativeLayout ll_order;
    private List<String> navList = new ArrayList<String>();
    private DatabaseUtil dbUtil;
    private DragView dragView;
    /**
     * list and keyGroup are static, so every instance shares them; initData clears and refills
     * them for each created view. DragListAdapter reads them directly.
     */
    private static List<String> list = new ArrayList<String>();
    private static List<String> keyGroup = new ArrayList<String>();
    private DragListAdapter adapter = null;
    private RadioGroup myRadioGroup;
    private LinearLayout moreLayout;
    /**
     * Set in getorder when at least one camera falls into the category; they are never reset to
     * false.
     */
    private boolean sort_alam = false;
    private boolean sort_doorbell = false;
    private boolean sort_baby = false;
    private boolean sort_move = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_menu_alam_message, null);

        cx = rootview.getContext();
        manager = new LocalActivityManager(getActivity(), true);//该Manager对象维护在所在的Activity里
        // Hands the saved state to the manager so its hosted activities go through their create
        // step with it.
        manager.dispatchCreate(savedInstanceState);
        initViews(rootview);
        initValues();
        initListener();
        initData();
        // Must run after initValues, which creates dbUtil, and before initGroup, which reads
        // titleList.
        getorder();
        initGroup();

        return rootview;
    }

    private void initViews(View rootView) {
        vp_title = (ViewPager) rootView.findViewById(R.id.vp_title);
        hs_title = (HorizontalScrollView) rootView.findViewById(R.id.hs_title);
        ll_lay = (LinearLayout) rootView.findViewById(R.id.ll_lay);
        ll_alamall = (LinearLayout) rootView.findViewById(R.id.ll_alamall);
        iv_more_choose = (ImageView) rootView.findViewById(R.id.iv_more_choose);
        ll_order = (RelativeLayout) rootView.findViewById(R.id.ll_order);
    }

    @Override
    public void initValues() {
        dbUtil = new DatabaseUtil(getActivity());
    }

    @Override
    public void initListener() {
        iv_more_choose.setOnClickListener(this);
    }

    public void getorder() {
        // The database is opened for the scan and closed once the loop ends.
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        LogTools.e("cursor.getCount()", "*****" + cursor.getCount());
        String alamadid = null;

        // Column 2 of each camera row is used as its id; the checks run in order, so a camera
        // counts only for the first category it matches, and one matching none of the three counts
        // as motion.
        if (cursor != null && cursor.getCount() > 0) {
            while (true) {

                boolean can_count = cursor.moveToNext();

                if (can_count == false) {

                    break;
                }

                alamadid = cursor.getString(2);
                LogTools.e("alamadid", "******************" + alamadid);

                if (SystemVer.supportAlarm(alamadid, MySharedPreferenceUtil.getSystemVer(getActivity(), alamadid))) {
                    LogTools.e("alam", "111111111111111");
                    sort_alam = true;
                } else if (SystemVer.isDoorBellVer(alamadid, MySharedPreferenceUtil.getSystemVer(getActivity(), alamadid))) {
                    LogTools.e("isDoorBellVer", "222222222222222");
                    sort_doorbell = true;
                } else if (SystemVer.isBaByVer(alamadid, MySharedPreferenceUtil.getSystemVer(getActivity(), alamadid))) {
                    LogTools.e("isBaByVer", "33333333333");
                    sort_baby = true;
                } else {
                    LogTools.e("else", "444444");
                    sort_move = true;
                }
            }
        }
        dbUtil.close();

        LogTools.e("sort_alam", "*******" + sort_alam);
        LogTools.e("sort_doorbell", "*******" + sort_doorbell);
        LogTools.e("sort_baby", "*******" + sort_baby);
        LogTools.e("sort_move", "*******" + sort_move);
        titleList.clear();
        Map<String, Object> group = null;
        // The "all" tab is added first whenever any category exists, so it becomes index 0 and the
        // initially checked button; e.g. only doorbell cameras give [all(0), doorbell(3)].
        if (sort_alam || sort_doorbell || sort_baby || sort_move) {//只要有四个中的任何一个存在将会显示全部
            LogTools.e("all", "88888888888888888");
            group = new HashMap<String, Object>();
            group.put("id", 0);
            group.put("title", getResources().getString(com.common.R.string.message_all));
            titleList.add(group);
        }

        // The alarm category adds two tabs, with ids 1 and 2.
        if (sort_alam) {
            group = new HashMap<String, Object>();
            group.put("id", 1);
            group.put("title", getResources().getString(com.common.R.string.urgency_alarm));
            titleList.add(group);
            Map<String, Object> group2 = new HashMap<String, Object>();
            group2.put("id", 2);
            group2.put("title", getResources().getString(com.common.R.string.arming_disarming));
            titleList.add(group2);
        }

        if (sort_doorbell) {
            group = new HashMap<String, Object>();
            group.put("id", 3);
            group.put("title", getResources().getString(com.common.R.string.net_doorname));
            titleList.add(group);
        }

        if (sort_baby) {
            group = new HashMap<String, Object>();
            group.put("id", 4);
            group.put("title", getResources().getString(com.common.R.string.crying_alam));
            titleList.add(group);
        }

        if (sort_move) {
            group = new HashMap<String, Object>();
            group.put("id", 5);
            group.put("title", getResources().getString(com.common.R.string.move_sense));
            titleList.add(group);
        }


    }

    private void initGroup() {
        LogTools.e("initGroup", "rrrrrrrrrrrrrrrrrrr");
        // A new RadioGroup is added to ll_lay on each call.
        myRadioGroup = new RadioGroup(getActivity());
        RadioGroup.LayoutParams rgLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        myRadioGroup.setLayoutParams(rgLayoutParams);
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

        ll_lay.addView(myRadioGroup);
        RadioButton rdo;
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> obj = titleList.get(i);
            rdo = new RadioButton(getActivity());
            rdo.setButtonDrawable(android.R.color.transparent);
            // 17 is the layout weight; in setGravity the value 17 equals Gravity.CENTER.
            rdo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17));//weight
            rdo.setGravity(17);
            rdo.setPadding(20, 15, 20, 15);
            rdo.setId(this._id + i);
            rdo.setText(obj.get("title") + "");
            rdo.setTextColor(getResources().getColorStateList(R.color.alam_information_textcolor));
            rdo.setTextSize(16);

            rdo.setTag(obj);
            // The first button is checked before the listener is attached, so no change callback
            // fires for it.
            if (i == 0) {
                rdo.setChecked(true);
                rdo.getPaint().measureText(obj.get("title") + "");
            }
            myRadioGroup.addView(rdo);
        }
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                int id = arg0.getCheckedRadioButtonId();
                // The checked button is found through the activity's view tree by its generated
                // id.
                RadioButton rdo = (RadioButton) getActivity().findViewById(id);
                AnimationSet animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation;
                translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rdo.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);
                mCurrentCheckedRadioLeft = rdo.getLeft();
                // The strip is scrolled so the checked button sits the rdo2 dimension right of the
                // left edge; e.g. left 400 and rdo2 100 scroll to 300.
                hs_title.smoothScrollTo(((int) mCurrentCheckedRadioLeft) - ((int) getResources().getDimension(R.dimen.rdo2)), 0);
            }
        });
    }


    public void initData() {
        // The static lists are cleared and refilled: list becomes the "全部" entry followed by "0"
        // to "7", nine rows, and only the first row is in keyGroup.
        keyGroup.clear();
        list.clear();
        navList.clear();
        keyGroup.add("全部");
        for (int i = 0; i < 8; i++) {
            navList.add("" + i);
        }
        list.add("全部");
        list.addAll(navList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more_choose://更多展开相关布局
                // While downpop is set, the click closes the popup and restores the title strip;
                // otherwise it hides the strip, shows the order layout and opens the popup. If the
                // popup closes from an outside touch, downpop stays set, so the next click takes
                // the closing branch.
                if (downpop != null && !downpop.equals("")) {
                    ll_order.setVisibility(View.GONE);
                    hs_title.setVisibility(View.VISIBLE);

                    downpop.dismiss();
                    downpop = null;
                } else {
                    hs_title.setVisibility(View.GONE);
                    ll_order.setVisibility(View.VISIBLE);
                    showpop();
                }
                break;

            default:
                break;
        }
    }

    public void showpop() {
        // The layout and adapter are created anew each time the popup opens.
        moreLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_alam_message_pop, null);
        dragView = (DragView) moreLayout.findViewById(R.id.dragView);
        adapter = new DragListAdapter(getActivity(), list);
        dragView.setAdapter(adapter);

        downpop = new PopupWindow();

        downpop.setWidth(ll_alamall.getWidth());
        downpop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable lets an outside touch dismiss the popup, and focusable lets it
        // take key input.
        downpop.setBackgroundDrawable(new BitmapDrawable());
        downpop.setOutsideTouchable(true);
        downpop.setFocusable(true);
        downpop.setContentView(moreLayout);
        downpop.showAsDropDown(iv_more_choose, 0, 0);
    }

    /**
     * Pages come from mViews: instantiateItem adds the view at that position and returns the view
     * itself as the key, which is why isViewFromObject compares by identity.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mViews.get(arg1));
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mViews.get(arg1));
            return mViews.get(arg1);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    private ArrayList<View> mViews;

    /**
     * Starts the activity under the given id in the local manager and returns its window's decor
     * view for embedding.
     */
    private View getView(String id, Intent intent) {

        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Static nested class, so it reads the outer class's static list and keyGroup directly.
     */
    public static class DragListAdapter extends ArrayAdapter<String> {

        public DragListAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
        }

        /**
         * Returns the static list itself, not the objects passed to the constructor.
         */
        public List<String> getList() {
            return list;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows whose text is in keyGroup are disabled, so they cannot be clicked.
            if (keyGroup.contains(getItem(position))) {
                return false;
            } else {
                return super.isEnabled(position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused; key rows use
            // the text layout and the others use the image layout, and both layouts must contain
            // tv_listpop.
            if (keyGroup.contains(getItem(position))) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_alam_pop_text, null);// 关键组
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_alam_pop_image, null);
            }
            TextView tv_listpop = (TextView) convertView.findViewById(R.id.tv_listpop);
            tv_listpop.setText(getItem(position));

            return convertView;
        }
    }
}
