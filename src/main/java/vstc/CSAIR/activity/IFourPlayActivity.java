/*
 * Shows the cameras whose stored status is 2 as pages of four live video tiles in a ViewPager.
 * onCreate first copies those cameras out of LocalCameraData with getDate, then
 * groupCameraDidToPlay splits them into pageUid and a matching list of FourPlayFragment pages, and
 * the streams for page 0 are started. Incoming frames, through setVideoData or a Bundle posted to
 * vHandler, go to the RefreshVideoInterface registered for the page now shown. Switching pages
 * starts the streams of the selected page and stops those of every other page. exitActivity drops
 * the registered refreshers, stops the current page's streams and unbinds from BridgeService.
 */
package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.meldelix.decode.GLFrameSurfaceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fragment.FourPlayFragment;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenSensorUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.CameraEntity;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class IFourPlayActivity extends FragmentActivity implements GLFrameSurfaceListener {
    private static final String TAG = "IFourPlayActivity";

    private ViewPager viewpager;
    /**
     * Static so that goPlayActivity and the handler can reach it; onCreate sets it to the newest
     * instance, and it keeps that reference after the activity finishes.
     */
    private static Context mContext;

    public ArrayList<Map<String, Object>> listItems = new ArrayList<>();//摄像机
    private List<CameraEntity> cameraEntities = new ArrayList<>();//摄像机
    /**
     * Cameras of the page now selected. onCreate sets it to page 0 and onPageSelected replaces it;
     * startCameraStream and stopCameraStream read only this list.
     */
    private static List<CameraEntity> cPageCamera;
    /**
     * Maps each page index to that page's cameras. Keys run 0 to pages minus one with no gaps, and
     * each key matches the fragment at the same position in fragments.
     */
    private HashMap<Integer, ArrayList<CameraEntity>> pageUid;
    /**
     * Set true only when the service connection arrives. It stops onResume from binding again and
     * makes exitActivity unbind only once.
     */
    private boolean isBind = false;
    private BridgeService mBridgeService;
    private int currentPage = 0;
    private RelativeLayout af_back_relative;
    private String userId = "";//用户ID
    /**
     * Timer, task and checkCount belong to setCheckSensorTimer; checkCount limits one run of
     * polling to 60 ticks.
     */
    private Timer cSensorTimer;
    private TimerTask cSensorTask;
    private int checkCount = 0;
    /**
     * Values of msg.what handled by vHandler; CHECK_SENSOR also falls through into the
     * PLAYER_STREAM branch.
     */
    private final int CHECK_SENSOR = 10;
    private final int PLAY_HANDLER = 11;
    private final int PLAYER_STREAM = 12;
    /**
     * Indexed by page position and filled by setRefreshVideoInterface. Being static, it is shared
     * by every instance of this activity.
     */
    private static List<RefreshVideoInterface> listRefreshVideoInterface = new ArrayList<>();
    public static RefreshVideoInterface mRefreshVideo;

    private List<Fragment> fragments;//每页的视图

    /**
     * Created on the main thread during field setup, so handleMessage runs on the UI thread, and
     * viewpager can be read here without locking.
     */
    private Handler vHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // CHECK_SENSOR has no break, so each sensor tick also runs the frame delivery below.
            switch (msg.what) {
                case CHECK_SENSOR:
                    if (ScreenSensorUtils.INSTANCE.isSensor()) {
                        ScreenSensorUtils.INSTANCE.start(mContext, vHandler);
                    }
                    // 继续刷新当前页的视频
                case PLAYER_STREAM:
                    if (listRefreshVideoInterface != null) {
                        int size = listRefreshVideoInterface.size();
                        // The frame goes to the refresher of whichever page is on screen, whatever
                        // camera it came from.
                        int currentItem = viewpager.getCurrentItem();
                        // Refreshers are kept by page index. This bound only stops an
                        // out-of-range get.
                        if (currentItem < size) {
                            // On Android getData returns an empty Bundle rather than null, so for
                            // the empty CHECK_SENSOR messages every read below falls back to null
                            // or 0.
                            Bundle data = msg.getData();
                            if (data != null) {
                                // If the Bundle is malformed or the refresher throws, the error is
                                // logged and only this frame is lost.
                                try {
                                    String did = data.getString("did");
                                    byte[] videobuf = data.getByteArray("videobuf");
                                    int h264Data = data.getInt("h264Data");
                                    int len = data.getInt("len");
                                    int width = data.getInt("width");
                                    int height = data.getInt("height");
                                    int timestamp = data.getInt("time");
                                    listRefreshVideoInterface.get(currentItem).refreshStatus(did, videobuf, h264Data, len, width, height, timestamp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogTools.d("vbufHandler", "vbufHandler Error: " + e.getMessage());
                                }
                            }
                        }
                    }
                    break;
                // Orientation messages are dropped while sensor checking is active, while changes
                // are not allowed, or while the activity is finishing. With arg1 of 1 it only
                // logs; with 2 it leaves the four-view screen.
                case 9919:
                    if (ScreenSensorUtils.INSTANCE.isSensor()) {
                        return;
                    }
                    if (!ScreenSensorUtils.INSTANCE.isAllowChange()) {
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }
                    int arg1 = msg.arg1;
                    if (arg1 == 1) {
                        LogTools.d("sssss", "" + arg1);
                    } else if (arg1 == 2) {//arg1 为 2 时退出四画面
                        exitActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws, so the
        // window setup stays ahead of the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fourplay);

        // Registers this activity with the application's activity list.
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        fragments = new ArrayList<>();
        if (fragments.size() > 0) {
            fragments.clear();
        }

        // getDate has to run before groupCameraDidToPlay, since grouping reads cameraEntities, and
        // grouping has to fill fragments before the adapter below is built on that list.
        getDate();
        userId = MySharedPreferenceUtil.getString(mContext, "userid", "defaultuser");//获取使用ID

        groupCameraDidToPlay();//给摄像机分组
        LogTools.print("pageUid.size()" + pageUid.size());
        // No online camera yields an empty map, because the divisible-by-four branch loops zero
        // times for zero cameras, so the screen closes before any view is touched.
        if (pageUid.size() == 0) {
            ToastUtils.showToast(mContext, com.common.R.string.no_conntect_carema);
            finish();
            return;
        }

        viewpager = (ViewPager) findViewById(R.id.pfull_viewpager);
        //给FragmentActivity所在的页面页面设置适配器
        cPageCamera = pageUid.get(currentPage);
        viewpager.setAdapter(new IFourPlayActivity.myPagerAdapter(getSupportFragmentManager(), fragments));
        viewpager.setCurrentItem(0);//设置当前页面为第一页
        viewpager.setOnPageChangeListener(new IFourPlayActivity.MyOnPageChangeListener());


        // The limit is the page count, rounded up: 5 cameras give 5 / 4 + 1 = 2, and 8 give 2.
        // Pages as far away as the page count are therefore kept loaded rather than destroyed.
        if (cameraEntities.size() % 4 == 0) {
            viewpager.setOffscreenPageLimit(cameraEntities.size() / 4);
        } else {
            viewpager.setOffscreenPageLimit((cameraEntities.size() / 4) + 1);//保存当前页面的左右界面
        }

        startCameraStream();
        //点击返回按钮退出当前页面
        af_back_relative = (RelativeLayout) findViewById(R.id.af_back_relative);
        af_back_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitActivity();
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding is tried again on each resume until onServiceConnected has set isBind.
        if (!isBind) {
            Intent intent = new Intent();
            intent.setClass(mContext, BridgeService.class);
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor polling and the sensor itself stop whenever the screen leaves the foreground.
        // onStop repeats the same calls, which is harmless because both branches allow a timer
        // that is already null.
        setCheckSensorTimer(false);
        ScreenSensorUtils.INSTANCE.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setCheckSensorTimer(false);
        ScreenSensorUtils.INSTANCE.stop();
    }

    /**
     * With true, any running timer is cancelled, checkCount is reset, and a task posts
     * CHECK_SENSOR every 250 ms after a 250 ms delay. After 60 posts, about 15 seconds, it cancels
     * itself from the timer thread. With false, only the cancel happens. Exceptions from
     * cancelling are ignored.
     */
    private void setCheckSensorTimer(boolean isSet) {
        if (isSet) {
            checkCount = 0;
            try {
                if (cSensorTimer != null) {
                    cSensorTimer.cancel();
                    cSensorTimer = null;
                }
                if (cSensorTask != null) {
                    cSensorTask.cancel();
                    cSensorTask = null;
                }
            } catch (Exception e) {
            }
            cSensorTimer = new Timer();
            cSensorTask = new TimerTask() {
                @Override
                public void run() {
                    if (checkCount < 60) {
                        checkCount++;
                        vHandler.sendEmptyMessage(CHECK_SENSOR);
                    } else {
                        setCheckSensorTimer(false);
                    }
                }
            };
            cSensorTimer.schedule(cSensorTask, 250, 250);
        } else {
            try {
                if (cSensorTimer != null) {
                    cSensorTimer.cancel();
                    cSensorTimer = null;
                }
                if (cSensorTask != null) {
                    cSensorTask.cancel();
                    cSensorTask = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 服务连接
     */
    private ServiceConnection conn = new ServiceConnection() {//ServiceConnection接口，可用于获得一个服务的持续引用
        //重写接口中的两个方法
        public void onServiceConnected(ComponentName className, IBinder service) {//在客户端与服务器端连接时调用onServiceConnected
            LogTools.e("+++服务已经连接++");
            // The cast only works when the service is bound in the same process and returns its
            // ControllerBinder. The activity then registers itself with the service.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();//获取引用
            mBridgeService.setPlayFourMyActivity(IFourPlayActivity.this);
            isBind = true;
        }

        // A disconnect leaves isBind and mBridgeService unchanged.
        public void onServiceDisconnected(ComponentName arg0) {//在客户端与服务器端解除连接时调用这个方法
        }
    };

    /**
     * 把 pppp_status 为 2 的摄像机添加到 cameraEntities 中
     */
    private void getDate() {
        // Reads the shared static list. Each map must hold an Integer under pppp_status, because a
        // missing value throws on unboxing and aborts onCreate.
        ArrayList<Map<String, Object>> tmpList = new ArrayList<>();
        tmpList = LocalCameraData.listItems;
        if (tmpList != null && tmpList.size() > 0) {
            for (int i = 0; i < tmpList.size(); i++) {
                Map<String, Object> map = tmpList.get(i);
                int status = (Integer) map.get("pppp_status");
                if (status == 2) {
                    AddCamera((String) map.get("camera_name"), (String) map.get("cameraid"), (String) map.get("camera_user"), (String) map.get("camera_pwd"));
                }
            }
        }
    }

    /**
     * Skips a DID that is already present, so the first entry wins and list order is kept. Unique
     * DIDs also mean no camera sits on two pages. New entries get type -1 and status 0.
     */
    private void AddCamera(String name, String did, String user, String pwd) {
        if (cameraEntities != null && cameraEntities.size() > 0) {
            for (int i = 0; i < cameraEntities.size(); i++) {
                if (cameraEntities.get(i).getCameraDid().equals(did)) {
                    return;
                }
            }
        }
        CameraEntity entity = new CameraEntity();

        entity.setCameraName(name);
        entity.setCameraDid(did);
        entity.setCameraUser(user);
        entity.setCameraPwd(pwd);
        entity.setCameraType(-1);

        entity.setCameraStatus(0);
        cameraEntities.add(entity);
    }

    /**
     * *对摄像机分页
     */
    private void groupCameraDidToPlay() {
        // Whole groups of four come first, and the remainder of 1 to 3 cameras makes one last
        // page. With 7 cameras, page 0 holds indexes 0 to 3 and page 1 holds 4, 5 and 6. The
        // fragment for page 1 gets "0" in its fourth slot, and page indexes are passed to the
        // fragments in the same order.
        LogTools.print("***********对摄像机分页*groupCameraDidToPlay");
        pageUid = new HashMap<>();

        if (cameraEntities.size() % 4 == 0) {//摄像机为4的整数倍的时候 则每页刚好分四个
            LogTools.print("4整除:" + cameraEntities.size());
            for (int i = 0; i < cameraEntities.size() / 4; i++) {
                ArrayList<CameraEntity> fragmentUid = new ArrayList<>();
                fragmentUid.add(cameraEntities.get(i * 4 + 0));
                fragmentUid.add(cameraEntities.get(i * 4 + 1));
                fragmentUid.add(cameraEntities.get(i * 4 + 2));
                fragmentUid.add(cameraEntities.get(i * 4 + 3));
                pageUid.put(i, fragmentUid);
                fragments.add(new FourPlayFragment(cameraEntities.get(i * 4 + 0).getCameraDid(),
                        cameraEntities.get(i * 4 + 1).getCameraDid(),
                        cameraEntities.get(i * 4 + 2).getCameraDid(),
                        cameraEntities.get(i * 4 + 3).getCameraDid(), i));
            }
        } else if (cameraEntities.size() % 4 == 1) {//不整除 如摄像机是5 前面每页四个，最后一页只有一个摄像机
            LogTools.print("4不整除, 5个摄像机:" + cameraEntities.size());
            for (int i = 0; i < cameraEntities.size() / 4; i++) {
                ArrayList<CameraEntity> fragmentUid = new ArrayList<>();
                fragmentUid.add(cameraEntities.get(i * 4 + 0));
                fragmentUid.add(cameraEntities.get(i * 4 + 1));
                fragmentUid.add(cameraEntities.get(i * 4 + 2));
                fragmentUid.add(cameraEntities.get(i * 4 + 3));
                pageUid.put(i, fragmentUid);
                fragments.add(new FourPlayFragment(cameraEntities.get(i * 4 + 0).getCameraDid(),
                        cameraEntities.get(i * 4 + 1).getCameraDid(),
                        cameraEntities.get(i * 4 + 2).getCameraDid(),
                        cameraEntities.get(i * 4 + 3).getCameraDid(), i));

            }
            ArrayList<CameraEntity> fragmentUid = new ArrayList<>();
            fragmentUid.add(cameraEntities.get(cameraEntities.size() - 1));
            pageUid.put(cameraEntities.size() / 4, fragmentUid);
            fragments.add(new FourPlayFragment(cameraEntities.get(cameraEntities.size() - 1).getCameraDid(),
                    "0", "0", "0", cameraEntities.size() / 4));
        } else if (cameraEntities.size() % 4 == 2) {//不整除 如摄像机 6 ，最后一页只有两个摄像机
            LogTools.print("4不整除, 6个摄像机::" + cameraEntities.size());
            for (int i = 0; i < cameraEntities.size() / 4; i++) {
                ArrayList<CameraEntity> fragmentUid = new ArrayList<>();
                fragmentUid.add(cameraEntities.get(i * 4 + 0));
                fragmentUid.add(cameraEntities.get(i * 4 + 1));
                fragmentUid.add(cameraEntities.get(i * 4 + 2));
                fragmentUid.add(cameraEntities.get(i * 4 + 3));
                pageUid.put(i, fragmentUid);
                fragments.add(new FourPlayFragment(cameraEntities.get(i * 4 + 0).getCameraDid(),
                        cameraEntities.get(i * 4 + 1).getCameraDid(),
                        cameraEntities.get(i * 4 + 2).getCameraDid(),
                        cameraEntities.get(i * 4 + 3).getCameraDid(), i));
            }
            ArrayList<CameraEntity> fragmentUid = new ArrayList<>();
            fragmentUid.add(cameraEntities.get(cameraEntities.size() - 2));
            fragmentUid.add(cameraEntities.get(cameraEntities.size() - 1));
            pageUid.put(cameraEntities.size() / 4, fragmentUid);
            fragments.add(new FourPlayFragment(cameraEntities.get(cameraEntities.size() - 2).getCameraDid(),
                    cameraEntities.get(cameraEntities.size() - 1).getCameraDid(),
                    "0", "0", cameraEntities.size() / 4));
        } else if (cameraEntities.size() % 4 == 3) {//不整除 如摄像机 7 ，最后一页只有3个摄像机
            LogTools.print("4不整除, 7个摄像机::" + cameraEntities.size());
            for (int i = 0; i < cameraEntities.size() / 4; i++) {
                ArrayList<CameraEntity> fragmentUid = new ArrayList<>();
                fragmentUid.add(cameraEntities.get(i * 4 + 0));
                fragmentUid.add(cameraEntities.get(i * 4 + 1));
                fragmentUid.add(cameraEntities.get(i * 4 + 2));
                fragmentUid.add(cameraEntities.get(i * 4 + 3));
                pageUid.put(i, fragmentUid);
                fragments.add(new FourPlayFragment(cameraEntities.get(i * 4 + 0).getCameraDid(),
                        cameraEntities.get(i * 4 + 1).getCameraDid(),
                        cameraEntities.get(i * 4 + 2).getCameraDid(),
                        cameraEntities.get(i * 4 + 3).getCameraDid(), i));
            }
            ArrayList<CameraEntity> fragmentUid = new ArrayList<>();
            fragmentUid.add(cameraEntities.get(cameraEntities.size() - 3));
            fragmentUid.add(cameraEntities.get(cameraEntities.size() - 2));
            fragmentUid.add(cameraEntities.get(cameraEntities.size() - 1));
            pageUid.put(cameraEntities.size() / 4, fragmentUid);
            fragments.add(new FourPlayFragment(cameraEntities.get(cameraEntities.size() - 3).getCameraDid(),
                    cameraEntities.get(cameraEntities.size() - 2).getCameraDid(),
                    cameraEntities.get(cameraEntities.size() - 1).getCameraDid(),
                    "0", cameraEntities.size() / 4));
        }
        LogTools.print("***********对摄像机分页结束*pageUid=" + pageUid);
    }

    /**
     * *跳转到Activity页面 仅对4个画面使用
     *
     * @param cameraId  摄像头设备ID
     * @param landscape 是否横屏
     * @param fourFlag  判断是否对4画面进行转屏
     */
    public static void goPlayActivity(String cameraId, boolean landscape, boolean fourFlag) {
        // Works only after onCreate has set mContext, because the status lookup, the account name
        // and startActivity all use it.
        String pwd = LocalCameraData.getCameraPwd(cameraId);
        String name = LocalCameraData.getCameraName(cameraId);
        int pppp_stats = LocalCameraData.getCameraStatus(cameraId);
        // For statuses 5, 3, 6, 7 and 9 the automatic connection is stopped and nothing opens. Any
        // other status except 2 starts a connection as "admin" with the stored password and
        // account name. Only status 2 reaches the player screen.
        if (pppp_stats == 5 || pppp_stats == 3 || pppp_stats == 6 || pppp_stats == 7 || pppp_stats == 9) {
            DualauthenticationUtils.stopPPPPAuto(cameraId);
            return;
        }
        if (pppp_stats != 2) {
            NativeCaller.StartPPPP(cameraId, "admin", pwd, 1, MySharedPreferenceUtil.getString(mContext, "accountname", null), 0);
            return;
        }
        // mContext is an activity, so no new-task flag is needed. The player gets the full shared
        // camera list under "listobj", along with the orientation and four-view flags.
        Intent intent = new Intent(mContext, CameraPlayActivity.class);
        intent.putExtra("camera_type", 2);
        intent.putExtra("stream_type", 3);
        intent.putExtra("pppp_status", 2);
        intent.putExtra("camera_user", "admin");
        intent.putExtra("camera_name", name);
        intent.putExtra("cameraid", cameraId);
        intent.putExtra("camera_pwd", pwd);
        intent.putExtra("tag", false);
        intent.putExtra("listobj", LocalCameraData.listItems);
        intent.putExtra("orientation", landscape);
        intent.putExtra("fourFlag", fourFlag);
        mContext.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回键退出视频界面
         switch (keyCode) {
            // exitActivity already finishes the activity; the back event is still handed to the
            // superclass afterwards.
            case KeyEvent.KEYCODE_BACK:
                exitActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        LogTools.e("exit four view");
        // Refreshers are dropped first, so frames arriving during teardown fail the size checks in
        // displayJpegData and in the handler instead of reaching views that are going away.
        listRefreshVideoInterface.clear();
        stopCameraStream();
        if (isBind) {
            unbindService(conn);
            isBind = false;
        }
        // Whatever the binding state, the service is told to release its link under this TAG;
        // after that the activity finishes.
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull(TAG);
        }
        finish();
    }

    /**
     * Status notices are only logged here; connection state is not tracked.
     */
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        LogTools.video("setPPPPMsgNotifyData " + did);

    }

    /**
     * 该接口会被所有加入的摄像头调用,此时host_did 是接口 StartPPPPLivestream传入的DID号,意味着多画面分屏显示的时候,
     * 这里可以通过判断host_did确定视频数据来自哪个摄像头
     *
     * @param videobuf     视频数据
     * @param h264Data
     * @param len
     * @param width
     * @param height
     * @param timestamp
     */
    public void setVideoData(String host_did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp) {
        LogTools.video("setVideoData**** " + host_did + "****h264Data***" + h264Data + "***len***" + len);
        try {
            // Any exception from delivery, including one from the refresher, stops here, so the
            // caller that pushes frames never sees it.
            displayJpegData(host_did, videobuf, h264Data, len, width, height, timestamp); //所有摄像机传递视频流刷新视频画面
        } catch (Exception e) {
        }
    }

    /**
     * Every frame, whatever its DID, goes to the refresher of the page on screen, which has to
     * pick its tile by host_did. Frames are dropped while the list is empty.
     */
    private void displayJpegData(String host_did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp) {
        if (listRefreshVideoInterface != null && listRefreshVideoInterface.size() > 0) {
            listRefreshVideoInterface.get(viewpager.getCurrentItem()).refreshStatus(host_did, videobuf, h264Data, len, width, height, timestamp);
        }
    }

    /**
     * ViewPager滑动时的监听接口类，
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 启动选中页的视频流，停止其他页的视频流
         *
         * @param arg0
         */
        @Override
        public void onPageSelected(int arg0) {//切换界面的时候调用这个方法，改变数据
            // Every page is visited: the selected one becomes cPageCamera and its streams start,
            // and the cameras of each other page are stopped. Because DIDs are unique, none of
            // those stops hits a camera of the selected page.
            for (int i = 0; i < pageUid.size(); i++) {
                if (i == arg0) {
                    cPageCamera = pageUid.get(arg0);
                    startCameraStream();
                } else {
                    List<CameraEntity> arr = pageUid.get(i);
                    int size = arr.size();
                    for (int j = 0; j < size; j++) {
                        NativeCaller.StopPPPPLivestream(arr.get(j).getCameraDid());
                    }
                }
            }
        }
    }

    /**
     * ViewPagerFragment视图适配器，为ViewPager提供管理
     */
    class myPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object as the activity's fragments field, so positions match the keys of
         * pageUid.
         */
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }


        /**
         * 因为调用 setAdapter 会触发该方法，
         *
         * @param position 当前fragment位置
         * @return
         */
        @Override
        public Fragment getItem(int position) {
            // getItem returns null only when no fragments exist, which onCreate rules out by
            // finishing early.
            if (fragmentList == null || fragmentList.size() == 0)
                return null;
            return fragmentList.get(position);
        }


        /**
         * ViewPager 被触发函数
         *
         * @return fragmentList 的长度
         */
        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * The streams of a page's cameras are stopped before the superclass removes its fragment,
         * so a page that goes out of memory stops streaming.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogTools.e("destroyItem" + position);
            List<CameraEntity> arr = pageUid.get(position);
            int size = arr.size();
            for (int i = 0; i < size; i++) {
                NativeCaller.StopPPPPLivestream(arr.get(i).getCameraDid());
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogTools.e("instantiateItem" + position);
            return super.instantiateItem(container, position);
        }

    }

    /**
     * 播放成功
     */
    @Override
    public void onPlayStart() {

    }

    /**
     * 视频播放界面控件接口类
     */
    public interface RefreshVideoInterface {
        /**
         * Called with the raw frame and its size, dimensions and timestamp; the implementer
         * decides which tile shows it from host_did.
         */
        void refreshStatus(String host_did, byte[] videobuf, int h264Data, int len, int width, int height, int timestamp);
    }


    @Override
    public void onPlayState(int playState) {

    }

    /**
     * num is the page index; each call replaces the entry kept for that page, and entries are
     * only cleared by exitActivity. The list is static, so it outlives any single activity instance.
     */
    public static void setRefreshVideoInterface(RefreshVideoInterface objRefreshVideo, int num) {
        mRefreshVideo = objRefreshVideo;//将实现接口的对象赋值为接口引用
        // Pads with null up to the index, then replaces that slot. With an empty list and num 2,
        // three nulls are added and slot 2 is set, leaving slots 0 and 1 null until their pages
        // register.
        while (listRefreshVideoInterface.size() <= num) {
            listRefreshVideoInterface.add(null);
        }
        listRefreshVideoInterface.set(num, objRefreshVideo);
    }

    /**
     * Starts one live stream per camera of the selected page; nothing happens while cPageCamera is
     * null.
     */
    public void startCameraStream() {
        if (cPageCamera != null) {
            int size = cPageCamera.size();
            for (int i = 0; i < size; i++) {
                startPointPPPP(cPageCamera.get(i).getCameraDid());
            }
        }
    }

    /**
     * Expects cPageCamera to be set; it stops only the selected page's cameras.
     */
    public void stopCameraStream() {
        int size = cPageCamera.size();
        for (int i = 0; i < size; i++) {
            NativeCaller.StopPPPPLivestream(cPageCamera.get(i).getCameraDid());
        }
    }

    /**
     * 启动该摄像机的视频流
     *
     * @param did DID号
     */

    public void startPointPPPP(String did) {
        // Picks the stream value for this camera and starts the live stream with it, passing 10 as
        // the second argument.
        if (cPageCamera != null) {
            int mutiStream = getMultiStreamValue(did);
            LogTools.debug("play", "Livestream：StartPPPPLivestream did=" + did + ", mutiStream=" + mutiStream);
            NativeCaller.StartPPPPLivestream(did, 10, mutiStream);
        }
    }

    private void addFragment(CameraEntity objCamera) {
    }

    private void setMultiStreamValue(String did, String vlue) {
        SharedPreferences sharedPreferences = getSharedPreferences(did + "_MultiStream", Activity.MODE_PRIVATE);
        sharedPreferences.edit().putString(did, vlue).commit();
        LogTools.i("info", "多码流保存本地值：" + vlue);
    }

    /**
     * Stored value, or -1 if none, is set by H.265 support and phone capability, then adjusted by
     * pixel-shift data; 100 survives only when pixel shift is "1" and pixel is "300". Example: no
     * stored value, H.265 support, a capable phone, shift "1" and pixel "300" give 100, which both
     * later blocks keep. Stored 1, shift "1", pixel "300" and no ACEL oemid gives 2.
     */
    public int getMultiStreamValue(String did) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(userId + "_Device_MultiStream", Activity.MODE_PRIVATE);
        // A stored string that is not a number throws NumberFormatException.
        Integer q = Integer.valueOf(sharedPreferences.getString(did, "-1"));
        boolean isSuper = false;
        boolean pixelCurrent = false;
        String systemVer = getSystemVer(did);
        boolean support265 = SystemVer.support265(did, systemVer);//true:支持H265 ，false:不支持H265
        // H.265 support is judged from the firmware version cached by getSystemVer, which is "0"
        // when none is stored.
        if (support265) {
            if (Tools.getPhoneTotalMemory() >= Tools.HD_MEMORY_GB && Integer.parseInt(Build.VERSION.SDK) >= 23) { //手机内存是否达到2.8G  Android版本是否大于等于6.0
                // A stored value is kept on a capable phone; only a missing one gets a default
                // here.
                if (q == -1) {
                    //先查询是否支持像素偏移
                    String CameraPixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
                    if (CameraPixelShift != null && CameraPixelShift.equals("1")) {
                        String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel");
                        if (pixel != null) {
                            if (pixel.equals("300")) {
                                //像素偏移 3M摄像机默认给超高清
                                q = 100;
                            } else { //不带像素偏移 250W,200W,130W
                                // 支持H265,默认高清
                                q = 1;
                            }
                        } else {
                            //未获取到分辨率，默认高清
                            q = 1;
                        }
                    } else {
                        // 支持H265,默认高清
                        q = 1;
                    }
                }
            } else { //内存或系统版本不满足
                // On a weaker phone or below API 23 the stored choice is overridden by 2.
                q = 2;
            }
        } else {
            //默认给标清
            if (q == -1) {
                q = 2;
            }
        }

        String oemid = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_oemid");
        String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
        String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel");
        // For ACEL cameras with pixel shift, a value of 1 is raised to 100 when pixel is "300" and
        // lowered to 2 otherwise.
        if (oemid != null && oemid.toUpperCase().equals("ACEL") && pixelShift != null && pixelShift.equals("1")) {
            if (pixel != null && pixel.equals("300")) {
                if (q == 1) {
                    q = 100;
                }
            } else {
                if (q == 1) {
                    q = 2;
                }
            }
        }
        // Final check: with pixel "300", 1 becomes 2; with any other or missing pixel, or without
        // pixel shift, 100 becomes 2. isSuper and pixelCurrent are only logged.
        if (pixelShift != null && pixelShift.equals("1")) {
            if (pixel != null) {
                if (pixel.equals("300")) {
                    pixelCurrent = true;
                    if (q == 1) {
                        q = 2;
                    }
                } else {
                    if (q == 100) {
                        q = 2;
                    }
                }
            } else {
                if (q == 100) {
                    q = 2;
                }
            }
            isSuper = true;
        } else {
            if (q == 100) {
                q = 2;
            } else {
                isSuper = false;
            }
        }
        LogTools.debug("play", "Livestream：isSuper=" + isSuper + ", pixelCurrent=" + pixelCurrent + ", return q=" + q + ", oemid=" + oemid);
        return q;
    }

    /**
     * Firmware versions are stored per DID in the "system_firm" preferences; a camera never
     * recorded gives "0".
     */
    private String getSystemVer(String did) {
        String systemfirm = "system_firm";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(systemfirm, mContext.MODE_PRIVATE);
        return sharedPreferences.getString(did, "0");
    }
}
