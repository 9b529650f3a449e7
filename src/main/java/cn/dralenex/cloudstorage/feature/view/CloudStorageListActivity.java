/*
 * Shows a device's cloud recordings as a calendar above a list of video groups for the chosen day,
 * and opens the landscape player, the playback screen, the renewal screen or face search. Launch
 * extras are copied into fields and bundled into pi, and initData starts the presenter's
 * permission, token and summary requests. The summary comes back through updateSummary, which
 * marks days on the calendar, writes the first and last entries' dates into pi, sets isSetSummary
 * and then asks for the selected day's groups, which updateGroupVideoAndCoverInfo puts in the
 * list. Until that flag is set the calendar lets only today be picked; afterwards only marked days
 * can be picked. The adapter gets cover images by calling back into loadCover.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.DateUtil;
import cn.dralenex.cloudstorage.common.utils.IntentUtil;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.common.utils.ResourceHelper;
import cn.dralenex.cloudstorage.common.widget.CommonDialog;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Summary;
import cn.dralenex.cloudstorage.feature.contract.CloudStorageListContract;
import cn.dralenex.cloudstorage.feature.presenter.CloudStorageListPresenter;
import cn.dralenex.cloudstorage.feature.view.adapter.CoverLoader;
import cn.dralenex.cloudstorage.feature.view.adapter.VideoListAdapter;
import cn.dralenex.cloudstorage.feature.view.face.FaceRetrieveActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @aboutIntent
 *    uid:设备id
 *    licenseKey:授权码
 *    renewClickIntent:续费跳转intent
 *
 */
public class CloudStorageListActivity extends BaseActivity<CloudStorageListContract.Presenter> implements CloudStorageListContract.View,
        BaseQuickAdapter.OnItemClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarInterceptListener,
        CoverLoader,
        View.OnClickListener {
    private String mUid;
    private String mLicenseKey;
    /**
     * Year and month shown in the title, kept in step by the calendar's year, month and selection
     * callbacks.
     */
    int mYear;
    int mMonth;
    /**
     * Passed to the adapter, pi and the summary query, and forwarded to the landscape screen.
     */
    private String inserttime;

    /**
     * A null value hides the renew button in initView and makes onBtnRenewClicked do nothing.
     */
    private Intent mRenewIntent;
    private boolean isH265 = false;

    private String pwd;
    private String userId;

    private String authkey;

    /**
     * Built in initView from the credential extras; its start and end dates are only filled in
     * once setCalendarSummary receives a non-empty list.
     */
    PararInfo pi;
    /**
     * Chooses which buttons initData shows, and is forwarded to the landscape screen.
     */
    private boolean aiAi;

    private String language;
    private String permission;

    /**
     * When true, the face button shows a tip dialog instead of opening face search.
     */
    private boolean boolAfModels;

    @Override
    protected void initSystemParams() {
        setTheme(CSM.theme());
        super.initSystemParams();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_cloud_storage_list;
    }

    @Override
    protected void initInjector() {
        mUid = getIntent().getStringExtra("uid");
        pwd = getIntent().getStringExtra("pwd");
        userId = getIntent().getStringExtra("userId");
        authkey = getIntent().getStringExtra("authkey");

        mLicenseKey = getIntent().getStringExtra("licenseKey");
        inserttime = getIntent().getStringExtra("inserttime");

        mRenewIntent = getIntent().getParcelableExtra("renewClickIntent");
        language  = getIntent().getStringExtra("language");
        isH265 = getIntent().getBooleanExtra("ish265",false);//设备是否h265
        aiAi = getIntent().getBooleanExtra("aiAi",false);
        permission = getIntent().getStringExtra("permission");
        boolAfModels = getIntent().getBooleanExtra("boolAfModels", false);
        // The presenter talks back to this activity through the View contract methods further
        // down.
        mPresenter = new CloudStorageListPresenter(this);
    }

    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;

    RecyclerView mRv;
    ImageButton mBtnBack;
    TextView mTvTitle;
    ImageButton mBtnChanger;
    ImageButton btn_changer_ai;
    ImageButton mBtnRenew;
    ImageButton btn_face;
    ImageButton btn_face_new;

    VideoListAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);

        mRv = (RecyclerView) findViewById(R.id.rv);
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnChanger = (ImageButton) findViewById(R.id.btn_changer);
        btn_changer_ai = (ImageButton) findViewById(R.id.btn_changer_ai);
        mBtnRenew = (ImageButton) findViewById(R.id.btn_renew);
        btn_face = (ImageButton) findViewById(R.id.btn_face);
        btn_face_new = (ImageButton) findViewById(R.id.btn_face_new);

        // Binds the list adapter to the RecyclerView and hands it inserttime.
        mAdapter = VideoListAdapter.initAndBind(mRv,inserttime);

        int themeColor = ResourceHelper.attr2Color(this, R.attr.cstorage_theme_color);
        mCalendarView.getWeekViewPager().setBackgroundColor(themeColor);//设置星期栏背景色
        mCalendarView.getMonthViewPager().setBackgroundColor(themeColor);//设置月份栏背景色

        mBtnRenew.setVisibility(mRenewIntent == null ? View.GONE : View.VISIBLE);

        // initData passes pi to getToken, so this line must have run before initData.
        pi = new PararInfo(userId,mUid,pwd,authkey,mLicenseKey,inserttime);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mBtnBack.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mBtnChanger.setOnClickListener(this);
        btn_changer_ai.setOnClickListener(this);
        mBtnRenew.setOnClickListener(this);
        btn_face.setOnClickListener(this);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setCoverLoader(this);

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
    }

    @Override
    protected void initData() {
        // With aiAi set, the plain changer button is hidden in favour of the AI one and both face
        // buttons appear; otherwise only the plain changer is shown.
        if (aiAi) {
            btn_changer_ai.setVisibility(View.VISIBLE);
            mBtnChanger.setVisibility(View.GONE);
            btn_face.setVisibility(View.VISIBLE);
            btn_face_new.setVisibility(View.VISIBLE);
        } else {
            mBtnChanger.setVisibility(View.VISIBLE);
            btn_face.setVisibility(View.GONE);
            btn_face_new.setVisibility(View.GONE);
        }
        // The title starts at the calendar's current year and month, which the calendar then
        // scrolls to.
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mCalendarView.scrollToCurrent();
        updateTitle(false);//初始化标题

        mPresenter.geiPermissions(this);
        mPresenter.getToken(pi);
        // Only the summary request leads on to the video list, through updateSummary and
        // setCalendarSummary.
        mPresenter.querySummary(mUid, mLicenseKey, inserttime);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the shared static value each time this screen starts, including on return from a
        // screen it opened.
        GroupVideoInfo.direction = 0;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open year picker and only leaves the screen when none is open.
        if (mCalendarView.isYearSelectLayoutVisible()) {
            mCalendarView.closeYearSelectLayout();
            return;
        }
        super.onBackPressed();
    }

    private void queryGroupVideoAndCoverInfo() {
        Calendar selectedCalendar = mCalendarView.getSelectedCalendar();
        // With no selected day, today's date is queried.
        Date date = selectedCalendar == null ? new Date() : new Date(selectedCalendar.getTimeInMillis());
        String day = DateUtil.formatDate(date, "yyyy-MM-dd");
        // The day is sent as a zero-padded yyyy-MM-dd string.
        mPresenter.queryGroupVideoInfo(mUid, mLicenseKey, day, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBtnBackClicked();

        } else if (id == R.id.tv_title) {
            onTvTitleClicked();

        } else if (id == R.id.btn_changer) {
            // Both changer buttons open the same landscape screen.
            onBtnChangerClicked(v);

        } else if (id == R.id.btn_changer_ai) {
            onBtnChangerClicked(v);

        } else if (id == R.id.btn_renew) {
            onBtnRenewClicked(v);

        } else if (id == R.id.btn_face) {
            if (boolAfModels) {
                new CommonDialog(this).setContent(getString(R.string.dualauthentication_open_tip)).show();
            } else {
                IntentUtil.startActivity(this, FaceRetrieveActivity.class, "info", pi, "permission", permission);
            }
        }
    }

    public void onBtnBackClicked() {
        onBackPressed();
    }

    public void onTvTitleClicked() {
        // Opens the year picker at mYear and switches the title to show the year alone.
        mCalendarView.showYearSelectLayout(mYear);
        updateTitle(true);
    }

    public void onBtnChangerClicked(View v) {
        // Forwards the launch extras; userId, pwd and authkey go only inside pi.
        Intent intent = new Intent(CloudStorageListActivity.this,LandscapeVideoPlayActivity.class);
        intent.putExtra("uid",mUid);
        intent.putExtra("licenseKey",mLicenseKey);
        intent.putExtra("inserttime",inserttime);
        intent.putExtra("renewClickIntent",mRenewIntent);
        intent.putExtra("ish265",isH265);
        intent.putExtra("info",pi);
        intent.putExtra("aiAi", aiAi);
        intent.putExtra("permission", permission);
        intent.putExtra("boolAfModels", boolAfModels);

        startActivity(intent);
    }

    public void onBtnRenewClicked(View v) {
        if (mRenewIntent == null) {
            return;
        }
        // Any exception from starting the renew intent, such as no activity resolving it, is
        // logged instead of crashing.
        try {
            startActivity(mRenewIntent);
        } catch (Exception e) {
            Logger.e(e, "续费界面跳转失败 mRenewIntent = " + mRenewIntent);
        }
    }

    private void updateTitle(boolean clickYear) {
        if (clickYear) {
            mTvTitle.setText(mYear + "");
        } else {
            // Pads single-digit months, so month 3 shows as "03" and month 12 as "12".
            String month = mMonth < 10 ? "0" + mMonth : mMonth + "";
            mTvTitle.setText(mYear + "-" + month);
        }
    }

    @Override
    public void onYearChange(int year) {
        mYear = year;
        updateTitle(false);
    }

    @Override
    public void onMonthChange(int year, int month) {
        mYear = year;
        mMonth = month;
        updateTitle(false);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        updateTitle(false);

        // Before the summary arrives, a selection only updates the title; afterwards each
        // selection reloads the list.
        if (isSetSummary) {
            queryGroupVideoAndCoverInfo();
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning true blocks the day: before the summary only today can be chosen, afterwards
        // only days that carry a mark.
        if (!isSetSummary) {
            return !calendar.isCurrentDay();
        }
        return !calendar.hasScheme();
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens playback for the tapped group, passing the license key and the H.265 flag along.
        GroupVideoInfo gvi = mAdapter.getItem(position);
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("groupVideoInfo", gvi);
        intent.putExtra("licenseKey", mLicenseKey);
        intent.putExtra("ish265", isH265);
        startActivity(intent);
    }

    @Override
    public void loadCover(String uid,String fileId, final LoadCallback callback) {
        // Adds the license key that the adapter does not hold.
        mPresenter.loadCover(uid,mLicenseKey, fileId, callback);
    }

    @Override
    public void updateSummary(List<Summary> summaryList) {
        setCalendarSummary(summaryList);
    }

    @Override
    public void updateGroupVideoAndCoverInfo(List<GroupVideoInfo> gviList) {
        // Replaces the whole list with the groups for the queried day.
        mAdapter.setNewData(gviList);
    }

    /**
     * Set once marks have been applied; it decides what onCalendarSelect and onCalendarIntercept
     * do.
     */
    boolean isSetSummary = false;
    private void setCalendarSummary(List<Summary> summaryList) {
        // An empty or null summary clears all marks and leaves isSetSummary and pi's dates
        // unchanged.
        if (summaryList == null || summaryList.isEmpty()) {
            mCalendarView.clearSchemeDate();
            return;
        }
        if(summaryList.size() >= 1){
            //主动赋值时间
            Summary summary =  summaryList.get(0);
            // Dates are joined without zero padding, so month 5 and day 7 end in "-5-7"; the first
            // and last entries are taken in list order.
            pi.setStaDate(summary.getYear()+"-"+summary.getMonth()+"-"+summary.getDay());

            Summary summary1 =  summaryList.get(summaryList.size()-1);
            pi.setEndDate(summary1.getYear()+"-"+ summary1.getMonth()+"-"+summary1.getDay());
        }

        Map<String, Calendar> calendarMap = new HashMap<>(summaryList.size());
        for (Summary summary : summaryList) {
            Calendar calendar = getSchemeCalendar(summary.getYear(), summary.getMonth(), summary.getDay());
            // A day with a count of zero or less still gets an entry, but with color 0, which is
            // fully transparent in ARGB.
            if (summary.getCount() <= 0) {
                calendar.setSchemeColor(0);//空白
            }
            // Keyed by the calendar's string form, so a repeated day keeps the later entry.
            calendarMap.put(calendar.toString(), calendar);
        }
        if (calendarMap.size() <= 0) {
            mCalendarView.clearSchemeDate();
            return;
        }

        mCalendarView.setSchemeDate(calendarMap);
        // The flag is set before the query so that later selections also reload the list.
        isSetSummary = true;

        queryGroupVideoAndCoverInfo();
    }

    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // White is the mark color unless it is replaced afterwards, as for empty days.
        calendar.setSchemeColor(Color.WHITE);//如果单独标记颜色、则会使用这个颜色
        return calendar;
    }
}
