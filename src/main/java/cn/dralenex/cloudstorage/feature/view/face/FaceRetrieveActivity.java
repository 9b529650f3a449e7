/*
 * Screen where the user builds a face search from chosen persons and an optional date range, then
 * passes the matches on to FaceListActivity. The presenter is asked for "config" data, and
 * onPerson fills personList, which FaceChoiceDialog offers as choices. Persons picked there go
 * into list, and dates picked in DateDialog go into start_data and end_data. After every such
 * change isShowBt decides whether the retrieve button is enabled. Pressing the button shows a
 * SearchDialog and calls faceSearch; onSucces closes the dialog, filters the results by the chosen
 * persons on a worker thread, and then either shows a PromptDialog or posts the results as a
 * sticky EventBus event and opens FaceListActivity.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.ActivityUtil;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.IntentUtil;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.common.widget.LQRRecyclerView;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Person;
import cn.dralenex.cloudstorage.feature.contract.FaceRetrieveContract;
import cn.dralenex.cloudstorage.feature.presenter.FaceRetrievePresenter;
import cn.dralenex.cloudstorage.feature.view.dialog.DateDialog;
import cn.dralenex.cloudstorage.feature.view.dialog.FaceChoiceDialog;
import cn.dralenex.cloudstorage.feature.view.dialog.PromptDialog;
import cn.dralenex.cloudstorage.feature.view.dialog.SearchDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haibin.calendarview.Calendar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FaceRetrieveActivity extends BaseActivity<FaceRetrievePresenter> implements FaceRetrieveContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Read from the "permission" intent extra; returned to the presenter through getPermission and
     * handed to FaceChoiceDialog.
     */
    private String permission;

    private ImageButton btn_back;
    private TextView face_retrieve_date_start;
    private TextView face_retrieve_date_end;
    private TextView face_retrieve_bt_retrieve;
    private LinearLayout face_retrieve_ll_face_hint;

    private LQRRecyclerView face_retrieve_lr_face;
    private BaseQuickAdapter adapter;

    private TextView face_retrieve_tv_unfamiliar_hint;
    private RelativeLayout choose_face_rl_add;

    /**
     * Chosen persons, and also the adapter's data source, so every add or remove here must be
     * followed by notifyDataSetChanged. onSucces reads it from a background thread.
     */
    private List<Person> list = new ArrayList<>();//面容集合
    /**
     * Replaced in place by onPerson rather than reassigned, so the reference held here always
     * points to the same list object.
     */
    List<Person> personList = new ArrayList<>();//一级目录面容集合
    PararInfo pi;//参数实体

    /**
     * Stored in unpadded year-month-day form built from the calendar fields, for example month 5
     * is written "5", not "05"; empty until the user picks a date.
     */
    String start_data;//日期选中开始时间
    String end_data;//日期选中结束时间
    SearchDialog searchDialog;

    @Override
    protected void initSystemParams() {
        setTheme(CSM.theme());
        super.initSystemParams();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_face_retrieve;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initInjector() {
        ActivityUtil.getInstance().add(this);
        mPresenter = new FaceRetrievePresenter(this);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        face_retrieve_date_start = (TextView) findViewById(R.id.face_retrieve_date_start);
        face_retrieve_date_end = (TextView) findViewById(R.id.face_retrieve_date_end);
        face_retrieve_bt_retrieve = (TextView) findViewById(R.id.face_retrieve_bt_retrieve);
        face_retrieve_ll_face_hint = (LinearLayout) findViewById(R.id.face_retrieve_ll_face_hint);
        face_retrieve_tv_unfamiliar_hint = (TextView) findViewById(R.id.face_retrieve_tv_unfamiliar_hint);

        btn_back.setOnClickListener(this);
        face_retrieve_date_start.setOnClickListener(this);
        face_retrieve_date_end.setOnClickListener(this);
        face_retrieve_bt_retrieve.setOnClickListener(this);

        // Starts disabled; only setBtState turns it on once isShowBt is satisfied.
        face_retrieve_bt_retrieve.setClickable(false);

        initListView();
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        permission = getIntent().getStringExtra("permission");
        pi = (PararInfo) getIntent().getSerializableExtra("info");

        // Requests the config data; personList stays empty until onPerson is called.
        mPresenter.faceXmlUrl(pi, "config");

        //设置查询按钮背景色
        Utils.setCir(this, face_retrieve_bt_retrieve, R.color.color_dddddd, 22);

        //面容提示视图点击事件
        face_retrieve_ll_face_hint.setOnClickListener(this);

        //延迟再次查询一级目录
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeats the same request 3000 ms later on a Handler created here, so onPerson
                // may fire again and replace personList.
                mPresenter.faceXmlUrl(pi, "config");
            }
        }, 3000);
    }

    /**
     * 初始化listview
     */
    @SuppressLint("NewApi")
    public void initListView() {
        face_retrieve_lr_face = (LQRRecyclerView) findViewById(R.id.face_retrieve_lr_face);
        // The adapter wraps list directly rather than a copy.
        face_retrieve_lr_face.setAdapter(adapter = new BaseQuickAdapter<Person, BaseViewHolder>(R.layout.cstorage_item_list_add_face, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Person item) {
                helper.setText(R.id.choose_face_tv_name, item.getName() + "");

                ImageView photo = (ImageView) helper.getView(R.id.choose_face_iv_img);

                // ID "0" marks the stranger entry, which shows a bundled icon instead of a photo
                // loaded from getPhoto.
                if (item.getID().equals("0")) {
                    Utils.dispaly(FaceRetrieveActivity.this, R.mipmap.cstorage_ic_strange_face, photo);
                } else
                    Utils.dispaly(FaceRetrieveActivity.this, item.getPhoto(), photo);

                //删除按钮点击事件
                helper.getView(R.id.choose_face_iv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getID().equals("0")) {
                            face_retrieve_tv_unfamiliar_hint.setVisibility(View.GONE);//隐藏陌生人提示视图
                        }
                        // Removes by holder position; only a footer is added, so adapter positions
                        // line up with list indices.
                        list.remove(helper.getPosition());
                        adapter.notifyDataSetChanged();

                        // An empty list shows the add-face hint and hides the recycler; a
                        // non-empty list does the reverse.
                        face_retrieve_ll_face_hint.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);//面容提示视图
                        face_retrieve_lr_face.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);//面容列表

                        setBtState(isShowBt());//更改按钮背景色
                    }
                });
            }
        });
        adapter.setOnItemClickListener(this);

        // The add tile is a footer, so it stays after the last chosen face; index -1 appends it.
        View footer = Utils.getView(this, R.layout.cstorage_include_add_face);
        choose_face_rl_add = (RelativeLayout) footer.findViewById(R.id.choose_face_rl_add);
        choose_face_rl_add.setOnClickListener(this);
        adapter.addFooterView(footer, -1, LinearLayout.HORIZONTAL);
    }

    /**
     * Item taps are intentionally ignored; deletion goes through the per-item delete button
     * instead.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public String getPermission() {
        return permission;
    }

    @Override
    public void onSucces(final List<FaceInfo> data) {
        // searchDialog is null if the search was never started from onClick.
        if (null != searchDialog) searchDialog.cancel();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FaceInfo> temp = new ArrayList<FaceInfo>();

                // With no persons chosen every result is kept. Otherwise the results are the
                // concatenation of searchFace for each chosen person, in list order.
                if (list.size() == 0) {
                    temp.addAll(data);
                } else {
                    for (Person person : list) {
                        List<FaceInfo> ls = mPresenter.searchFace(person, data);
                        temp.addAll(ls);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because it shows dialogs and starts an activity.
                        if (temp.size() == 0) {
                            new PromptDialog(FaceRetrieveActivity.this).show();
                        } else {
                            //发送粘性事件
                            EventBus.getDefault().postSticky(temp);
                            // The sticky post comes before startActivity, so FaceListActivity can
                            // pick up temp even if it registers after the event is sent.
                            IntentUtil.startActivity(FaceRetrieveActivity.this, FaceListActivity.class, "info", pi);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onPerson(List<Person> list) {
        // Keeps the same list object that later FaceChoiceDialog instances receive.
        personList.clear();
        personList.addAll(list);
    }

    /**
     * 更新日期
     *
     * @param id 0.开始日期, 1.结束日期
     */
    public void updateBt(final int id) {
        new DateDialog(this, this, pi, new DateDialog.OnCloseListener() {//日期弹窗
            @Override
            public void onClick(Calendar calendar, Dialog dialog) {
                // date is only the on-screen label (month, day, weekday); data is the value used
                // for comparison and search.
                String date = calendar.getMonth() + getString(R.string.month) + calendar.getDay() + getString(R.string.day) + " "
                        + TimeUtil.getWeekOfDate(FaceRetrieveActivity.this, calendar.getWeek());

                String data = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();

                // A start date is accepted freely while no end date exists. Otherwise it is kept
                // only if getDateContrast(data, end_data) is true; a rejected pick silently keeps
                // the previous start.
                if (id == 0) {
                    if (TextUtils.isEmpty(end_data)) {
                        start_data = data;
                        face_retrieve_date_start.setText(date);
                    } else {
                        if (TimeUtil.getDateContrast(data, end_data)) {
                            start_data = data;
                            face_retrieve_date_start.setText(date);
                        }
                    }
                    // The colour is set even when the pick was rejected, since a valid earlier
                    // date may already be shown.
                    face_retrieve_date_start.setTextColor(0xFF333333);
                } else if (id == 1) {
                    // An end date is ignored until a start date exists, and it is stored only if
                    // getDateContrast(start_data, data) accepts the pair.
                    if (!TextUtils.isEmpty(start_data)) {
                        if (TimeUtil.getDateContrast(start_data, data)) {
                            face_retrieve_date_end.setText(date);
                            face_retrieve_date_end.setTextColor(0xFF333333);
                            end_data = data;
                        }
                    }
                }

                // Re-evaluated after every pick, accepted or not.
                setBtState(isShowBt());
            }
        }).show();
    }

    /**
     * 选择面容
     */
    public void chooseFace() {
        new FaceChoiceDialog(FaceRetrieveActivity.this, pi, personList, permission, new FaceChoiceDialog.OnCloseListener() {//面容选择弹窗
            @Override
            public void onClick(Person person, Dialog dialog) {
                // Duplicates are detected by ID, so picking an already chosen person changes
                // nothing.
                for (Person item : list) {
                    if (person.getID().equals(item.getID())) return;
                }

                // Choosing the stranger entry reveals its hint; the delete handler hides it again.
                if (person.getID().equals("0"))
                    face_retrieve_tv_unfamiliar_hint.setVisibility(View.VISIBLE);//显示陌生人提示视图

                list.add(person);
                adapter.notifyDataSetChanged();

                face_retrieve_ll_face_hint.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);//面容提示视图
                face_retrieve_lr_face.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);//面容列表

                setBtState(isShowBt());//更改按钮背景色
            }
        }).show();
    }

    /**
     * 是否启用查询按钮
     */
    public boolean isShowBt() {
        // Enabled when both dates are set (with or without faces), or when no dates are set and at
        // least one face is chosen. For example, a start date alone with two faces returns false,
        // and no dates with no faces returns false.
        if (!TextUtils.isEmpty(start_data) && !TextUtils.isEmpty(end_data) && list.size() == 0) {
            return true;
        } else if (TextUtils.isEmpty(start_data) && TextUtils.isEmpty(end_data) && list.size() > 0) {
            return true;
        } else if (!TextUtils.isEmpty(start_data) && !TextUtils.isEmpty(end_data) && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Modify the button background color
     */
    public void setBtState(boolean b) {
        // Clickability and colour change together, so a grey button never fires onClick.
        if (b) {
            face_retrieve_bt_retrieve.setClickable(true);
            Utils.setCir(this, face_retrieve_bt_retrieve, R.color.color_2dbff1, 22);
        } else {
            face_retrieve_bt_retrieve.setClickable(false);
            Utils.setCir(this, face_retrieve_bt_retrieve, R.color.color_dddddd, 22);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.choose_face_rl_add || v.getId() == R.id.face_retrieve_ll_face_hint) {//选择面容
            chooseFace();
        } else if (v.getId() == R.id.face_retrieve_date_start) {//开始日期
            updateBt(0);
        } else if (v.getId() == R.id.face_retrieve_date_end) {//结束日期
            updateBt(1);
        } else if (v.getId() == R.id.face_retrieve_bt_retrieve) {
            // Kept in a field so onSucces can cancel it when results arrive.
            searchDialog = new SearchDialog(this);
            searchDialog.show();

            // With no dates chosen the search uses the range carried in pi. Otherwise the chosen
            // range is sent, with end_data passed through getLastDay first.
            if (TextUtils.isEmpty(start_data) && TextUtils.isEmpty(end_data))//没有选择任何日期
                mPresenter.faceSearch(this, pi, pi.getStaDate(), pi.getEndDate());
            else
                mPresenter.faceSearch(this, pi, start_data, TimeUtil.getLastDay(end_data));//按选择的日期查询
        }
    }

}
