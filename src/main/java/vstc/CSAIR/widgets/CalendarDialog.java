/*
 * Shows a full-screen calendar of the SD-card recordings on one camera and marks the days that
 * have files. show() opens a progress dialog, registers this dialog with BridgeService as the
 * record-list callback and asks NativeCaller for the first page. Each callback adds one file to
 * lists, and the final callback of a page hands control to mHandler. mHandler then either asks for
 * the next page or groups every file by day and month for the calendar. Tapping a day opens
 * CalendarDateDialog with that day's files and closes this dialog shortly after.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class CalendarDialog extends Dialog implements OnClickListener, BridgeService.PlayBackTFInterface, CustomProgressDialog.OnTimeOutListener {
    private static final String TAG = "CalendarDialog";
    private Context mContext;
    private TextView dc_year_tv;
    private TextView dc_month_tv;
    private ImageView dc_cancel_iv;
    private ImageView dc_left_arrow_iv;
    private ImageView dc_right_arrow_iv;
    private CalendarView dc_calendar;
    /**
     * Day-of-month strings, without repeats, that have recordings in the current month, the month
     * before and the month before that; showData fills them and they are passed to the calendar
     * together.
     */
    private ArrayList<String> currentMonthList;
    private ArrayList<String> preMonthList;
    private ArrayList<String> prePreMonthList;
    private String currentMonth;
    /**
     * Holds the current month number minus two; the left arrow hides when the shown month reaches
     * it, so paging stops two months back.
     */
    private int beforeMonth;
    private String month;
    /**
     * Collects every file returned across all pages and is never cleared, so its size is the
     * running total of files received.
     */
    private List<PlayBackBean> lists;
    /**
     * Maps a yyyyMMdd key, the first eight characters of a file path, to that day's files;
     * groupList keeps the same keys in first-seen order.
     */
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<String> groupList;
    private Handler mHandler;
    /**
     * Holds the TFStatus value from the latest callback and serves as the upper bound on files
     * received in LoadMoreData.
     */
    private int fileTFCount = 0;
    //每次请求的条数
    private final int requestNum=500;
    private final int PARAMS=0X1;
    private int currentPageIndex=0;
    /**
     * Holds the fileCount value from the latest callback, used as the page limit when deciding
     * whether to request another page.
     */
    private int TotalPageSize=0;
    //  获取当前的时间
    private String currentTime;
    private String cPlayUid;
    private String cameraUser;
    private String cameraPwd;
    private String cameraName;
    /**
     * size is the total number of files in lists when a page finishes; currentSize adds that total
     * on each page, so it grows faster than the file count once there is a second page.
     */
    private int size=0;
    private int currentSize = 0;
    private  ArrayList<PlayBackBean> currentMapValue;
    private SimpleDateFormat formatCompare;
    private CalendarDateDialog calendarDateDialog;

    private CustomProgressDialog progressDialog;

    public CalendarDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_calendar);
        Window window = getWindow();
        window.setWindowAnimations(R.style.calendardialogAnim);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListeners();
        // A Handler built with no looper argument runs handleMessage on the thread that created
        // the dialog, so the file callbacks only post message 1 here and the views are changed on
        // that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        stopProgressDialog();
                        // lists grows across pages, so size is the total so far, not the count of
                        // the last page; LoadMoreData then chooses between another request and
                        // showData.
                        size = lists.size();
                        currentSize += size;
                        LoadMoreData();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initViews() {
        dc_year_tv = (TextView) findViewById(R.id.dc_year_tv);
        dc_month_tv = (TextView) findViewById(R.id.dc_month_tv);
        dc_cancel_iv = (ImageView) findViewById(R.id.dc_cancel_iv);
        dc_left_arrow_iv = (ImageView) findViewById(R.id.dc_left_arrow_iv);
        dc_right_arrow_iv = (ImageView) findViewById(R.id.dc_right_arrow_iv);
        dc_calendar = (CalendarView) findViewById(R.id.dc_calendar);
    }

    private void initValues() {
        lists = new ArrayList<>();
        groupList = new ArrayList<>();
        currentMonthList = new ArrayList<>();
        preMonthList = new ArrayList<>();
        prePreMonthList = new ArrayList<>();
        childMap = new HashMap<>();

        calendarDateDialog = new CalendarDateDialog(mContext);
        formatCompare = new SimpleDateFormat("yyyyMMdd");

        dc_calendar.setSelectMore(false); //单选
        String[] arr = dc_calendar.getYearAndmonth().split("-");
        dc_year_tv.setText(arr[0]);
        if (isZh()) {
            dc_month_tv.setText(arr[1] + "月");
        } else {
            dc_month_tv.setText(arr[1]);
        }

//      获取当前的时间
        currentTime = DateUtils.getDateNow("");
        // Takes characters 5 to 6 of the current time as the month and drops a leading zero, for
        // example "03" becomes "3", before passing it to the calendar.
        currentMonth = currentTime.substring(5, 7);
        if (currentMonth.startsWith("0")) {
            currentMonth = currentTime.substring(6, 7);
        }
        dc_calendar.setCurrentMonth(currentMonth);
        // Subtracts two in total: with a current month of 5, beforeMonth ends as 3.
        beforeMonth = Integer.parseInt(currentMonth) - 1;
        beforeMonth = beforeMonth - 1;
        // The calendar opens on the current month, so there is no later month to move to and the
        // right arrow starts hidden.
        dc_right_arrow_iv.setVisibility(View.GONE);
    }

    private void initListeners() {
        dc_cancel_iv.setOnClickListener(this);
        dc_left_arrow_iv.setOnClickListener(this);
        dc_right_arrow_iv.setOnClickListener(this);

        dc_calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date SelectedStartDate, Date SelectedEndDate, Date downDate) {
                dealMapValueData(downDate);
            }
        });

        if(progressDialog!=null) {
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopProgressDialog();
                    }
                    return false;
                }
            });
        }
    }


    //点击日期处理，查询当前日期的文件
    private void dealMapValueData(Date downDate) {
        // A non-empty earlier selection is cleared. If no key matches the tapped day,
        // currentMapValue stays null, or stays the earlier empty list, and that is what
        // CalendarDateDialog receives.
        if (currentMapValue != null && currentMapValue.size() != 0) {
            currentMapValue = null;
        }
        for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
            // The tapped date is formatted as yyyyMMdd so it matches the childMap keys built from
            // file paths.
            if (formatCompare.format(downDate).equals(entry.getKey())) {
                currentMapValue = entry.getValue();
            }
        }
        LogTools.d("currentMapValue", "" + currentMapValue);
        // A local Handler closes this calendar 200 ms after the tap, while CalendarDateDialog is
        // shown right away below.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                cancelDialog();
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 200);
        LogTools.d("groupList", "" + groupList);
        LogTools.d("childMap", "" + childMap);
        //展示当前日历下的具体日期文件
        this.calendarDateDialog.showDialog(downDate, currentMapValue, cameraUser, cameraPwd, cameraName, childMap, groupList);
    }



    public void cancelDialog() {
        if (this.isShowing()) {
            cancel();
        }
    }


    public void showDialog(String cPlayUid, String cameraUser, String cameraPwd, String cameraName) {
        this.cPlayUid = cPlayUid;
        this.cameraUser = cameraUser;
        this.cameraPwd = cameraPwd;
        this.cameraName = cameraName;
        this.show();
    }

    @Override
    public void show() {
        super.show();
        // The progress dialog and callback registration come before the request, so that replies
        // to page 0 reach callBackRecordFileSearchResult.
        startProgressDialog();
        BridgeService.setPlayBackTFInterface(this);
        // The first page is requested with requestNum entries, and so are the following pages in
        // LoadMoreData.
        NativeCaller.PPPPGetSDCardRecordFileList(cPlayUid, currentPageIndex, requestNum);

    }

    //切换上下月份，只能在当前月份与前两个月份之间切换.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dc_cancel_iv:
                cancelDialog();
                break;
            case R.id.dc_left_arrow_iv:
                String[] groupLeft = dc_calendar.clickLeftMonth().split("-");
                dc_year_tv.setText("" + groupLeft[0]);
                if (isZh()) {
                    dc_month_tv.setText(groupLeft[1] + "月");
                } else {
                    dc_month_tv.setText(groupLeft[1]);
                }
                // The right arrow appears once the shown month's text is not contained in
                // currentMonth, that is, once the view has moved back from the current month.
                if (!currentMonth.contains(groupLeft[1])) {
                    dc_right_arrow_iv.setVisibility(View.VISIBLE);
                }
                if (beforeMonth == Integer.parseInt(groupLeft[1])) {
                    dc_left_arrow_iv.setVisibility(View.INVISIBLE);
                }
                dc_calendar.setCurrentMonth(groupLeft[1]);
                break;
            case R.id.dc_right_arrow_iv:
                String[] groupRight = dc_calendar.clickRightMonth().split("-");
                dc_year_tv.setText("" + groupRight[0]);
                if (isZh()) {
                    dc_month_tv.setText(groupRight[1] + "月");
                } else {
                    dc_month_tv.setText(groupRight[1]);
                }
                if (beforeMonth != Integer.parseInt(groupRight[1]))
                    dc_left_arrow_iv.setVisibility(View.VISIBLE);
                // Moving right until the shown month's text is contained in currentMonth hides the
                // right arrow again, keeping the view between the current month and two before.
                if (currentMonth.contains(groupRight[1])) {
                    dc_right_arrow_iv.setVisibility(View.INVISIBLE);
                }
                dc_calendar.setCurrentMonth(groupRight[1]);
                break;
            default:
                break;
        }

    }

    @Override
    public void callBackRecordFileSearchResult(String did, String recordFileName, int recordFileSize, int TFStatus,
                                               int fileCount, int currentOffser, int currentCount, int isCompleted) {

        // Results for any other device id are ignored; only the uid given to showDialog is
        // collected.
        if (cPlayUid.equals(did)) {
            fileTFCount = TFStatus;
            TotalPageSize = fileCount;
            PlayBackBean bean = new PlayBackBean();
            bean.setDid(did);
            bean.setPath(recordFileName);
            bean.setSize(recordFileSize);
            lists.add(bean);
//          完成所有的返回后，才进行处理所有的文件.
            if(isCompleted==1) {
                // Only the callback with isCompleted equal to 1 posts to mHandler, so paging and
                // grouping run once per page and not once per file.
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    public void LoadMoreData(){
        // Another page is requested only while the total received is below fileTFCount and the
        // next index is below TotalPageSize. For example, with a total of 500, a fileTFCount of
        // 800 and a TotalPageSize of 2, page 1 is requested; after it, index 2 reaches the limit
        // and showData runs.
        if (size < fileTFCount &&  (currentPageIndex+1<TotalPageSize)) {
            currentPageIndex++;
            NativeCaller.PPPPGetSDCardRecordFileList(cPlayUid, currentPageIndex, requestNum);
        } else {
            showData(size, lists);
        }
    }


    private void showData(int size, List<PlayBackBean> listML) {
        for (int i = 0; i < size; i++) {
            PlayBackBean dataList = listML.get(i);
            String filePath = dataList.getPath();
            // File paths are read by position: characters 0 to 7 form the day key, 4 to 5 the
            // month and 6 to 7 the day.
            String yearMonthDay = filePath.substring(0, 8);
            month = filePath.substring(4, 6);
            String day = filePath.substring(6, 8);
            // currentMonth is reset here with its leading zero, for example "03", so equals()
            // matches the two-digit file month, and this form is what the calendar and the arrow
            // checks see afterwards.
            currentMonth = currentTime.substring(5, 7);
            if (month.equals(currentMonth) && !currentMonthList.contains(day)) {
                currentMonthList.add(day);
            }
            // Months are compared by number only, without the year, wrapping at the year end. For
            // example, with a current month of 01, files from December count as the month before.
            if ((Integer.parseInt(currentMonth) - Integer.parseInt(month) + 12) % 12 == 1) {
                if (!preMonthList.contains(day))
                    preMonthList.add(day);
            }
            // A difference of two, for example a current month of 02 with a file month of 12, puts
            // the day into prePreMonthList.
            if ((Integer.parseInt(currentMonth) - Integer.parseInt(month) + 12) % 12 == 2) {
                if (!prePreMonthList.contains(day))
                    prePreMonthList.add(day);
            }
            // The first file of a day creates its group and list; later files of that day are
            // appended unless the list already holds an equal bean.
            if (!groupList.contains(yearMonthDay)) {
                //添加日期组名
                groupList.add(yearMonthDay);
                //添加组内数据
                ArrayList<PlayBackBean> items = new ArrayList<PlayBackBean>();
                items.add(dataList);
                childMap.put(yearMonthDay, items);
            } else {
                ArrayList<PlayBackBean> items = childMap.get(yearMonthDay);
                if (!items.contains(dataList)) {
                    items.add(dataList);
                }
            }

        }
        LogTools.d("groupList", "---" + groupList);
        LogTools.d("childMap", "===" + childMap);
        // The calendar gets only day numbers for the three months; the files themselves stay in
        // childMap for the tap handler.
        dc_calendar.setData(currentMonthList, preMonthList, prePreMonthList,
                currentMonth);
        dc_calendar.postInvalidate();
    }


    //启动正在加载的界面
    private void startProgressDialog() {
        // stopProgressDialog sets progressDialog to null, so each show() builds a new progress
        // dialog here.
        if (progressDialog == null) {

            progressDialog = CustomProgressDialog.createDialog(mContext, 0,this);

        }

        progressDialog.show();

    }



    //停止加载的圈圈
    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the reference after dismiss makes a second stop call do nothing; any
                // exception from dismiss is swallowed.
                progressDialog = null;
            }
        } catch (Exception localException) {
        }
    }

    private boolean isZh() {
        Resources miResources = mContext.getResources();
        Locale myLocale = miResources.getConfiguration().locale;
        String myLanguage = myLocale.getLanguage();
        // The constant comparisons come out true and false, so the method returns true only when
        // the locale language ends with "zh", and the month labels then get the 月 suffix.
        return (myLanguage.endsWith("zh") && ("VSTC".equalsIgnoreCase("vstc")) || "VSTC".equalsIgnoreCase("OEM"));
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }

}
