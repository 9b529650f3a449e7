/*
 * Runs a one-minute countdown while polling nearby Wi-Fi for device access points, then hands any
 * it finds to a list screen. startSearchTime schedules a fresh searchTimerTask on the shared Timer
 * every second. Each tick updates the countdown on the UI thread, scans on even ticks and adds
 * matching SSIDs to doorBellLists. After ten ticks with at least one hit it opens
 * CsairListActivity, whose return restarts the search; past sixty ticks it shows a retry-or-cancel
 * dialog. SEARCHTIMES, currentTime and doorBellLists are written on the Timer thread.
 */
package vstc.CSAIR.csair;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elle.home.hal.WifiAdmin;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.client.R;
import vstc.CSAIR.csair.bean.CsairApBean;
import vstc.CSAIR.csair.view.CsairTimeoutDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StatusUtils;

public class CsairApActivity extends GlobalActivity implements View.OnClickListener {
    private Context mContext;
    private CsairTimeoutDialog mCsairSearchApTimeOutDialog;
    public static final int LIST_REQUEST = 1011;
    private ImageView aws_search_btn;
    private AnimationDrawable animationDrawable;
    private ArrayList<CsairApBean> doorBellLists = new ArrayList<CsairApBean>();
    private List<String> wifiPrefixList = new ArrayList<String>();

    private Timer timer = new Timer();
    private searchTimerTask mTimerTask;
    /**
     * Timeout threshold in ticks; at one tick per second this is about a minute.
     */
    private final int SEARCHTIMES_SUM = 60;
    private int SEARCHTIMES = 0;

    private TextView tv_time_count;
    private int currentTime = 0;
    private TextView searchTipsTv;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        setContentView(R.layout.activity_csair_ap);
        mContext = this;
        // The field initializer makes the list non-null, so this branch is the one taken; an SSID
        // matches if it starts with one of these prefixes, with or without a leading "@".
        if (wifiPrefixList != null) {
            wifiPrefixList.clear();
            wifiPrefixList.add("IPC-");
            wifiPrefixList.add("MC-");
            wifiPrefixList.add("gogloo");
            wifiPrefixList.add("ANZER-PVR");
        } else {
            wifiPrefixList = new ArrayList<String>();
        }
        initViews();
        initValues();
        startSearchTime();
    }

    private void initValues() {
    }

    private void initViews() {
        //返回
        findViewById(R.id.as_back_ib).setOnClickListener(this);
        tv_time_count = (TextView) findViewById(R.id.tv_time_count);
        aws_search_btn = (ImageView) findViewById(R.id.as_search_btn);
        // The button's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) aws_search_btn.getBackground();
        searchTipsTv = (TextView) findViewById(R.id.tv_time);
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void goLogin() {
        Intent intent = new Intent(this,BLoginByDralenex.class);
        // CLEAR_TOP removes any activities above an existing login instance in the task; the
        // static isCome flag is set before the launch, and this screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BLoginByDralenex.isCome = true;
        startActivity(intent);
        finish();
    }

    private void goList() {
        Intent intent = new Intent(this, CsairListActivity.class);
        Bundle bundle = new Bundle();
        // The collected access points travel as a Serializable extra, so the CsairApBean elements
        // are written into the Bundle.
        bundle.putSerializable("list", doorBellLists);
        intent.putExtras(bundle);
        startActivityForResult(intent, LIST_REQUEST);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.as_back_ib) {
            goLogin();
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        switch (paramInt) {
            case KeyEvent.KEYCODE_BACK:
                goLogin();
                break;
        }
        // The key event still reaches super after goLogin has called finish.
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any return from the list, whatever its result code, starts a new search round.
            case LIST_REQUEST:
                startSearchTime();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCsairSearchApTimeOutDialog != null && mCsairSearchApTimeOutDialog.isShowing()) {
            mCsairSearchApTimeOutDialog.cancel();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Timer.cancel ends the timer thread so no further ticks run against this destroyed
        // activity.
        realeseSearchTime();
    }

    private void startSearchTime() {
        if (wifiPrefixList != null) {
            // Starts the round with no results from earlier rounds.
            doorBellLists.clear();
        } else {
            doorBellLists = new ArrayList<CsairApBean>();
        }
        LogTools.debug("csair", "search ap：-------start------ search");
        // A TimerTask can be scheduled only once, so the old one is cancelled and a new instance
        // is created; this also keeps a single task ticking.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        SEARCHTIMES = 0;
        mTimerTask = new searchTimerTask();
        // There is no initial delay, so the first tick runs at once and sets SEARCHTIMES to 1.
        timer.schedule(mTimerTask, 0, 1000);
    }

    private void stopSearchTime() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        SEARCHTIMES = 0;
    }

    private void realeseSearchTime() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        SEARCHTIMES = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 搜索Wifi.
     */
    private void serachWifiList() {
        WifiAdmin wiFiAdmin = new WifiAdmin(mContext);
        wiFiAdmin.scanWifiList();
        List<ScanResult> scanList = wiFiAdmin.getWifiList();
        int wifiListSize = scanList.size();
        for (int i = 0; i < wifiListSize; i++) {
            String wifiName = null;
            for (int j = 0; j < wifiPrefixList.size(); j++) {
                wifiName = wifiPrefixList.get(j);
                // The break stops at the first matching prefix, and addMap skips SSIDs already
                // collected by earlier scans.
                if (scanList.get(i).SSID.startsWith(wifiName) || scanList.get(i).SSID.startsWith("@" + wifiName)) {
                    addMap(scanList.get(i).SSID);
                    break;
                }
            }
        }
    }

    private void addMap(String ssid) {
        try {
            boolean existDevice = false;
            // A match anywhere in the list leaves it unchanged.
            for (int i = 0; i < doorBellLists.size(); i++) {
                if (ssid.equals(doorBellLists.get(i).getSSID())) {
                    existDevice = true;
                }
            }
            if (!existDevice) {
                CsairApBean info = new CsairApBean(ssid, "csair95539");
                doorBellLists.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class searchTimerTask extends TimerTask {
        @Override
        public void run() {
            SEARCHTIMES++;
            LogTools.debug("csair", "search ap：timeTask SEARCHTIMES=" + SEARCHTIMES);
            // Remaining seconds for the label: tick 1 shows 59 and tick 60 shows 0, while tick 61
            // would give -1 and is clamped to 0.
            currentTime = SEARCHTIMES_SUM - SEARCHTIMES;
            if (currentTime < 0) {
                currentTime = 0;
            }
            // Views may only be touched on the UI thread, so the label update is posted there; it
            // reads currentTime when it runs, not when it is posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tv_time_count != null) {
                        tv_time_count.setText("" + currentTime);
                    }
                }
            });

            // Tick 61 is the first past the limit, about sixty seconds after the immediate first
            // tick; stopping cancels the task, so the dialog is requested once per round.
            if (SEARCHTIMES > SEARCHTIMES_SUM) {
                LogTools.debug("csair", "search ap：timeTask timeout!!!!!!");
                stopSearchTime();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built once and reused; OK restarts the search, and any
                        // other choice goes to login.
                        if (mCsairSearchApTimeOutDialog == null) {
                            mCsairSearchApTimeOutDialog = new CsairTimeoutDialog(mContext, new CsairTimeoutDialog.onSelectListennner() {
                                @Override
                                public void onFinsh(int position) {
                                    if (position == CsairTimeoutDialog.OK) {//重试
                                        startSearchTime();
                                    } else {//取消
                                        goLogin();
                                    }
                                }
                            });
                        }
                        if (!mCsairSearchApTimeOutDialog.isShowing()) {
                            mCsairSearchApTimeOutDialog.showDialog();
                        }
                    }
                });
            } else {
                // 每两秒扫描一次
                if (SEARCHTIMES % 2 == 0)
                    serachWifiList();
                // The list can open no earlier than tick 11, and stopping first keeps later ticks
                // from opening it again.
                if (SEARCHTIMES > 10 && doorBellLists.size() > 0) {
                    LogTools.debug("csair", "search ap：timeTask goto show list");
                    stopSearchTime();
                    goList();
                }
            }
        }
    }
}
