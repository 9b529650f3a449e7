package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.db.RecoderDownDBManager;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.sdvideo.PlayVideoFragment;
import vstc.CSAIR.sdvideo.PlayVideoImageFragment;
import vstc.CSAIR.sdvideo.PlayViewHolder;
import vstc.CSAIR.sdvideo.PlayViewImageHolder;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.widgets.CalendarView;
import vstc.CSAIR.widgets.DeleteTwoWayDialog;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.SwipeListLayout;
import vstc.CSAIR.widgets.common.ExitLoginDialog;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import java.util.HashMap;
import java.util.HashSet;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;
import vstc2.net.okhttp.FinalConstants;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Window;
import com.common.content.ContentCommon;
import com.common.util.AppUtils;
import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.permissions.utils.UltimateBar;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utilss.SystemVer;
import android.widget.AbsListView;
import android.widget.AdapterView;
import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.activity.tools.AutoToast;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import java.io.File;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import java.util.Iterator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import vstc.CSAIR.data.RecoderDownInfo;
import vstc.CSAIR.utilss.CustomBufferData;
import vstc.CSAIR.utilss.CustomBufferHead;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.GregorianCalendar;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc2.widget.SystemBarTintManager;
import android.os.Looper;
import android.widget.Toast;
import vstc.CSAIR.widgets.ProgressWheel;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import java.util.TimerTask;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.FileUtils;
import vstc.CSAIR.widgets.CheckBoxSample;

/**
 * @decription: 回放列表页面（ITF播放）
 */
/**
 * 回放界面
 */
/**
 * Plays back recordings stored on the device's SD card.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {
    private final static String TAG = "ITFPlayActivity";
    //sd卡文件路径检查
    private static final int FILE_CHECK = 0x01;
    //列表路径检查
    private static final int LIST_CHECK = 0x02;
    //列表文件更新
    private static final int FILE_UPDATE = 0x03;
    //第一次列表文件更新
    private static final int FIRST_UPDATE = 0x04;
    //日历数据更新
    private static final int CACLE_UPDATE = 0x05;
    //音频检查
    private static final int AUDIO_CHECK = 0x06;
    private static final int LISTVIEW_SWITCH = 0x0c;

    private static final int LISTVIEW_DELETE_UPDATE = 0x0d;
    private static final int SURFACE_SPICEAL = 0X0B;

    /**
     * What codes for mPlayHandler: MEDIAPLAY loads a local MP4 into MediaPlayerModel at a start
     * time read from the message Bundle, NATIVEPLAY starts the device stream with the path, total
     * size and disk cache directory from the Bundle. goToPlay and backPauseBtn clear or post
     * these.
     */
    private static final int MEDIAPLAY = 7;
    private static final int NATIVEPLAY = 8;

    /**
     * 图片加载状态
     */
    private static final int LOADING_DOWN = 1;
    private static final int LOADIMG_PROGRESS = 2;
    private static final int LOADIMG_SUCCESS = 3;
    private static final int LOADIMG_START = 4;
    private static final int LOADIMG_ERROR = 5;
    private static final int LOADIMG_RESTART = 6;
    private static final int LOADIMG_PLAY = 14;

    public static int deviceType = -1;
    /**
     * 回放更新时间
     */
    private String currentTime;
    /**
     * H264/H265标示
     */
    private boolean h264Orh265 = false;// true：265，false：264
    private int remove_num = 10;
    /**
     * API level parsed from Build.VERSION.SDK in onCreate; together with total memory it decides
     * isHD, and onPause stops the local player instead of pausing it when the level equals 22.
     */
    private int sdkVersion = 0;

    /**
     * 生命周期活动的实例
     */
    public static ITFPlayActivity instance = null;

    /**
     * Centre of the three day labels; the left label shows a higher index of groupList than the
     * centre and the right label a lower one, and every refreshArrow method rewrites all three
     * together with the arrow icons and enabled states.
     */
    private TextView atp_title_center_tv;//中间日期
    public ImageView atp_back_iv;
    public TextView atp_cameraname_tv;
    /**
     * 返回到主线程
     */
    private static final int RESUME_MAIN = 0x0A;
    /**
     * 日历文本加载
     */
    private static final int CALEARPLAY = 0x09;
    /**
     * 主线程
     */
    private MainHandler mMainHandler;

    /**
     * Read from the launching Intent's did, user, pwd and name extras in initValues; strDid keys
     * every NativeCaller request, every database query and the prefix of every local MP4 file
     * name, and strPwd goes into the commands sent through TransferMessage.
     */
    private String strUser;
    private String strPwd;
    private String strName;
    private String strDid;

    /**
     * Hands the length of one frame to cacheHandler, which adds it to cacheReceive on the main
     * looper; the message has no what code because cacheHandler only reads the oneFramesize key.
     */
    public void CallBackOriFramLen(String did, int onFramePos) {
        Message hander1 = new Message();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("oneFramesize", onFramePos);
        hander1.setData(bundle1);
        cacheHandler.sendMessage(hander1);
    }

    /**
     * One-shot request for MainHandler code 1. goToPlay sets sendMainHandleStatus true for a
     * normal play; the first call after that clears the flag and posts the icon refresh one second
     * later, and later calls do nothing until the next goToPlay arms it again.
     */
    private void sendMainHandleMessage(){
        if(sendMainHandleStatus){
            sendMainHandleStatus = false;
            mMainHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Posts MainHandler code 6 after the given delay, but only while the shown day holds the
     * playing recording and after the one-shot code 1 has been used (flag already false). getView
     * calls this with 2000 ms whenever it binds the playing row, so scrolling it back on screen
     * refreshes its icon.
     */
    private void sendMainHandleMessageRestart(long time){
        if(mTFPlayRecoderCache.showBlueFlag && !sendMainHandleStatus){
            mMainHandler.sendEmptyMessageDelayed(6, time);
        }
    }

    /**
     * Posts MainHandler code 4, which marks a download as running and starts recording the stream
     * of the selected row into a local MP4; the download icon of that row sends it.
     */
    private void sendProgressMainHandleMessage(){
        Message message = new Message();
        message.what = 4;
        mMainHandler.sendMessage(message);
    }
    /**
     * Posts MainHandler code 14 with the row position; the handler reads that index from
     * currentMapValue when it runs, so the shown day must still be the one the row came from.
     */
    private void sendPlayMainHandleMessage(int position){
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        message.setData(bundle);
        message.what = 14;
        mMainHandler.sendMessage(message);
    }

    /**
     * Worker-thread reconciliation (FILE_CHECK) between this device's database rows and the MP4
     * files named "<did>_<time>.mp4" in DCIM, where the time part is the text between the first
     * underscore and the first dot. It returns -1 on every early exit and 0 after the full two-way
     * pass.
     */
    private int tfRecorderFileCheckUpdataDB(){
        if(dbManager == null)
            return -1;
        dbManager.open();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Eye4");
        // A missing folder, or a listing that fails, clears the rows of every device through
        // clearData, not only those of strDid.
        if (!dcim.exists()) {
            dbManager.clearData();
            dbManager.close();
            return -1;
        }
        File[] files = dcim.listFiles();
        if (files == null) {
            dbManager.clearData();
            dbManager.close();
            return -1;
        }

        ArrayList<String> filesPathList = new ArrayList<>();
        // Collects the names of this device's MP4 files; a file whose prefix before the first
        // underscore differs from strDid is skipped, and a name without an underscore fails the
        // contains test before substring can throw.
        for (File file : files) {
            if (!file.isDirectory()) {
                String fileName = file.getName();
                if (!fileName.endsWith(".mp4")) {
                    continue;
                }
                try {
                    if(fileName.contains("_") && fileName.substring(0,fileName.indexOf("_")).equals(strDid)){
                        filesPathList.add(fileName);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Files exist for other devices only: this device's rows are dropped because none of them
        // can have a local copy.
        if(filesPathList.isEmpty()){
            dbManager.delDataForUid(strDid);
            dbManager.close();
            return -1;
        }

        ArrayList<RecoderDownInfo> dbFilesList = dbManager.searchDataForUid(strDid);
        // Rows are missing although files exist: every MP4 with this device's prefix is deleted
        // from disk, since the database records none of them as downloaded.
        if(dbFilesList.isEmpty()){
            for (File file : files) {
                if (!file.isDirectory()) {
                    String fileName = file.getName();
                    if (!fileName.endsWith(".mp4")) {
                        continue;
                    }
                    try {
                        String recdata = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
                        if (fileName.substring(0,fileName.indexOf("_")).equals(strDid)){
                            file.delete();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            dbManager.close();
            return -1;
        }

        // For each row, look for a file with the same time part. A match rewrites the row with
        // status "ok", which checkDBFileStautsForName treats as a playable local copy; flag is
        // reset per file and the loop breaks on the match, so it ends true only when a match was
        // found, and an unmatched row is deleted.
        for (RecoderDownInfo dbFile : dbFilesList) {
            boolean flag = false;
            for (String file : filesPathList) {
                try {
                    flag = false;
                    String recdata = file.substring(file.indexOf("_") + 1, file.indexOf("."));
                    if(dbFile.name.equals(recdata)){
                        flag = true;
                        RecoderDownInfo recoderDownInfo = new RecoderDownInfo();
                        recoderDownInfo.uid = strDid;
                        recoderDownInfo.name = dbFile.name;
                        recoderDownInfo.format = "mp3";
                        recoderDownInfo.status = "ok";
                        dbManager.updateDataForUidAndName(strDid,dbFile.name,recoderDownInfo);
                        break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (!flag){
                dbManager.deleteDataForUidAndName(strDid,dbFile.name);
            }
        }
        // Second pass in the other direction: a file whose time part has no row is removed from
        // disk through clearFileForDcim, which lists the folder again to find it by device and
        // time.
        for (String file : filesPathList) {
            boolean flag = false;
            try {
                String recdata = file.substring(file.indexOf("_") + 1, file.indexOf("."));
                for (RecoderDownInfo dbFile : dbFilesList){
                    if(dbFile.name.equals(recdata)){
                        flag = true;
                        break;
                    }
                }
                if(!flag){
                    clearFileForDcim(strDid,recdata);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        dbManager.close();
        return 0;
    }

    /**
     * Worker-thread check (LIST_CHECK) of this device's rows against the device file list in
     * listsSource, comparing each row name with the first 14 characters of a listed path. A row
     * with no listed file is deleted together with its local MP4, so local copies follow
     * recordings removed from the SD card. Returns -1 when there are no rows or on any exception.
     */
    private int tfRecorderListCheckUpdataDB(){
        try{
            if(dbManager == null)
                return -1;
            dbManager.open();

            ArrayList<RecoderDownInfo> dbFilesList = dbManager.searchDataForUid(strDid);
            if(dbFilesList.isEmpty()){
                dbManager.close();
                return -1;
            }

            for (RecoderDownInfo dbFile : dbFilesList) {
                boolean flag = false;
                for (PlayBackBean tfBean : listsSource) {
                    try {
                        flag = false;
                        // The first 14 characters of a device path are its yyyyMMddHHmmss start
                        // time, the same form used as the row name and as the time part of local
                        // file names; a shorter path throws and the inner catch moves to the next
                        // entry.
                        String recdata = tfBean.getPath().substring(0,14);
                        if(dbFile.name.equals(recdata)){
                            flag = true;
                            RecoderDownInfo recoderDownInfo = new RecoderDownInfo();
                            recoderDownInfo.uid = strDid;
                            recoderDownInfo.name = dbFile.name;
                            recoderDownInfo.format = "mp3";
                            recoderDownInfo.status = "ok";
                            dbManager.updateDataForUidAndName(strDid,dbFile.name,recoderDownInfo);
                            break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        continue;
                    }
                }
                if (!flag){
                    dbManager.deleteDataForUidAndName(strDid,dbFile.name);
                    clearFileForDcim(strDid,dbFile.name);
                }
            }
            dbManager.close();
            return 0;
        }catch(Exception e){
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 将本地的录像文件写入数据库
     */
    private int firstUpdataDB(){
        // Worker-thread import (FIRST_UPDATE, sent when checkSqLite reports true) that adds one
        // "ok" row for every MP4 in the folder of any device whose name has an underscore and a
        // dot, using the prefix as uid and the time part as name. The finally block returns 0, so
        // the result is 0 on every path, including a caught exception.
        try{
            File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Eye4");
            if(dbManager == null)
                return 0;
            dbManager.open();
            if (!dcim.exists()) {
                dbManager.clearData();
                dbManager.close();
                return 0;
            }
            File[] files = dcim.listFiles();
            if (files == null) {
                dbManager.clearData();
                dbManager.close();
                return 0;
            }

            // Rows are gathered first and written by a single addRow call; a name that fails to
            // parse is logged and left out.
            ArrayList<RecoderDownInfo> tmp = new ArrayList<>();
            RecoderDownInfo recoderDownInfo;
            String fileName;
            String recData;
            String uid;
            for (File file : files) {
                if (!file.isDirectory()) {
                    fileName = file.getName();
                    if (!fileName.endsWith(".mp4")) {
                        continue;
                    }
                    try {
                        recData = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
                        uid = fileName.substring(0,fileName.indexOf("_"));
                        if (recData != null && uid != null){
                            recoderDownInfo = new RecoderDownInfo();
                            recoderDownInfo.uid = uid;
                            recoderDownInfo.name = recData;
                            recoderDownInfo.format = "mp3";
                            recoderDownInfo.status = "ok";
                            tmp.add(recoderDownInfo);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            dbManager.addRow(tmp);
            dbManager.close();
            return 0;
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            return 0;
        }
    }

    /**
     * Deletes the local MP4 of one device and time name by scanning the folder; the database is
     * not touched, and the finally block makes the result 0 on every path.
     */
    private int clearFileForDcim(String did,String datepath){
       try{
           File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Eye4");
           if (!dcim.exists()) {
               return 0;
           }
           File[] files = dcim.listFiles();
           if (files == null) {
               return 0;
           }
           for (File file : files) {
               if (!file.isDirectory()) {
                   String fileName = file.getName();
                   if (!fileName.endsWith(".mp4")) {
                       continue;
                   }
                   try {
                       String recdata = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
                       String uid = fileName.substring(0, fileName.indexOf("_"));
                       if (uid.equals(did)&&  recdata.equals(datepath)) {
                           file.delete();
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
           return 0;
       }catch(Exception e){
           e.printStackTrace();
       }finally {
           return 0;
       }
    }

    /**
     * Worker-thread update (FILE_UPDATE, posted by MainHandler code 3 when a download completes)
     * that marks the given time name of strDid as a downloaded local copy: it inserts an "ok" row
     * when none matches, otherwise rewrites each matching row with status "ok".
     */
    private void updateCurentRecoderDBFile(String filePath){
        ArrayList<RecoderDownInfo> tmp1;

        if(dbManager != null)
            dbManager.open();
        tmp1 = new ArrayList<>();
        tmp1 = dbManager.searchDataForUidAndName(strDid,filePath);

        if(tmp1.isEmpty()){
            RecoderDownInfo  recoderDownInfo = new RecoderDownInfo();
            recoderDownInfo.name = filePath;
            recoderDownInfo.uid = strDid;
            recoderDownInfo.status = "ok";
            recoderDownInfo.format = "mp3";

            dbManager.add(recoderDownInfo);
        }else{
            for (RecoderDownInfo info : tmp1) {
                if(info.name.equals(filePath)){
                    RecoderDownInfo recoderDownInfo = new RecoderDownInfo();
                    recoderDownInfo.name = filePath;
                    recoderDownInfo.uid = strDid;
                    recoderDownInfo.status = "ok";
                    recoderDownInfo.format = "mp3";
                    dbManager.updateDataForUidAndName(strDid,info.name,recoderDownInfo);
                }
            }
        }
        dbManager.close();
    }

    /**
     * Worker-thread cleanup (CACLE_UPDATE, posted two seconds after the user confirms leaving a
     * running download) that deletes the local MP4 for strDid and the given time name. Unlike
     * tfRecorderFileCheckError it leaves the rows in place, but a missing folder still clears all
     * rows.
     */
    private int cacleUpdataFile(String data){
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Eye4");
        if(dbManager == null)
            return -1;
        dbManager.open();
        if (!dcim.exists()) {
            dbManager.clearData();
            dbManager.close();
            return -1;
        }
        File[] files = dcim.listFiles();
        if (files == null) {
            dbManager.clearData();
            dbManager.close();
            return -1;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                String fileName = file.getName();
                if (!fileName.endsWith(".mp4")) {
                    continue;
                }
                try {
                    String recdata = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
                    String uid = fileName.substring(0, fileName.indexOf("_"));
                    if (uid.equals(strDid)&&  recdata.equals(data)) {
                        file.delete();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
        dbManager.close();
        return 0;
    }


    /**
     * Worker-thread cleanup (MEDIA_ERROR, posted by errorCallBack when the local player fails)
     * that removes both the rows and the MP4 of one device and time name, so a later goToPlay
     * finds no "ok" row and streams the recording from the device instead.
     */
    private int tfRecorderFileCheckError(String did,String datepath){
        ArrayList<RecoderDownInfo> tmp1;
        if(dbManager == null)
            return -1;
            dbManager.open();

        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Eye4");
        if (!dcim.exists()) {
            dbManager.clearData();
            dbManager.close();
            return -1;
        }
        File[] files = dcim.listFiles();
        if (files == null) {
            dbManager.clearData();
            dbManager.close();
            return -1;
        }
        tmp1 = new ArrayList<>();
        tmp1 = dbManager.searchDataForUidAndName(did,datepath);
        if(!tmp1.isEmpty()){
            for (RecoderDownInfo downInfo : tmp1) {
                dbManager.deleteDataForUidAndName(did,datepath);
            }
        }

        for (File file : files) {
            if (!file.isDirectory()) {
                String fileName = file.getName();
                if (!fileName.endsWith(".mp4")) {
                    continue;
                }
                try {
                    String recdata = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
                    String uid = fileName.substring(0, fileName.indexOf("_"));
                    if (uid.equals(did)&&  recdata.equals(datepath)) {
                        file.delete();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        dbManager.close();
        return 0;
    }

    private int beforeMonth;
    private ArrayList<String> preMonthList, prePreMonthList;
    /**
     * Created on demand with a 30 s timeout whose callback is onTimeOut, which closes the screen;
     * stopProgressDialog dismisses it and drops the reference, so the next start builds a fresh
     * dialog with a fresh timeout.
     */
    private CustomProgressDialog progressDialog;
    private RelativeLayout atp_top_linear;
    /**
     * 删除部分-----end
     **/

    /***************************** 录像回放的数据 ********************************/
    private FrameLayout videoWrapper;
    /**
     * Holds the image fragment used for JPEG frames; videoWrapper above holds the fragment for
     * decoded video frames, and requestUpdate shows at most one of them.
     */
    private FrameLayout videoWrapperimage;

    private ImageView atp_rightarrow_iv;//右箭头
    private TextView atp_rightarrow_tv;//右箭头日期
    private ImageView atp_leftarrow_iv;//左箭头
    private TextView atp_leftarrow_tv;//左箭头日期
    // 列表删除
    private TextView atp_leftarrow_delete;
    /**
     * Select-all and delete buttons of the edit bar tf_select_layout; setEditItem shows the bar
     * and setDeleteItem handles both buttons.
     */
    private TextView atp_bottom_choice;
    private TextView atp_bottom_delete;
    private ImageView atp_leftarrow_data;
    private View tfView;

    private LinearLayout tf_recoder_layout;

    // ===========================================================
    // Fields
    // ===========================================================
    private FrameLayout atp_topwhole_frame;
    private TextView atp_play_time_tv;
    private ImageView fpv_pause_iv;
    /**
     * Range 0 to progressTotal (10000): the primary progress follows the play position and the
     * secondary progress the cached amount, both as fractions of the recording times 10000.
     */
    private SeekBar atp_seekbar;
    private RelativeLayout atp_bottomwhole_linear;
    private LinearLayout atp_data_layout;
    private RelativeLayout atp_bottom_layout;
    /**
     * Holds the inflated calendar layout; onSwitchCalender swaps it with atp_bottomwhole_linear,
     * which holds the day navigator and the list.
     */
    private LinearLayout atp_calender_linear;
    public RelativeLayout atp_playbottom_relative;
    private ImageView imageFullScreen;
    private RelativeLayout dc_left_arrow_layout;
    private RelativeLayout dc_right_arrow_layout;
    private TextView dc_month_tv;
    private TextView dc_year_tv;
    private ImageView dc_left_arrow_iv;
    private ImageView dc_right_arrow_iv;
    private ImageView dc_cancel_iv;
    //日历控件
    private CalendarView dc_calendar;// 日历控件
    private LinearLayout atp_hd_linear;
    private LinearLayout atp_loading_linear;
    private ImageView atp_hd_view;
    /**
     * Edit-mode bar; setEditItem slides it in and shrinks atp_top_linear by its height, and on
     * leaving slides it out and gives the top area its wrapped height back.
     */
    private RelativeLayout tf_select_layout;

    private TextView atp_hd_text;
    /**
     * Every file reported for this device across all pages. Deletions do not remove entries here;
     * they add them to removeMapValue, and each regrouping filters them out by path.
     */
    private List<PlayBackBean> listsSource;
    /**
     * Copy of listsSource taken when the first page is grouped while more pages are still being
     * requested.
     */
    private List<PlayBackBean> listsFirst;
    private ArrayList<PlayBackBean> clickData;
    // 存放当前组对应的全部数据
    private ArrayList<PlayBackBean> currentMapValue;
    /**
     * Page size used by LoadMoreData; the other page requests pass 500 directly.
     */
    private static final int MAXCOUNT = 500;
    /**
     * Beans deleted in this session; UpdateMoreData and MKTimerTask skip any listsSource entry
     * with the same path when they rebuild groupList and childMap.
     */
    private ArrayList<PlayBackBean> removeMapValue;
    private ArrayList<String> currentMonthList;
    /**
     * Current month number without a leading zero, set in initValues and passed to the calendar.
     */
    private String currentMonth;
    //临时存放ListView Item数据
    // 存放子项数据
    private Map<String, ArrayList<PlayBackBean>> childMap;
    //临时存放日历控件显示数据
    // 存放分组数据
    private ArrayList<String> groupList;
    /**
     * Set in onServiceConnected; onDestroy unbinds only when it is non-null, that is, when the
     * connection has delivered the service.
     */
    private BridgeService mBridgeService;
    /**
     * Row picked by the swipe delete action, read by the single-delete dialog callback after
     * confirmation.
     */
    private PlayBackBean singlePlayBackBean;
    /**
     * Worker thread whose looper runs mFileHandler; initValues starts it before initListener
     * requests any file page.
     */
    private MyFileThread fileStatusThread;
    /**
     * Assigned inside MyFileThread.run, so it exists only once that thread has prepared its
     * looper; all database and folder work is posted to it, and exit and onDestroy quit its
     * looper.
     */
    private Handler mFileHandler;
    /**
     * Rebuilt each time the shown day changes; it reads the currentMapValue field, so callers set
     * that field before building it.
     */
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private ListView atp_listview;//时间段listView
    /**
     * Single shared state object for selection, playback, seeking and download, created once in
     * initValues.
     */
    private TFPlayRecoderCache mTFPlayRecoderCache;//回放记录缓存
    /**
     * Confirmation for deleting the rows checked in edit mode; its callback is set in
     * initListener.
     */
    private DeleteTwoWayDialog mDeleteTwoWayDialog;
    //单个删除弹出框
    private DeleteTwoWayDialog mDeleteTwoWayDialogSingle;
    
    /**
     * Main-looper handler for the SD card check. Code 1 carries the status from
     * callBackRecordSchParams and closes the screen with a toast for any status other than 1 or 2.
     * Code 2 queries the device every 2 s; with countCheck starting at 5 at least five queries go
     * out, and after that polling stops only once callBackRecordSchParams has set doSdCheck.
     */
    private Handler tfCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle b=msg.getData();
                    int sdStatus=b.getInt("sdStatus");
                    LogTools.debug("tf", "tfCheckHandler 1 did="+b.getString("sdDid")+", status="+sdStatus);
                    if(sdStatus != 1 && sdStatus != 2) {
                        ToastUtils.showToast(ITFPlayActivity.this.mContext,ITFPlayActivity.this.mContext.getResources().getString(R.string.sdcard_status_info));
                        ITFPlayActivity.this.finish();
                    }
                    break;
                case 2:
                    if (FinalConstants.doSdCheck && countCheck <= 0) {
                        tfCheckHandler.removeMessages(2);
                        break;
                    }
                    LogTools.debug("tf", "tfCheckHandler 2 did="+strDid+",countCheck="+countCheck);
                    countCheck--;
                    // query the SD card status
                    NativeCaller.PPPPGetSystemParams(strDid, ContentCommon.MSG_TYPE_GET_RECORD);
                    tfCheckHandler.sendEmptyMessageDelayed(2, 2*1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Setup order matters: total memory is read before isHD is chosen, the database manager exists
     * before initValues and initListener queue work that uses it, initViews finds every view
     * before initValues fills them, and initListener binds the service and requests the first file
     * page last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(vstc.CSAIR.client.R.layout.activity_tf_play);
        UltimateBar.newTransparentBuilder()
                .statusColor(Color.TRANSPARENT)
                .statusAlpha(100)
                .applyNav(false)
                .navColor(Color.GREEN)
                .navAlpha(100)
                .build(this)
                .apply();
        BaseApplication.getInstance().addActivity(ITFPlayActivity.this);
        sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);

        getTotalMemory();
        // HD needs both at least Tools.HD_MEMORY_GB of total memory and API 23 or later; isHD is
        // passed to every StartPlayBack call.
        if (memorySizeTotal >= Tools.HD_MEMORY_GB && sdkVersion >= 23) {
            isHD = 1;// 高清
        } else {
            isHD = 0;
        }
        saveDataFlag = false;
        mContext = ITFPlayActivity.this;
        instance = ITFPlayActivity.this;
        if (dbManager == null) {
            dbManager = new RecoderDownDBManager(ITFPlayActivity.this);
        }
        initViews();
        initValues();
        initListener();
    }

    /**
     * Finds all views and both player fragments, attaches the calendar layout and sets the first
     * height of the playback frame.
     */
    private void initViews() {

        tf_recoder_layout = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.tf_recoder_layout);

        atp_topwhole_frame = (FrameLayout) findViewById(vstc.CSAIR.client.R.id.atp_topwhole_frame);
        atp_back_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_back_iv);
        atp_cameraname_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_cameraname_tv);
        atp_loading_linear = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atp_loading_linear);
        atp_hd_linear = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atp_hd_linear);
        atp_hd_text = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_hd_text);
        atp_hd_view = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_hd_view);

        videoWrapper = (FrameLayout) findViewById(vstc.CSAIR.client.R.id.videoWrapper);
        FragmentManager fragmentManager = this.getFragmentManager();
        atp_play_fragment = (PlayVideoFragment) fragmentManager.findFragmentById(vstc.CSAIR.client.R.id.videoFragment);

        videoWrapperimage = (FrameLayout) findViewById(vstc.CSAIR.client.R.id.videoWrapperimage);
        mPlayVideoImageFragment = (PlayVideoImageFragment) fragmentManager.findFragmentById(vstc.CSAIR.client.R.id.videoFragmentimage);

        mediaPlayerSurfaceViewLayout = (SurfaceViewLayout) findViewById(vstc.CSAIR.client.R.id.mediaPlayerSurfaceViewLayout);
        mediaPlayerSurfaceViewLayout.setMediaPlayViewCallBack(this);
        mediaPlayerModel = new MediaPlayerModel(this);
        mediaPlayerModel.setMediaPlayCallBack(this);
        atp_play_time_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_play_time_tv);
        atp_playbottom_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atp_playbottom_relative);
        fpv_pause_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.fpv_pause_iv);
        atp_seekbar = (SeekBar) findViewById(vstc.CSAIR.client.R.id.atp_seekbar);
        imageFullScreen = (ImageView) findViewById(vstc.CSAIR.client.R.id.imageFullScreen);// 全屏按钮

        atp_top_linear = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atp_top_linear);
        tf_select_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.tf_select_layout);
        atp_bottom_choice = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_bottom_choice);
        atp_bottom_delete = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_bottom_delete);

        atp_bottom_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atp_bottom_layout);
        atp_bottomwhole_linear = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atp_bottomwhole_linear);

        atp_data_layout = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atp_data_layout);

        atp_leftarrow_data = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_leftarrow_data);
        atp_leftarrow_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_leftarrow_iv);
        atp_rightarrow_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_rightarrow_iv);
        atp_leftarrow_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_leftarrow_tv);
        atp_title_center_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_title_center_tv);
        atp_rightarrow_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_rightarrow_tv);
        atp_leftarrow_delete = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_leftarrow_delete);
        atp_listview = (ListView) findViewById(vstc.CSAIR.client.R.id.atp_listview);
        atp_calender_linear = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atp_calender_linear);

        // The calendar layout is added to atp_calender_linear before the dc_ views are looked up,
        // because the activity's findViewById only finds views that are attached to its hierarchy.
        viewTFCalendar = LayoutInflater.from(ITFPlayActivity.this).inflate(vstc.CSAIR.client.R.layout.tf_calendar, null);
        atp_calender_linear.addView(viewTFCalendar);
        dc_year_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.dc_year_tv);
        dc_month_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.dc_month_tv);
        dc_cancel_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.dc_cancel_iv);
        dc_left_arrow_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.dc_left_arrow_layout);
        dc_left_arrow_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.dc_left_arrow_iv);// 左箭头
        dc_right_arrow_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.dc_right_arrow_layout);
        dc_right_arrow_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.dc_right_arrow_iv);// 右箭头
        dc_calendar = (CalendarView) findViewById(vstc.CSAIR.client.R.id.dc_calendar);

        // 播放区域按 640:360 的比例设置高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) atp_topwhole_frame.getLayoutParams();
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 360 / 640 = 607 px.
        linearParams.height = AppUtils.getWidth(ITFPlayActivity.this) * 360 / 640;
        atp_topwhole_frame.setLayoutParams(linearParams);
    }

    /**
     * Reads the Intent, resets the SD check flags, starts the worker thread and prepares the
     * lists, calendar, player helpers and dialogs. Both day arrows start disabled until
     * refreshFirstArrow sets them from the first grouping.
     */
    private void initValues() {
        // Static flags shared with callBackRecordSchParams and tfCheckHandler; clearing them lets
        // the first SD status reported for this screen reach tfCheckHandler code 1.
        FinalConstants.doSdCheck = false;
        FinalConstants.doSdFlag = false;
        if (mTFPlayRecoderCache == null) {
            mTFPlayRecoderCache = new TFPlayRecoderCache();
        }

        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
        atp_leftarrow_iv.setEnabled(false);
        atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
        atp_rightarrow_iv.setEnabled(false);

        Intent intent = getIntent();
        strDid = intent.getStringExtra("did");
        strUser = intent.getStringExtra("user");
        strPwd = intent.getStringExtra("pwd");
        strName = intent.getStringExtra("name");
        notitionCall = intent.getBooleanExtra("notition", false);
        notitionCall = false;
        notitionpath = intent.getStringExtra("path");
        notitionmess = intent.getStringExtra("mess");
        notitionsize = intent.getIntExtra("size", 0);
        notitionmpos = intent.getIntExtra("mpos", 0);
        notitionnameFile = intent.getStringExtra("nameFile");
        notitionmTime = intent.getStringExtra("mTime");

        isShareDeviceUid = isShareDevice(strDid);

        atp_cameraname_tv.setText(strName);

        isVRPlay = SystemVer.supportVR60(strDid, getSystemVer(strDid));

        // mMainHandler and the worker thread exist before initListener requests the file list,
        // since showData posts its results to both.
        mMainHandler = new ITFPlayActivity.MainHandler(getMainLooper());
        fileStatusThread = new ITFPlayActivity.MyFileThread();
        fileStatusThread.setName("FileUpdateThread");
        fileStatusThread.start();

        sStatusCalender = false;
        onSwitchCalender(true, false);
        // Characters 5 to 7 of a yyyy-MM-dd string are the month; a leading zero is dropped, so 08
        // becomes 8 and beforeMonth is then 6.
        currentTime = DateUtils.getDateNow("");
        currentMonth = currentTime.substring(5, 7);
        if (currentMonth.startsWith("0")) {
            currentMonth = currentTime.substring(6, 7);
        }
        beforeMonth = Integer.parseInt(currentMonth) - 2;

        dc_calendar.setSelectMore(false);
        dc_calendar.setCurrentMonth(currentMonth);
        // The calendar returns "year-month"; the month label gets the 月 suffix when isZh is true.
        String[] strYearAndMonth = dc_calendar.getYearAndmonth().split("-");

        dc_year_tv.setText(strYearAndMonth[0]);
        if (isZh()) {
            dc_month_tv.setText(strYearAndMonth[1] + "月");
        } else {
            dc_month_tv.setText(strYearAndMonth[1]);
        }

        listsSource = new ArrayList<PlayBackBean>();
        groupList = new ArrayList<String>();// 组列表
        childMap = new HashMap<>();// 子列表
        removeMapValue = new ArrayList<PlayBackBean>();

        mViewHolder = new PlayViewHolder(ITFPlayActivity.this);
        if (mViewHolder != null) {
            mViewHolder.onReLayout();
            mViewHolder.setCameraId(strDid);
        }
        setVisiHd(true, true, "");

        atp_play_fragment.setCameraId(strDid);

        // Audio frames of the stream go into AudioBuffer and are played by audioPlayer once
        // StartAudio runs.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);

        // Error layout, with all player views hidden and the header shown, until a recording is
        // chosen.
        requestUpdate(false, false, false, true, false);
        // exitLoginDialog confirms switching recordings while a download runs, exitTFRecordDialog
        // confirms leaving the screen while one runs.
        resultDialog = new ResultDialog(mContext);
        exitLoginDialog = new ExitLoginDialog(mContext);
        exitTFRecordDialog = new ExitLoginDialog(mContext);
        mDeleteTwoWayDialog = new DeleteTwoWayDialog(mContext);
        mDeleteTwoWayDialogSingle = new DeleteTwoWayDialog(mContext);

        // Shared devices get no edit button; getView also keeps swipe delete closed for them
        // through isShareDeviceUid.
        if (isShareDevice(strDid)) //只有管理员才能删除录像
        {
            atp_leftarrow_delete.setVisibility(View.GONE);// 编辑录像
        }

        if (isShareDeviceUid) //只有管理员才能删除录像
        {
            atp_leftarrow_delete.setVisibility(View.GONE);// 编辑录像
        }
    }

    /**
     * Only the first callback after doSdFlag is cleared forwards the SD status to tfCheckHandler
     * code 1; every callback sets doSdCheck, which lets the polling in code 2 stop once its count
     * runs out.
     */
    @Override
    public void callBackRecordSchParams(String strDid, int recordenable,
                                        int timewindow,
                                        int pretime,
                                        int cycletime,
                                        int timelen,
                                        int recordchn,
                                        int nSun,
                                        int nMon,
                                        int nTue,
                                        int nWed,
                                        int nThu,
                                        int nFri,
                                        int nSat,
                                        int Day1,
                                        int Day2,
                                        int Day3,
                                        int Day4,
                                        int Month1,
                                        int Month2,
                                        int Month3,
                                        int Month4,
                                        int Month5,
                                        int Month6,
                                        int Month7,
                                        int reserved1,
                                        int reserved2,
                                        int sdStatus,
                                        int sdVolume,
                                        int sdFree,
                                        int sdRecTotal

    ) {
        LogTools.debug("tf", "callBackRecordSchParams ------online------------ did=" + strDid + ", flag=" + FinalConstants.doSdFlag);
        FinalConstants.doSdCheck = true;
        if (!FinalConstants.doSdFlag) {// 是否已经获取录像大小
            FinalConstants.doSdFlag = true;
            Message msg = tfCheckHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("sdStatus", sdStatus);
            bundle.putString("sdDid", strDid);
            msg.setData(bundle);
            msg.what = 1;
            msg.sendToTarget();// 发送给回调
        }
    }
    /**
     * Remaining guaranteed SD status queries for tfCheckHandler code 2; it keeps decreasing while
     * no status has arrived.
     */
    private int countCheck = 5;
    // 录像下载数据库
    private RecoderDownDBManager dbManager;

    /**
     * Regroups all remaining recordings after a delete emptied the shown day, then shows the day
     * named mDate. listsSource minus removeMapValue is grouped by yyyyMMdd, each day is sorted,
     * the calendar is refreshed, and the list, highlight and labels are set for mDate. If mDate is
     * null the method returns at once; if it is not found, the previous currentIndexResult is
     * used.
     */
    public void UpdateMoreData(String mDate) {
        if (mDate == null || groupList == null){
            return;
        }
        String date = groupList.get(currentIndex).substring(0,8);
        groupList.clear();
        childMap.clear();
        List<PlayBackBean> listsSourcetmp = new ArrayList<>();

        // Works on a copy so listsSource keeps every reported file for later regroupings.
        listsSourcetmp.addAll(listsSource);

        if(removeMapValue != null && !removeMapValue.isEmpty()){
            for(PlayBackBean removeBean:removeMapValue){
                for(PlayBackBean listSource:listsSourcetmp){
                    if(removeBean.getPath().equals(listSource.getPath())){
                        // The break right after remove leaves the loop before the iterator
                        // advances, which avoids a ConcurrentModificationException.
                        listsSourcetmp.remove(listSource);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < listsSourcetmp.size(); i++) {
            PlayBackBean lists = listsSourcetmp.get(i);
            // The first 8 characters of a path are its day, yyyyMMdd, the key of groupList and
            // childMap.
            String Date = lists.getPath().substring(0, 8);
            if (!(groupList.contains(Date))) {
                groupList.add(Date);
                ArrayList<PlayBackBean> childList = new ArrayList<PlayBackBean>();
                childList.add(lists);
                childMap.put(Date,childList);
            } else {
                ArrayList<PlayBackBean> Plays = childMap.get(Date);
                if (Plays.contains(lists))
                    continue;
                Plays.add(lists);
            }
        }
        selectSort();
        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        for (int i = 0; i < groupList.size(); i++) {
            if (mDate.equals(groupList.get(i))) {
                currentIndexResult = i;
                break;
            }
        }
        try {
            final String currentStr = groupList.get(currentIndexResult);
            // The highlight flag is set only when the shown day is the day of the playing
            // recording, so getView colours the playing row only there.
            if (currentStr.equals(mTFPlayRecoderCache.currentClickData)){
                mTFPlayRecoderCache.showBlueFlag = true;
            }else{
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            //获取list集合bean对象
            for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                String key = entry.getKey();
                if (currentStr.equals(key)){
                    currentMapValue = entry.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            if (tfPlayListViewAdapter != null){
                tfPlayListViewAdapter.notifyDataSetChanged();
            }
            // cacheName holds a yyyyMMdd day once a recording was chosen; its initial value is
            // shorter than 8 characters, so no scroll happens before that.
            if(mTFPlayRecoderCache.cacheName.length() >= 8){
                String channelName = mTFPlayRecoderCache.cacheName.substring(0, 8);
                if (currentStr.equals(channelName)){
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                }
            }
            currentIndex = currentIndexResult;
            // currentStr is yyyyMMdd, so characters 4 to 6 and 6 to the end give the MM-dd label.
            String month = currentStr.substring(4,6);
            String day = currentStr.substring(6);
            String sss1 = month+"-"+day;
            refreshArrowResult(sss1);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Ends the progress dialog that the delete callback started before posting DELETES.
        stopProgressDialog();
    }
    //编辑删除状态

    //************批量删除功能**********************************************************************
    /**
     * 删除部分-----start
     **/
    // 是否处于编辑删除状态
    private boolean editDelete = false;
    // 进入编辑状态的动画标记
    private boolean firstAnimation = false;
    // 退出编辑状态的动画标记
    private boolean endAnimation = false;
    // 全选
    private boolean choiceAll = false;
    // 退出编辑状态后的播放标记
    private boolean editDeletePlay = false;
    // 当前选中的日期索引
    private int currentIndex = 0;     //默认adapter指向0
    // 通知请求过来的数据当前选中天数
    private int currentIndexResult = -1;
    /**
     * sd卡时间线state
     */
    private boolean sStatusCalender = false; // status of calender show

    private PlayViewHolder mViewHolder;



    /**
     * Taps on the video are forwarded to the view holder only when the screen is not in landscape.
     */
    public void onVideoViewTaped() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mViewHolder.onVideoViewTaped();
        }

    }

    /**
     * Swaps the bottom area between the list panel and the calendar panel with 500 ms slides.
     * isLand true, or isCalenderShow false, shows the list; isCalenderShow true shows the
     * calendar. sStatusCalender records whether the calendar is open, and the calendar's touch is
     * locked while it is hidden.
     */
    private void onSwitchCalender(boolean isLand, boolean isCalenderShow) {
        // The show animation enters from one height above, the hide animation leaves one height
        // downward, and invState enters from one height below.
        TranslateAnimation showCalenderAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
        showCalenderAnim.setDuration(500);
        TranslateAnimation hideCalenderAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        hideCalenderAnim.setDuration(500);
        TranslateAnimation invState = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        invState.setDuration(500);

        if (isLand) {
            sStatusCalender = false;
            dc_calendar.setLockTouch(true);
            atp_calender_linear.startAnimation(hideCalenderAnim);
            atp_calender_linear.setVisibility(View.GONE);
            atp_bottomwhole_linear.startAnimation(showCalenderAnim);
            atp_bottomwhole_linear.setVisibility(View.VISIBLE);
        } else {
            // Only the non-landscape paths set the white background.
            atp_bottom_layout.setBackgroundColor(Color.WHITE);
            if (isCalenderShow) {
                sStatusCalender = true;
                dc_calendar.setLockTouch(false);
                atp_bottomwhole_linear.startAnimation(hideCalenderAnim);
                atp_bottomwhole_linear.setVisibility(View.GONE);
                atp_calender_linear.startAnimation(invState);
                atp_calender_linear.setVisibility(View.VISIBLE);
            } else {
                sStatusCalender = false;
                dc_calendar.setLockTouch(true);
                atp_calender_linear.startAnimation(hideCalenderAnim);
                atp_calender_linear.setVisibility(View.GONE);
                atp_bottomwhole_linear.startAnimation(invState);
                atp_bottomwhole_linear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true hides both panels; false restores the list panel through onSwitchCalender.
     */
    private void onSwitchCalenderForFull(boolean show) {
        if (show) {
            TranslateAnimation hideCalenderAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
            hideCalenderAnim.setDuration(500);
            atp_bottomwhole_linear.startAnimation(hideCalenderAnim);
            atp_bottomwhole_linear.setVisibility(View.GONE);
            atp_calender_linear.startAnimation(hideCalenderAnim);
            atp_calender_linear.setVisibility(View.GONE);
        } else {
            onSwitchCalender(false, false);
        }
    }

    /**
     * Portrait restores the frame height from mVideoHeight, which mHandler sets from the video
     * aspect, or 200 dp before any frame; landscape makes the frame fill its parent. The list
     * panel is shown in both cases.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onSwitchCalenderForFull(false);
            isLand = false;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) atp_topwhole_frame.getLayoutParams();
            if (mVideoHeight <= 0) params.height = ScreenUtils.dipConvertPx(mContext, 200.0f);
            else params.height = mVideoHeight;
            LogTools.debug("tf", "is port mVideoHeight=" + mVideoHeight + ", layout height 200dp=" + ScreenUtils.dipConvertPx(mContext, 200.0f));
            atp_topwhole_frame.setLayoutParams(params);
        } else {
            onSwitchCalenderForFull(false);
            isLand = true;

            LogTools.debug("tf","isLand="+isLand);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            atp_topwhole_frame.setLayoutParams(params);
        }
        // The view holder re-lays out after the frame size has changed, in either orientation.
        mViewHolder.onReLayout();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Toggles between landscape full screen and portrait by requesting the other orientation and
     * switching the full-screen window flag; onConfigurationChanged then resizes the frame.
     */
    protected void onOptionsFullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            full(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full(true);
        }

    }


    /**
     * Full screen also lets the window extend past the screen decorations with
     * FLAG_LAYOUT_NO_LIMITS; leaving it clears both flags.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * With exactly two days the right label has no margin, otherwise a 30 dp left margin; the
     * refreshArrow methods call this first.
     */
    private void setCandaterLinear(boolean switchToToday) {
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (switchToToday) {
            rightParams.leftMargin = 0;
        } else {
            rightParams.leftMargin = ScreenUtils.dipConvertPx(mContext, 30.0f);
        }
        atp_rightarrow_tv.setLayoutParams(rightParams);
    }

    /**
     * Moves the view one index up in groupList (left arrow) and relabels. The shown day becomes
     * currentIndex + 1; with four days and currentIndex 1, the middle branch labels indexes 3, 2
     * and 1 from left to right, loads the list of index 2 and leaves currentIndex at 2. At the
     * last index nothing happens.
     */
    private void refreshArrowLeft() {
        try {
            if (currentIndex + 1 > groupList.size() - 1) { //最前一天时再向右滑无效:currentIndex+1<=groupList.size全部天数
                return;
            }
            String currentItem = groupList.get(currentIndex + 1);//点击左箭头，与右箭头交换
            // Highlight stays only on the day of the playing recording.
            if (currentItem.equals(mTFPlayRecoderCache.currentClickData)) mTFPlayRecoderCache.showBlueFlag = true;
            else mTFPlayRecoderCache.showBlueFlag = false;
            // Two days use the zero-margin layout for the right label.
            if (groupList != null && groupList.size() == 2) setCandaterLinear(true);
            else setCandaterLinear(false);
            if (groupList != null && groupList.size() == 2) { //一天视频状态，有两个视图数：TODAY，YESTERDAY
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6)
                        + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));

                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            } else if (currentIndex + 2 <= groupList.size() - 1) { //点右箭头,显示是否超过最前一天:currentIndex+2<=groupList.size(currentIndex从0开始)
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6)
                        + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6)
                        + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            } else if (currentIndex + 1 == groupList.size() - 1) { //到了最前一天
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));

                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            //根据groupData 与adapter对应的数据
            Iterator iter = childMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                if (currentItem.equals(key)) currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            //autoScrollToTargetPosition
            currentIndex++;
            // currentIndex has already moved; the list scrolls to the playing row when the new day
            // holds it.
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && currentItem.equals(mTFPlayRecoderCache.cacheName.substring(0, 8)))
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the view one index down in groupList (right arrow). With four days and currentIndex 2,
     * the else branch labels indexes 2, 1 and 0 from left to right, loads the list of index 1 and
     * ends with currentIndex 1; at index 0 nothing happens.
     */
    private void refreshArrowRight() {
        try {
            if (currentIndex - 1 < 0) {//最开始一天时再向左滑无效:currentIndex-1<0
                return;
            }
            String currentItem = groupList.get(currentIndex - 1);
            if (currentItem.equals(mTFPlayRecoderCache.currentClickData)) mTFPlayRecoderCache.showBlueFlag = true;
            else mTFPlayRecoderCache.showBlueFlag = false;
            if (groupList != null && groupList.size() == 2) setCandaterLinear(true);
            else setCandaterLinear(false);
            // Moving to index 0: the right arrow is disabled because no lower index exists.
            if (currentIndex - 1 == 0) { //点右箭头，但已是最后两天记录状态显示：currentIndex-1=0
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            } else {
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6)
                        + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            //根据groupData 与adapter对应的数据
            Iterator iter = childMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                if (currentItem.equals(key)) currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && currentItem.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }

            // The index is lowered only after the list and scroll are updated, so an exception
            // inside leaves it unchanged.
            currentIndex--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 图片View
     */
    private PlayViewImageHolder mPlayViewImageHolder;
    /**
     * Draws decoded YUV frames of the device stream.
     */
    private PlayVideoFragment atp_play_fragment;

    private PlayVideoImageFragment mPlayVideoImageFragment;

    /**
     * Same value as the start code that CallBack_Activity_TFCardPlayback writes into each audio
     * buffer head.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;

    /**
     * Passed to StartPlayBack; onCreate sets it from total memory and API level.
     */
    private int isHD = 1;//1为高清

    /**
     * 请求视频是否可见状态
     */
    public boolean requestVisi = false;

    /**
     * Shown with code 6 when MainHandler code 3 reports a finished download.
     */
    private ResultDialog resultDialog;
    private String saveUid;
    private String saveTime;
    /**
     * 单个点击的回放时间
     */
    private String deleteTimeName; // 删除的日期名

    /**
     * 左右箭头的处理
     */
    private void refreshArrowCent() {
        // Handles a tap on the centre label. With two days it moves to currentIndex - 1; otherwise
        // it moves from the last index down by one or from index 0 up by one, and leaves any other
        // index as it is. The list, highlight and scroll are then set for the resulting
        // currentIndex, and an exception in the label updates is logged.
        try {
            if(groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            }else {
                setCandaterLinear(false);
            }

            if (groupList != null && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) +
                        "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                        "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                currentIndex = currentIndex - 1;
            } else {
                if (currentIndex == groupList.size() - 1) {//最后一个item
                    atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) +
                            "-" + groupList.get(currentIndex).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                            "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);

                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) +
                            "-" + groupList.get(currentIndex - 2).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    currentIndex = currentIndex - 1;
                }else if (currentIndex == 0) {
                    atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) +
                            "-" + groupList.get(currentIndex + 2).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                    atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) +
                            "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);

                    atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) +
                            "-" + groupList.get(currentIndex).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    currentIndex = currentIndex + 1;
                }
            }

            String date = groupList.get(currentIndex);
            if (date.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }

            for (Map.Entry<String,ArrayList<PlayBackBean>> entry:childMap.entrySet()){
                if (groupList.get(currentIndex).equals(entry.getKey())){
                    currentMapValue = entry.getValue();
                }
            }

            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            if ((mTFPlayRecoderCache.cacheName.length() >=8) && (date.equals(mTFPlayRecoderCache.cacheName.substring(0, 8)))) {//有缓存数据
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中间显示查询结果日期，更新左右日期
     */
    private void refreshArrowResult(String date) {
        // Sets the three labels around currentIndex after a calendar pick or a regroup; date is
        // the MM-dd text of the chosen day. With one day every arrow is disabled, and the first
        // and last indexes, with two or more days, have their own layouts.
        try {
            if(groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            }else {
                setCandaterLinear(false);
            }

            if (groupList.size() == 1) {//size如果为1那么除了时间其他的全部不可以点击
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText("");

                atp_title_center_tv.setText(date);
                atp_title_center_tv.setEnabled(false);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));

                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
            } else {
                if (currentIndex == 0) { //查询结果是第一个
                    if (groupList != null && groupList.size() == 2) {
                        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                        atp_leftarrow_iv.setEnabled(true);
                        atp_leftarrow_tv.setEnabled(true);
                        atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) +
                                "-" + groupList.get(currentIndex + 1).substring(6));
                        atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_title_center_tv.setText(date);
                        atp_title_center_tv.setEnabled(false);
                        atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));

                        atp_rightarrow_tv.setText(" ");
                        atp_rightarrow_iv.setEnabled(false);
                        atp_rightarrow_tv.setEnabled(false);
                        atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                    } else {    //左箭头为currentIndex+2，中间为currentIndex+1，右箭头显示查询结果
                        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                        atp_leftarrow_iv.setEnabled(true);
                        atp_leftarrow_tv.setEnabled(true);
                        atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) +
                                "-" + groupList.get(currentIndex + 2).substring(6));
                        atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) +
                                "-" + groupList.get(currentIndex + 1).substring(6));
                        atp_title_center_tv.setEnabled(true);
                        atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_rightarrow_tv.setText(date);
                        atp_rightarrow_iv.setEnabled(false);
                        atp_rightarrow_tv.setEnabled(false);
                        atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                        atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                    }

                } else if (currentIndex == groupList.size() - 1) { //查询结果是最后一个
                    if (groupList != null && groupList.size() == 2) {
                        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                        atp_leftarrow_iv.setEnabled(false);
                        atp_leftarrow_tv.setEnabled(false);
                        atp_leftarrow_tv.setText(date);
                        atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                        atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                                "-" + groupList.get(currentIndex - 1).substring(6));
                        atp_title_center_tv.setEnabled(true);
                        atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_rightarrow_tv.setText(" ");
                        atp_rightarrow_iv.setEnabled(false);
                        atp_rightarrow_tv.setEnabled(false);
                    } else { //左箭头为灰色，点击不可以翻页
                        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                        atp_leftarrow_iv.setEnabled(false);
                        atp_leftarrow_tv.setEnabled(false);
                        atp_leftarrow_tv.setText(date);
                        atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                        atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                                "-" + groupList.get(currentIndex - 1).substring(6));
                        atp_title_center_tv.setEnabled(true);
                        atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                        atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) +
                                "-" + groupList.get(currentIndex - 2).substring(6));
                        atp_rightarrow_iv.setEnabled(true);
                        atp_rightarrow_tv.setEnabled(true);
                        atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                        atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                    }

                } else { //查询结果是正常情况
                    atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) +
                            "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                    atp_title_center_tv.setText(date);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);

                    atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) +
                            "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新初始日期显示
     */
    private void refreshFirstArrow() {
        // Resets the labels to index 0 after the first grouping. One day disables both arrows; two
        // days show index 1 on the left and index 0 in the centre; three or more show indexes 2, 1
        // and 0 from left to right while currentIndex stays 0.
        try {
            if(groupList == null) {
                return;
            }

            if (groupList.isEmpty() ) {
                return;
            }
            if(groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            }else {
                setCandaterLinear(false);
            }

            currentIndex = 0;//默认展示第1项
            if (groupList != null && groupList.size() == 1) {//只有一天，左右都不可点
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(" ");

                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) +
                        "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");

            } else if(groupList != null && groupList.size() == 2){
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(1).substring(4,6) +
                        "-" + groupList.get(1).substring(6));

                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) +
                        "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");

            } else {
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(2).substring(4,6) +
                        "-" + groupList.get(2).substring(6));

                atp_title_center_tv.setText(groupList.get(1).substring(4, 6) +
                        "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(0).substring(4, 6) +
                        "-" + groupList.get(0).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回与当前索引相邻的日期名，只有一天时保持原值
     */
    private String refreshDelateArrow() {
        // Picks the day to show after the current one empties: index 1 when at index 0, otherwise
        // the previous index. With one day the last stored deleteTimeName is returned unchanged.
        try {
            if (groupList.size() !=1) {
                if (currentIndex == 0) {
                    deleteTimeName = groupList.get(currentIndex + 1);
                } else {
                    deleteTimeName = groupList.get(currentIndex - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteTimeName;
    }

    private boolean saveDataFlag = false;

    /**
     * 发送message标志位，只发送一次消息
     */
    private boolean sendMainHandleStatus = false;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancels the click lock and, for a local MP4 (playChoiceFlag), stores the player position and
     * shows the paused state before the activity pauses.
     */
    @Override
    protected void onPause() {
        cancelTimer();
        if (mTFPlayRecoderCache.playChoiceFlag) {
            // On SDK 22 the player is stopped rather than paused, and pause is set to true so that
            // backPauseBtn restarts playback through MEDIAPLAY at the saved position.
            if (sdkVersion == 22) {
                mTFPlayRecoderCache.pause = true;
                mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(true);
                mTFPlayRecoderCache.position = mediaPlayerModel.playStop();
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
            }else {
                // The position is stored here too, but backPauseBtn reads it only when pause is
                // set.
                mTFPlayRecoderCache.position = mediaPlayerModel.playPause();
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * progress对话框回调函数
     *
     * @param dialog
     */

    @Override
    public void onTimeOut(Dialog dialog) {
        // The progress dialog's 30 s timeout ends the screen with a toast.
        ToastUtils.showToast(this, R.string.smart_login_time_timeout);
        finish();
    }


    /**
     * Tear-down order: timers first, then pending handler messages, then the worker looper, then
     * the service binding and finally the local player, which is stopped, reset, released and
     * dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timerUpdate!=null){
            timerUpdate.cancel();
            timerUpdate=null;
        }
        cancelTimer();

        if (dc_calendar != null) {
            dc_calendar.cancelTimer();
        }
        // removeCallbacksAndMessages(null) drops every queued message and runnable of that
        // handler.
        tfCheckHandler.removeCallbacksAndMessages(null);
        mPlayHandler.removeCallbacksAndMessages(null);
        if (mFileHandler != null) {
            mFileHandler.getLooper().quit();
        }


        // The service is unbound only when the connection has delivered it.
        if(connection!=null&&mBridgeService!=null){
            unbindService(connection);
            mBridgeService.unbindSetNull("ITFPlayActivity");
        }

        if (mediaPlayerModel != null) {
            mediaPlayerModel.playStop();
            mediaPlayerModel.playReset();
            mediaPlayerModel.playRelease();
            mediaPlayerModel = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    //屏蔽便捷按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here; back() decides between leaving full screen, asking to
        // stop a download and exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回事件
     */
    public void back() {
        // In landscape, back returns to portrait. In portrait with a download running (state 3) it
        // asks for confirmation, with dialog 8 for H.264 or 9 for H.265; otherwise it clears
        // doSdFlag so the next screen gets its SD status again, and exits.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOptionsFullScreen();
        } else {
            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                if (!h264Orh265) {
                    exitTFRecordDialog.showDialog(8);
                }else {
                    exitTFRecordDialog.showDialog(9);
                }
            } else {
                FinalConstants.doSdFlag = false;
                exit(true, false);
            }

        }
    }

    /**
     * Day arrows, the centre label and the calendar button are ignored in edit mode.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.atp_leftarrow_iv:
            case vstc.CSAIR.client.R.id.atp_leftarrow_tv:
                if (!editDelete) {
                    refreshArrowLeft();
                }

                break;
            case vstc.CSAIR.client.R.id.atp_leftarrow_delete:
                setEditItem();
                break;
            case vstc.CSAIR.client.R.id.atp_bottom_choice:
                setDeleteItem(true, false);
                break;
            case vstc.CSAIR.client.R.id.atp_bottom_delete:
                setDeleteItem(false, true);
                break;
            case vstc.CSAIR.client.R.id.atp_leftarrow_data:
                // Opening the calendar also runs UpdateData, which regroups pages that arrived
                // after the first grouping when updateFlag is set.
                if (tfPlayListViewAdapter != null && !editDelete) {
                    onSwitchCalender(false, true);
                    UpdateData();
                }
                break;
            case vstc.CSAIR.client.R.id.atp_title_center_tv:
                if (!editDelete) {
                    refreshArrowCent();
                }

                break;
            case vstc.CSAIR.client.R.id.atp_rightarrow_iv:
            case vstc.CSAIR.client.R.id.atp_rightarrow_tv:
                if (!editDelete) {
                    refreshArrowRight();
                }

                break;


            case vstc.CSAIR.client.R.id.atp_back_iv:
                back();
                break;
            case vstc.CSAIR.client.R.id.imageFullScreen:
                onOptionsFullScreen();
                break;
            // Play and pause of the device stream. trackPlay stops incoming frames from resetting
            // the button icon. A finished recording (playReceive) is started again through
            // goToPlay from the cached item; otherwise resuming sends PausePlayBack with 3 and
            // restarts audio, and pausing sends 2, drops queued frames and stops audio.
            case vstc.CSAIR.client.R.id.fpv_pause_iv:
                mTFPlayRecoderCache.trackPlay = true;
                mHandler.removeCallbacksAndMessages(null);
                if (!mTFPlayRecoderCache.isPlaying) {
                    mTFPlayRecoderCache.isPlaying = true;
                    if (mTFPlayRecoderCache.playReceive) {
                        goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
                    } else {
                        StartAudio();
                        NativeCaller.PausePlayBack(strDid, 3);
                        fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_play);
                    }
                } else {
                    StopAudio();
                    mHandler.removeCallbacksAndMessages(null);
                    mTFPlayRecoderCache.isPlaying = false;
                    NativeCaller.PausePlayBack(strDid, 2);
                    fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
                }
                break;
            case vstc.CSAIR.client.R.id.dc_left_arrow_iv:
            case vstc.CSAIR.client.R.id.dc_left_arrow_layout:
                // clickLeftMonth returns "year-month"; the year and month labels and the
                // calendar's current month follow it.
                String timelefe = dc_calendar.clickLeftMonth();
                String[] times = timelefe.split("-");
                dc_year_tv.setText(times[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(times[1] + "月");
                } else {
                    dc_month_tv.setText(times[1]);
                }
                dc_calendar.setCurrentMonth(times[1]);
                break;
            case vstc.CSAIR.client.R.id.dc_right_arrow_iv:
            case vstc.CSAIR.client.R.id.dc_right_arrow_layout:
                String time = dc_calendar.clickRightMonth();
                String[] times1 = time.split("-");
                dc_year_tv.setText(times1[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(times1[1] + "月");
                } else {
                    dc_month_tv.setText(times1[1]);
                }
                dc_calendar.setCurrentMonth(times1[1]);
                break;
        }
    }



    /**
     * 播放模块回调
     *
     * @param holder
     */
    @Override
    public void backSurfaceCreated(SurfaceHolder holder) {

        // Marks that a surface was created, so the next MEDIAPLAY request is delayed by one
        // second; mPlayHandler clears the mark when it runs.
        mTFPlayRecoderCache.mediaPlayerDescory = true;

        mediaPlayerModel.setSurfaceHolder(holder);
    }

    /**
     * Draws a blue rectangle on the surface and posts it; unlockCanvasAndPost runs only when a
     * canvas was locked.
     */
    public void ClearDraw(SurfaceHolder surfaceHolder) {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            synchronized (surfaceHolder) {
                //默认蓝色
                Paint mPaint = new Paint();
                mPaint.setColor(Color.BLUE);
                canvas.drawRect(new RectF(100, 30, 140, 50), mPaint);
            }
        } finally {
            if (canvas != null)
                surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Play button of the local MP4 player. playSwitch is whether the player is running; a running
     * player is paused in both branches, while a stopped one is restarted in the way the pause
     * flag requires.
     */
    @Override
    public void backPauseBtn() {

        boolean playSwitch = mediaPlayerModel.checkIsPlaying();

        // pause is set by the SDK 22 path in onPause, where the player was stopped and not paused.
        // Resuming therefore needs a full restart (MEDIAPLAY), not playStart.
        if (mTFPlayRecoderCache.pause) {

            // Drops a pending code 11, which would clear pause and the loading state before the
            // restart below shows its first frame.
            mPlayHandler.removeMessages(11);

            if (playSwitch) {
                //mediaplay
                mediaPlayerModel.playPause();
                //ui
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
                mediaPlayerSurfaceViewLayout.setProgressBar(false);
            } else {
                //开始播放
                mediaPlayerSurfaceViewLayout.setProgressBar(true);
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("name", mTFPlayRecoderCache.videotime);
                // A finished file restarts at 0, otherwise at the position saved in onPause.
                if (mTFPlayRecoderCache.isPlayReceive) {
                    b.putInt("time", 0);
                } else {
                    b.putInt("time", mTFPlayRecoderCache.position);
                }
                msg.setData(b);
                msg.what = MEDIAPLAY;
                mPlayHandler.sendMessageDelayed(msg, 1000);
                //UI
                mediaPlayerSurfaceViewLayout.setPlayOrPause(true);
            }
        } else {
            if (playSwitch) {
                //mediaplay
                mediaPlayerModel.playPause();
                //ui
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);

            } else {

                // A finished file cannot simply be restarted with playStart, so it is reloaded
                // through MEDIAPLAY. The delay gives the surface time when it has already been
                // created.
                if (mTFPlayRecoderCache.isPlayReceive) {
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putString("name", mTFPlayRecoderCache.videotime);
                    b.putInt("time", 0);
                    msg.setData(b);
                    msg.what = MEDIAPLAY;
                    if (mTFPlayRecoderCache.mediaPlayerDescory) {
                        mPlayHandler.sendMessageDelayed(msg, 1000);
                    } else {
                        mPlayHandler.sendMessage(msg);
                    }
                } else {
                    mediaPlayerModel.playStart();
                }

                mediaPlayerSurfaceViewLayout.setPlayOrPause(true);
            }
        }
    }

    @Override
    public void backFullScress() {
        onOptionsFullScreen();

    }

    //滚动条播放函数
    @Override
    public void backOnStopTrackingTouch(int process) {
        // Seeks the local player to the released seek bar position.
        mediaPlayerModel.setPlayPosition(process);
    }

    /**
     * Header visibility follows the player overlay.
     */
    @Override
    public void backIsVisi(boolean isShowOrHide) {

        if (isShowOrHide) {
            atp_back_iv.setVisibility(View.VISIBLE);
            atp_cameraname_tv.setVisibility(View.VISIBLE);
        } else {

            atp_back_iv.setVisibility(View.INVISIBLE);
            atp_cameraname_tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * MediaPlayerSurfaceViewLayout
     **/
    @Override
    public void setMaxProgressView(int time) {
        // Seek bar maximum of the local player.
        mediaPlayerSurfaceViewLayout.setSeekBarMax(time);
    }

    /**
     * Progress is ignored while pause is set, so the bar does not move before the restart of an
     * SDK 22 pause completes; otherwise each update clears the finished flag.
     */
    @Override
    public void setProgressView(int progress) {
        if (!mTFPlayRecoderCache.pause) {
            mTFPlayRecoderCache.isPlayReceive = false;
            mediaPlayerSurfaceViewLayout.setSeekBar(progress);
        }
    }


    /**
     * Called on each time update of the local player. The first call after goToPlay posts the icon
     * refresh, the layout is switched to the running state, and while pause is set code 11 is
     * posted after 4 s to clear it and the loading state.
     */
    @Override
    public void setTitleTimeView(String time) {
        mTFPlayRecoderCache.isPlayReceive = false;
        mediaPlayerSurfaceViewLayout.setTitleTime(mTFPlayRecoderCache.cacheMess, time);
        sendMainHandleMessage();
        //更新播放状态
        requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false, false);
        //检测手机休眠
        if (mTFPlayRecoderCache.pause) {
            mPlayHandler.sendEmptyMessageDelayed(11, 4000);
        }
    }

    //call back
    @Override
    public void playReceive() {
        // Marks the local file as finished so the next play press reloads it through MEDIAPLAY.
        mTFPlayRecoderCache.isPlayReceive = true;
        mediaPlayerSurfaceViewLayout.setPlayCompale();
    }

    /**
     * Local playback failed. The path ends in "<uid>_<time>.mp4" after the folder; the uid lies
     * between the folder segment plus its slash, hence + 5, and the first underscore, and the time
     * between that underscore and the first dot. MEDIA_ERROR lets the worker remove that row and
     * file, and goToPlay then replays the cached item.
     */
    @Override
    public void errorCallBack(String path) {

        try {
            String uid = path.substring(path.indexOf("Eye4/") + 5, path.indexOf("_"));
            String mess = path.substring(path.indexOf("_") + 1, path.indexOf("."));
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("uid", uid);
            b.putString("time", mess);
            msg.setData(b);
            msg.what = MEDIA_ERROR;
            mFileHandler.sendMessage(msg);
            goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *  播放
     *
     * @param path
     * @param position
     */
    private void goToMediaPlay(String path, int position) {
        // The file is looked up under the DCIM folder of external storage by the name built in
        // mPlayHandler.
        String camaraPath = Environment.getExternalStorageDirectory() + "/DCIM/" + "Eye4";
        File mediaPlayerFile = new File(camaraPath, path);
        String mediaPlayerPath = mediaPlayerFile.getAbsolutePath();

        mediaPlayerModel.playMedia(mediaPlayerPath, position);
    }


    /**
     * Starts one recording and makes it the selected row. It resets seek and time tracking, stores
     * the file fields, stops audio and any running stream, drops queued frames and pending play
     * requests, removes a stale database row through tfRecorderCheck, and then posts MEDIAPLAY for
     * a local MP4 with an "ok" row or NATIVEPLAY to stream from the device.
     */
    private void goToPlay(String cachePath, String mess, int cacheSize, int cachePos, String cacheName, String cacheTime) {
        mTFPlayRecoderCache.trackPos = false;
        mTFPlayRecoderCache.setProgressBackup = -1;
        mTFPlayRecoderCache.setProgress = -1;
        Message msg = new Message();
        Bundle b = new Bundle();
        // A notification start keeps the one-shot icon refresh off; a normal start arms it for the
        // first time update.
        if (notitionCall) {
            sendMainHandleStatus = false;
        } else {
            sendMainHandleStatus = true;
        }
        mTFPlayRecoderCache.selectPos = cachePos;
        mTFPlayRecoderCache.currentClickData = cacheName;
        mTFPlayRecoderCache.selectTime = cacheTime;
        mTFPlayRecoderCache.showBlueFlag = true;
        // Redraws the rows so the new selection gets the highlight colour.
        if (tfPlayListViewAdapter != null) {
            tfPlayListViewAdapter.notifyDataSetChanged();
        }
        mTFPlayRecoderCache.filepath = cachePath;
        mTFPlayRecoderCache.videotime = mess;
        //总数
        mTFPlayRecoderCache.totalSize = cacheSize;
        //接收新的文件时候需要清零
        mTFPlayRecoderCache.receiveSize = 0;
        //重新接受数据需要清零
        mTFPlayRecoderCache.cacheReceive = 0;
        // isPlaying becomes true again when mHandler draws the first frame.
        mTFPlayRecoderCache.isPlaying = false;
        //播放复原
        mTFPlayRecoderCache.playReceive = false;
        //播放设置false
        mTFPlayRecoderCache.isRefPro = false;

        //第一次播放显示时间
        mTFPlayRecoderCache.firstTime = 0;

        // getTime turns yyyyMMddHHmmss into yyyy-MM-dd HH:mm:ss, and Date2TimeStamp parses that in
        // the default time zone into seconds; when parsing fails it returns an empty string and
        // parseInt throws.
        mTFPlayRecoderCache.unixTime = Integer.parseInt(Date2TimeStamp(getTime(mess)));
        // The clock starts at the recording's own start time, HH:mm:ss.
        atp_play_time_tv.setText(getShortTime(mess));
        //设置进度条
        atp_seekbar.setProgress(0);
        atp_seekbar.setSecondaryProgress(0);
        atp_seekbar.setMax(mTFPlayRecoderCache.progressTotal);
        atp_seekbar.invalidate();
        //设置为暂停键
        fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
        // trackPlay is cleared so frames set the button icon again. playStatus then becomes 1 for
        // the first play or right after edit mode; otherwise 1 and 2 are kept and any other value
        // becomes 0, under which CallBack_Activity_TFCardPlayback removes queued frames instead of
        // forwarding them until a status event sets it again.
        mTFPlayRecoderCache.trackPlay = false;

        //当初始界面时要判断现在是什么播放模式并执行相应命令
        if (!mTFPlayRecoderCache.playFlag) {
            mTFPlayRecoderCache.playStatus = 1;
        } else if (editDeletePlay) {
            editDeletePlay = false;
            mTFPlayRecoderCache.playStatus = 1;
        } else {
            if (mTFPlayRecoderCache.playStatus == 1) {
                mTFPlayRecoderCache.playStatus = 1;
            } else if (mTFPlayRecoderCache.playStatus == 2) {
                mTFPlayRecoderCache.playStatus = 2;
            } else {
                mTFPlayRecoderCache.playStatus = 0;
            }
        }

        // audioLock is set here and cleared when the stream reports its end in setHandler code 3.
        mTFPlayRecoderCache.audioLock = true;
        StopAudio();
        if (notitionCall) {
            NativeCaller.PausePlayBack(strDid, 3);
        } else {
            NativeCaller.StopPlayBack(strDid);
        }
        // Frames still queued from the previous stream are dropped.
        mHandler.removeCallbacksAndMessages(null);

        if (!notitionCall) {
            mTFPlayRecoderCache.showRecoderStatusDownload = 0;
        }
        // Pending icon refreshes of the previous row are removed, and a queued audio start is
        // cancelled.
        mMainHandler.removeMessages(1);
        if (!notitionCall) {
            mMainHandler.removeMessages(6);
        }
        mFileHandler.removeMessages(AUDIO_CHECK);
        // Pending play (MEDIAPLAY) and stream (NATIVEPLAY) requests are removed so that only this
        // selection's request stays queued.
        mPlayHandler.removeMessages(MEDIAPLAY);
        mPlayHandler.removeMessages(NATIVEPLAY);
        notitionCall = false;

        // Deletes the row of this recording when its local MP4 is gone, so the "ok" test below
        // reflects the file on disk.
        tfRecorderCheck(strDid, mess);
        setVisiHd(false, true, "");

        // The first play also sets playFlag, which exit and the single-delete callback read to
        // know that a player may be running.
        if (!mTFPlayRecoderCache.playFlag) {

            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                b.putString("name", mTFPlayRecoderCache.videotime);
                b.putInt("time", 0);
                msg.setData(b);
                msg.what = MEDIAPLAY;
                // Only the first local play waits 1 s when the surface exists. Later plays (the
                // else branch) send MEDIAPLAY at once.
                if (mTFPlayRecoderCache.mediaPlayerDescory) {
                    mPlayHandler.sendMessageDelayed(msg, 1000);
                } else {
                    mPlayHandler.sendMessage(msg);
                }

            } else {
                // Streaming from the device: the loading indicator is shown only on this first
                // stream, and NATIVEPLAY carries the device path, total size and cache directory.
                mTFPlayRecoderCache.playChoiceFlag = false;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, true, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
                b.putString("path", mTFPlayRecoderCache.filepath);
                b.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                b.putString("cachePath", mTFPlayRecoderCache.CachePath);
                msg.setData(b);
                msg.what = NATIVEPLAY;
                mPlayHandler.sendMessage(msg);
            }
            mTFPlayRecoderCache.playFlag = true;
        } else {//播放--播放//暂停--播放//切换到手机本地文件--播放//播放--暂停

            // Later plays differ from the first only in sending MEDIAPLAY at once and in not
            // showing the loading indicator when streaming.
            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                //播放
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                b.putString("name", mTFPlayRecoderCache.videotime);
                b.putInt("time", 0);
                msg.setData(b);
                msg.what = MEDIAPLAY;
                mPlayHandler.sendMessage(msg);

            } else {

                mTFPlayRecoderCache.playChoiceFlag = false;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);

                b.putString("path", mTFPlayRecoderCache.filepath);
                b.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                b.putString("cachePath", mTFPlayRecoderCache.CachePath);
                msg.setData(b);
                msg.what = NATIVEPLAY;
                mPlayHandler.sendMessage(msg);

            }
        }
    }


    /**
     * 进度框dialog
     */
    private void startProgressDialog() {
        // Shows the shared progress dialog; startProgressDialogDo does the same and is used by the
        // delete paths and MKTimerTask.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 30000L, this);
        }
        progressDialog.show();
    }

    private void startProgressDialogDo() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 30000L, this);
        }
        progressDialog.show();
    }

    /**
     * Dismisses and drops the dialog; a dismiss failure is caught and logged.
     */
    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ExitLoginDialog exitLoginDialog;

    private ExitLoginDialog exitTFRecordDialog;

    /**
     * True while the stream delivers JPEG frames; MainHandler then hides the download controls of
     * the selected row.
     */
    private boolean isJPEG = false;

    /* Buffer和Audio */
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private Bitmap bitmap = null;

    private boolean isPlaySeekBar = false;

    /**
     * Written by the StartAudio and StopAudio threads; the audio branch of the playback callback
     * posts AUDIO_CHECK only while it is false.
     */
    private boolean audioStart = false;
    /**
     * Asks the native side to record the running playback into "<did>_<recoderName>.mp4" in DCIM,
     * creating the folder when needed. recoderName is the 14-digit start time of the highlighted
     * row, which is the time part the database checks later match.
     */
    private void tfRecorderToFile() {
        String sdFile = "/DCIM/Eye4";
        File folder = new File(Environment.getExternalStorageDirectory(),
                sdFile);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String videoStatus = mTFPlayRecoderCache.recoderName;
        String fileName = strDid + "_" + videoStatus;
        File newPath = new File(folder, fileName);
        String path = newPath.getAbsolutePath() + ".mp4";
        NativeCaller.StrarRecordPlayBack(strDid, path);
    }

    /**
     * The external cache is cleared only while external storage is mounted.
     */
    private void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * Deletes each entry of the folder; a subfolder is removed only when empty, since File.delete
     * does not recurse.
     */
    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * Adds elapsed seconds to the recording's start time (videotime, yyyyMMddHHmmss) and formats
     * yyyy-MM-dd HH:mm:ss. Seconds and minutes carry at most one into the next field; an hour
     * total of 24 or more is shown as 00 and moves the date forward one day using the month
     * lengths, with February checked by isLeapYear.
     */
    private String showTime(int second) {
        int time = second;
        int houers = 0;
        int min = 0;
        int sec = 0;
        String strYears = mTFPlayRecoderCache.videotime.substring(0, 4);
        String strMonths = mTFPlayRecoderCache.videotime.substring(4, 6);
        String strDays = mTFPlayRecoderCache.videotime.substring(6, 8);
        String strHours = mTFPlayRecoderCache.videotime.substring(8, 10);
        String strMins = mTFPlayRecoderCache.videotime.substring(10, 12);
        String strSec = mTFPlayRecoderCache.videotime.substring(12, 14);
        old_secs = Integer.parseInt(strSec);
        old_mins = Integer.parseInt(strMins);
        old_hours = Integer.parseInt(strHours);
        old_days = Integer.parseInt(strDays);
        old_months = Integer.parseInt(strMonths);
        old_years = Integer.parseInt(strYears);
        // The elapsed seconds are split into hours, minutes and seconds: 3725 s gives 1 h, 2 min
        // and 5 s.
        sec = time % 60;
        min = time / 60;

        houers = min / 60;
        min = min - houers * 60;

        String strTime;
        String strTimeSec = "";
        String strTimeMin = "";
        String strTimeHouers = "";
        // Start 10:21:33 plus 90 s: 33 + 30 = 63 gives 03 and carries one minute, 21 + 1 + 1 = 23,
        // so the time part reads 10:23:03.
        if ((old_secs + sec) < 10) {
            strTimeSec = "0" + (old_secs + sec);
        } else {
            if ((old_secs + sec) >= 60) {
                if ((old_secs + sec - 60) < 10) {
                    strTimeSec = "0"
                            + (old_secs + sec - 60);
                } else {
                    strTimeSec = ""
                            + (old_secs + sec - 60);
                }
                old_mins = old_mins + 1;
            } else {
                strTimeSec = "" + (old_secs + sec);
            }
        }
        if ((old_mins + min) < 10) {
            strTimeMin = "0" + (old_mins + min);
        } else {
            if ((old_mins + min) >= 60) {
                if ((old_mins + min - 60) < 10) {
                    strTimeMin = "0"
                            + (old_mins + min - 60);
                } else {
                    strTimeMin = ""
                            + (old_mins + min - 60);
                }
                old_hours = old_hours + 1;
            } else {
                strTimeMin = (old_mins + min) + "";
            }
        }
        if ((old_hours + houers) < 10) {
            strTimeHouers = "0" + (old_hours + houers);
        } else {
            if ((old_hours + houers) >= 24) {
                switch (old_months) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        if (old_days == 31) {
                            old_days = 1;
                            old_months++;
                        } else {
                            old_days++;
                        }
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        if (old_days == 30) {
                            old_days = 1;
                            old_months++;
                        } else {
                            old_days++;
                        }
                        break;
                    default:
                        if (ITFPlayActivity.isLeapYear(strYears
                                + "-" + strMonths + "-"
                                + strDays)) {
                            if (old_days == 29) {
                                old_days = 1;
                                old_months++;
                            } else {
                                old_days++;
                            }
                        } else {
                            if (old_days == 28) {
                                old_days = 1;
                                old_months++;
                            } else {
                                old_days++;
                            }
                        }
                        break;
                }
                strTimeHouers = "00";
            } else {
                strTimeHouers = ""
                        + (old_hours + houers);
            }
        }

        strTime = strYears
                + "-"
                + ((old_months < 10) ? ("0" + old_months) : old_months)
                + "-"
                + ((old_days < 10) ? ("0" + old_days) : old_days)
                + " " + strTimeHouers + ":" + strTimeMin + ":" + strTimeSec;
        return strTime;
    }

    /**
     * Same carry arithmetic as showTime but returns only HH:mm:ss; mHandler uses it to show the
     * recording's start time plus the elapsed stream time.
     */
    private String showTimeShort(int second) {
        int time = second;
        int houers = 0;
        int min = 0;
        int sec = 0;
        String strYears = mTFPlayRecoderCache.videotime.substring(0, 4);
        String strMonths = mTFPlayRecoderCache.videotime.substring(4, 6);
        String strDays = mTFPlayRecoderCache.videotime.substring(6, 8);
        String strHours = mTFPlayRecoderCache.videotime.substring(8, 10);
        String strMins = mTFPlayRecoderCache.videotime.substring(10, 12);
        String strSec = mTFPlayRecoderCache.videotime.substring(12, 14);
        old_secs = Integer.parseInt(strSec);
        old_mins = Integer.parseInt(strMins);
        old_hours = Integer.parseInt(strHours);
        old_days = Integer.parseInt(strDays);
        old_months = Integer.parseInt(strMonths);
        old_years = Integer.parseInt(strYears);
        min = time / 60;

        houers = min / 60;
        min = min - houers * 60;
        sec = time % 60;

        String strTime;
        String strTimeSec = "";
        String strTimeMin = "";
        String strTimeHouers = "";
        if ((old_secs + sec) < 10) {
            strTimeSec = "0" + (old_secs + sec);
        } else {
            if ((old_secs + sec) >= 60) {
                if ((old_secs + sec - 60) < 10) {
                    strTimeSec = "0"
                            + (old_secs + sec - 60);
                } else {
                    strTimeSec = ""
                            + (old_secs + sec - 60);
                }
                old_mins = old_mins + 1;
            } else {
                strTimeSec = "" + (old_secs + sec);
            }
        }
        if ((old_mins + min) < 10) {
            strTimeMin = "0" + (old_mins + min);
        } else {
            if ((old_mins + min) >= 60) {
                if ((old_mins + min - 60) < 10) {
                    strTimeMin = "0"
                            + (old_mins + min - 60);
                } else {
                    strTimeMin = ""
                            + (old_mins + min - 60);
                }
                old_hours = old_hours + 1;
            } else {
                strTimeMin = (old_mins + min) + "";
            }
        }
        if ((old_hours + houers) < 10) {
            strTimeHouers = "0" + (old_hours + houers);
        } else {
            if ((old_hours + houers) >= 24) {
                switch (old_months) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        if (old_days == 31) {
                            old_days = 1;
                            old_months++;
                        } else {
                            old_days++;
                        }
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        if (old_days == 30) {
                            old_days = 1;
                            old_months++;
                        } else {
                            old_days++;
                        }
                        break;
                    default:
                        if (isLeapYear(strYears
                                + "-" + strMonths + "-"
                                + strDays)) {
                            if (old_days == 29) {
                                old_days = 1;
                                old_months++;
                            } else {
                                old_days++;
                            }
                        } else {
                            if (old_days == 28) {
                                old_days = 1;
                                old_months++;
                            } else {
                                old_days++;
                            }
                        }
                        break;
                }
                strTimeHouers = "00";
            } else {
                strTimeHouers = ""
                        + (old_hours + houers);
            }
        }

        strTime = strTimeHouers + ":" + strTimeMin + ":" + strTimeSec;

        return strTime;
    }

    /**
     * Reformats the first 14 characters, yyyyMMddHHmmss, into yyyy-MM-dd HH:mm:ss for
     * Date2TimeStamp.
     */
    private String getTime(String str) {
        //2015-08-04 10:21:33
        StringBuffer sb = new StringBuffer();
        sb.append(str.substring(0, 4))
                .append("-").append(str.substring(4, 6))
                .append("-").append(str.substring(6, 8)).append(" ")
                .append(str.substring(8, 10)).append(":")
                .append(str.substring(10, 12)).append(":")
                .append(str.substring(12, 14));
        return sb.toString();
    }

    /**
     * Firmware version stored per device id in the system_firm preferences, "0" when none is
     * stored; initValues passes it to SystemVer.
     */
    private String getSystemVer(String did) {
        SharedPreferences settings = mContext.getSharedPreferences(
                "system_firm", Context.MODE_PRIVATE);
        return settings.getString(did, "0");
    }

    /**
     * True for a language code ending in zh; month labels then get the 月 suffix.
     */
    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")
                && ("VSTC".equalsIgnoreCase("vstc") || "VSTC"
                .equalsIgnoreCase("OEM")))
            return true;
        else
            return false;
    }

    public String getCameraId() {
        return strDid;
    }


    /**
     * Leaves playback after quitting the worker looper. If nothing was ever played it only calls
     * keepLowDevices and finishes when lowPower is set. Otherwise audio stops, the stream is
     * paused with 2 when isUsePauseMode is set for H.264 and stopped in every other case, queued
     * frames are dropped, and the same low-power step and finish follow.
     */
    private void exit(boolean lowPower, boolean isUsePauseMode) {
        if (mFileHandler != null) {
            mFileHandler.getLooper().quit();
        }
        if (mTFPlayRecoderCache.playFlag == false) {
            if (lowPower) {
                LogTools.debug("common", "Lowpower：keep low devices did=" + strDid);
                DualauthenticationUtils.keepLowDevices(strDid, 10);
                finish();
            }
            return;
        }
        mTFPlayRecoderCache.firstTime = 0;
        StopAudio();
        if (isUsePauseMode && !h264Orh265) {
            NativeCaller.PausePlayBack(strDid, 2);
        } else {
            NativeCaller.StopPlayBack(strDid);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (lowPower) {
            LogTools.debug("common", "Lowpower：keep low devices did=" + strDid);
            DualauthenticationUtils.keepLowDevices(strDid, 10);
            finish();
        }
    }

    /**
     * Gregorian rule on the year of a yyyy-MM-dd string: divisible by 400 is leap, divisible by 4
     * but not by 100 is leap, every other year is not.
     */
    public static boolean isLeapYear(String date) {

        Date d = strToDate(date);
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(d);
        int year = gc.get(Calendar.YEAR);
        if ((year % 400) == 0)
            return true;
        else if ((year % 4) == 0) {
            if ((year % 100) == 0)
                return false;
            else
                return true;
        } else
            return false;
    }

    /**
     * With a ParsePosition, parse returns null instead of throwing when the text does not match
     * yyyy-MM-dd.
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }

    /**
     * Maps the tip of a file name (text after the first underscore) to an icon type for getView.
     * Characters 1 and 2 decide: 1 and 1 give 3, 1 and 0 give 2, 0 and 1 give 5, anything else 1;
     * a fourth character of 1 overrides all with 4. A tip of x10 gives 2, x101 gives 4.
     */
    public int getModel(String event) {
        int showtime = 1;
        String date = event.substring(1, 2);
        String time = event.substring(2, 3);
        String manul;
        if (event.length() > 3) {
            manul = event.substring(3, 4);
        } else {
            manul = "0";
        }

        if (date.equals("1") && time.equals("1")) {
            showtime = 3;
        } else if (date.equals("1") && time.equals("0")) {
            showtime = 2;
        } else if (date.equals("0") && time.equals("1")) {
            showtime = 5;
        } else {
            showtime = 1;
        }
        if (manul.equals("1")) {
            return 4;
        } else {
            return showtime;
        }
    }

    /**
     * Text between the first underscore and the first dot; throws when either is missing or the
     * dot comes first.
     */
    public String getTip(String str) {
        return str.substring(str.indexOf("_") + 1, str.indexOf("."));
    }


    /**
     * Rounds to nearest by adding 0.5 before truncation: 100 px at density 3 gives 33.8, so 33 dp;
     * dip2px turns 10 dp at density 3 into 30.5, so 30 px.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Sets timeLock for 1.5 s. onFinish clears it, and cancelTimer also clears it when it cancels
     * a running timer.
     */
    private void startTimer() {
        // The timer is built again only after cancelTimer has dropped it; it runs 1.5 s in 0.5 s
        // ticks.
        if(timer == null){
            timer = new MyCountDownTimer(1500, 500);
        }
        timeLock = true;
        timer.start();
    }

    /**
     * Releases the click lock only when a timer existed.
     */
    private void cancelTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
            timeLock = false;
        }
    }
    /**
     * 上下文对象
     */
    private Context mContext;


    /**
     * Regroups listsSource, minus deleted beans, into groupList and childMap, sorts each day,
     * refreshes the calendar and resets the list to the first day. UpdateData schedules it on
     * timerUpdate, and its whole body is posted to the UI thread, which also reads these
     * collections.
     */
    class MKTimerTask extends TimerTask {
        @Override

        public void run() {

            runOnUiThread(new Runnable() {
                public void run() {
                    startProgressDialogDo();
            // Both collections are rebuilt from scratch on each run, on the UI thread that also
            // reads them.
            groupList.clear();
            childMap.clear();
            List<PlayBackBean> playBackBeans = new ArrayList<>();
            playBackBeans.addAll(listsSource);
            //排除已删除的录像
            if (removeMapValue != null && !removeMapValue.isEmpty()) {
                for (PlayBackBean playBackBean : removeMapValue) {
                    for (PlayBackBean backBean : playBackBeans) {
                        if (playBackBean.getPath().equals(backBean.getPath())) {
                            playBackBeans.remove(backBean);
                            break;
                        }
                    }
                }
            }
            for (int i = 0; i < playBackBeans.size(); i++) {
                PlayBackBean playBackBean = playBackBeans.get(i);
                String key = playBackBean.getPath().substring(0, 8);
                if (!groupList.contains(key)) {
                    //如果不包含就往里面添加内容
                    groupList.add(key);
                    ArrayList<PlayBackBean> childArrayList = new ArrayList<>();
                    childArrayList.add(playBackBean);
                    childMap.put(key, childArrayList);
                } else {
                    //如果包含就往里面添加子内容
                    ArrayList<PlayBackBean> childArrayList = childMap.get(key);
                    if (!childArrayList.contains(playBackBean)) {
                        childArrayList.add(playBackBean);
                    }
                }
            }
            selectSort();

            // Already on the UI thread, so runOnUiThread runs this block immediately, after the
            // regrouping above.
            runOnUiThread(new Runnable() {
                public void run() {
                    //设置有数据的天数
                    dc_calendar.setDataAll(groupList);
                    dc_calendar.postInvalidate();
                    //当前默认显示数据的第一条
                    for (Map.Entry entry : childMap.entrySet()) {
                        // The first day of groupList becomes the shown list.
                        if (!groupList.isEmpty() && groupList.get(0).equals(entry.getKey())) {
                            currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                        }
                    }
                    refreshFirstArrow();
                    tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    stopProgressDialog();
                }
            });
                }
            });
        }
    }

    /**
     * Row adapter for one day. getCount, getItem and getView read the activity's currentMapValue
     * field rather than the list passed in, so every caller sets that field before building the
     * adapter; the argument only sizes mChecked.
     */
    class TFPlayListViewAdapter extends BaseAdapter {

        private List<Boolean> mChecked;

        public TFPlayListViewAdapter(ArrayList<PlayBackBean> playBackBeans) {
            if (playBackBeans != null && playBackBeans.size() > 0) {
                mChecked = new ArrayList<>();
                for (int i = 0; i < playBackBeans.size(); i++) {
                    mChecked.add(false);
                }
            }
        }

        @Override
        public int getCount() {
            return currentMapValue == null ? 0 : currentMapValue.size();
        }

        @Override
        public PlayBackBean getItem(int position) {
            return currentMapValue.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one recording row: time label, type icon, edit check box, swipe delete, download
         * controls and the highlight of the playing row. Views are recycled through the ViewHolder
         * tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tf_play, null);
                holder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
                holder.itp_display = (LinearLayout) convertView.findViewById(R.id.itp_display);
                holder.itp_choice_layout = (RelativeLayout) convertView.findViewById(R.id.itp_choice_layout);
                holder.itp_type_select = (CheckBoxSample) convertView.findViewById(R.id.itp_type_select);
                holder.itp_time_iv = (TextView) convertView.findViewById(R.id.itp_time_iv);
                holder.itp_type_iv = (ImageView) convertView.findViewById(R.id.itp_type_iv);
                //重新下载数据
                holder.itp_type_download_layout = (RelativeLayout) convertView.findViewById(R.id.itp_type_download_layout);
                holder.itp_type_download = (ImageView) convertView.findViewById(R.id.itp_type_download);
                holder.progress_bar_wheel = (ProgressWheel) convertView.findViewById(R.id.progress_bar_wheel2);
                holder.tv_delete_view = (TextView) convertView.findViewById(R.id.tv_delete_view);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //获取当前文件实体类对象
            final PlayBackBean playBackBean = currentMapValue.get(position);
            final String path = playBackBean.getPath();
            // Type icon from getModel; type 1 and unknown types share the plain play icon with
            // type 4.
            int model = getModel(getTip(path));

            holder.itp_time_iv.setText(getShortTime(path));
            if (model == 2) {
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_move);
            } else if (model == 3) {
                holder.itp_type_iv.setBackgroundResource(R.drawable.human_move_log_play);
            } else if (model == 4) {
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            } else if (model == 5) {
                holder.itp_type_iv.setBackgroundResource(R.drawable.visible_log);
            } else {
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            }
            //编辑删除模式
            if (editDelete) {
                // In edit mode the swipe menu is closed and the check box reflects mDeletemap,
                // which is keyed by the HH:mm:ss of the path; the slide-in animation runs only
                // until the list scrolls, since onScroll clears firstAnimation.
                holder.sll_main.setCloseDraw();
                holder.itp_choice_layout.setClickable(true);
                if (firstAnimation) {
                    holder.itp_choice_layout.setAnimation(AnimationUtils.makeInAnimation(mContext, true));
                }
                holder.itp_choice_layout.setVisibility(View.VISIBLE);
                if (mDeletemap.get(getShortTime(path)) != null) {
                    holder.itp_type_select.setChecked(true);
                } else {
                    holder.itp_type_select.setChecked(false);
                }

            } else {
                // Shared devices keep the swipe delete closed.
                if (isShareDeviceUid) {
                    holder.sll_main.setCloseDraw();
                } else {
                    holder.sll_main.setOpenDraw();
                }

                holder.itp_choice_layout.setClickable(false);
                if (endAnimation) {
                    holder.itp_choice_layout.setAnimation(AnimationUtils.makeOutAnimation(mContext, false));
                }
                holder.itp_choice_layout.setVisibility(View.GONE);
            }
            //初始化日历控件
            String childTime = path.substring(0, 8);
            // When a row of another day is bound, the calendar jumps to that day;
            // updateCanlendarTime keeps this to once per change of day. Calendar months are
            // 0-based, so a month of 08 is set as 7.
            if (!(mTFPlayRecoderCache.updateCanlendarTime.equals(childTime))) {
                mTFPlayRecoderCache.updateCanlendarTime = childTime;
                int year = Integer.parseInt(path.substring(0, 4));
                int month = Integer.parseInt(path.substring(4, 6));
                int day = Integer.parseInt(path.substring(6, 8));
                month -= 1;
                Calendar instance = Calendar.getInstance();
                instance.set(year, month, day);
                Date time = instance.getTime();
                dc_calendar.setCalendarData(time, day);
                String[] monthArr = dc_calendar.getYearAndmonth().split("-");
                dc_year_tv.setText(monthArr[0] + "");

                if (isZh()) {
                    dc_month_tv.setText(monthArr[1] + "月");
                } else {
                    dc_month_tv.setText(monthArr[1]);
                }
                dc_calendar.setCurrentMonth(monthArr[1]);
            }

            // Each bind installs a listener tied to this row's SwipeListLayout, which keeps at
            // most one row open through sets.
            holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));

            //播放录像
            holder.itp_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // timeLock blocks a second play request for 1.5 s after a click.
                    if (!timeLock && !editDelete) {
                        startTimer();
                        sendPlayMainHandleMessage(position);
                    }
                }
            });
            //勾选待删除项
            holder.itp_type_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click toggles the box itself; checking adds the path to mDeletemap under
                    // its HH:mm:ss key, unchecking removes it.
                    CheckBoxSample checkBox = (CheckBoxSample) v;
                    checkBox.toggle();
                    if (checkBox.isChecked()) {
                        DeleteBean deleteBean = new DeleteBean();
                        deleteBean.delete = true;
                        deleteBean.path = path;
                        mDeletemap.put(getShortTime(path), deleteBean);
                    } else {
                        mDeletemap.remove(getShortTime(path));
                    }

                }
            });
            //重新下载
            holder.itp_type_download_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Starts the download through MainHandler code 4; the layout is clickable only
                    // when MainHandler found no local copy.
                    sendProgressMainHandleMessage();
                }
            });

            holder.tv_delete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is closed and forgotten before the confirmation dialog, whose
                    // callback deletes singlePlayBackBean.
                    holder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    sets.remove(holder.sll_main);
                    singlePlayBackBean = playBackBean;
                    mDeleteTwoWayDialogSingle.show();
                }
            });
            //选中的录像时间显示为蓝色
            if (mTFPlayRecoderCache.showBlueFlag) {
                // Only the playing row of the highlighted day is blue; binding it records its
                // 14-digit start time as recoderName and may ask MainHandler code 6, 2 s later, to
                // refresh its download icon. Every other row hides the download controls.
                if (mTFPlayRecoderCache.selectPos == position) {
                    mTFPlayRecoderCache.recoderName = path.substring(0, 14);
                    holder.itp_time_iv.setTextColor(Color.parseColor("#2dbff1"));
                    sendMainHandleMessageRestart(2000);
                } else {
                    holder.itp_type_download_layout.setClickable(false);
                    holder.itp_type_download.setVisibility(View.GONE);
                    holder.progress_bar_wheel.setVisibility(View.GONE);
                    holder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
                }
            } else {
                holder.itp_type_download_layout.setClickable(false);
                holder.itp_type_download.setVisibility(View.GONE);
                holder.progress_bar_wheel.setVisibility(View.GONE);
                holder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
            }

            return convertView;
        }

        class ViewHolder {
            SwipeListLayout sll_main;
            LinearLayout itp_display;
            RelativeLayout itp_choice_layout;
            CheckBoxSample itp_type_select;
            TextView itp_time_iv;
            ImageView itp_type_iv;
            ImageView itp_type_choice;
            RelativeLayout itp_type_download_layout;
            ImageView itp_type_download;
            ProgressWheel progress_bar_wheel;
            TextView tv_delete_view;
        }
    }

    /**
     * 推送相关参数
     */
    private boolean notitionCall;
    /**
     * Recording data from the launching Intent for a notification start; showData uses them to
     * open and play that recording.
     */
    private String notitionmess;

    /**
     * 广播通知文件参数
     */
    private String notitionnameFile;
    private String notitionmTime;
    private int notitionmpos;
    private int notitionsize;
    private String notitionpath;

    /**
     * 缓存
     */
    private String savenmess;
    private String savenameFile;
    private int savempos;
    private int savesize;
    private String savepath;

    /////////vr模式
    /**
     * vr模式标志位
     */
    private boolean isVRPlay = false;

    /**
     * 倒计时器
     */
    private MyCountDownTimer timer;

    /**
     * Reads MemTotal from the first line of /proc/meminfo, in kB, and stores it divided by
     * 1,000,000: 3,900,000 kB gives 3.9. On an IOException memorySizeTotal stays 0, which makes
     * onCreate choose isHD 0.
     */
    private void getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        long initialMemory = 0;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // 第一行为总内存, 单位 kB
            String firstLine = localBufferedReader.readLine();
            // Splitting "MemTotal:   3900000 kB" on whitespace puts the number at index 1.
            String[] arrayOfString = firstLine.split("\\s+");
            int totalKb = Integer.valueOf(arrayOfString[1]);
            memorySizeTotal = totalKb / 1000.0 / 1000.0;
        } catch (IOException e) {
        }
        Formatter.formatFileSize(getBaseContext(), initialMemory);
    }

    /**
     * Available memory in GiB: bytes divided by 1024 three times.
     */
    private void getAvailMemory() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        memorySizeVival = (double) mi.availMem / 1024.0 / 1024.0 / 1024.0;
        Formatter.formatFileSize(getBaseContext(), mi.availMem);
    }

    /**
     * Tints the status bar with color_startcode_bg and also the navigation bar, except for device
     * models whose name contains one of the listed fragments.
     */
    protected void setTileBarColor() {
        int color = getResources().getColor(vstc.CSAIR.client.R.color.color_startcode_bg);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        if (!Build.MODEL.contains("MX4") && !Build.MODEL.contains("vivo") && !Build.MODEL.contains("MX3")
                && !Build.MODEL.contains("M355") && !Build.MODEL.contains("EVA-AL00")
                && !Build.MODEL.contains("TIT-AL00") && !Build.MODEL.contains("SM-C7000")
                && !Build.MODEL.contains("STF-AL") && !Build.MODEL.contains("LG-L70")
                && !Build.MODEL.contains("VKY-AL0") && !Build.MODEL.contains("AL00") && !Build.MODEL.contains("E5823")) {
            tintManager.setNavigationBarTintEnabled(true);
        } else {
            tintManager.setStatusBarTintResource(0);
        }
        tintManager.setTintColor(color);
    }

    /**
     * True when DualauthenticationData reports the minor-camera permission for the device; such
     * devices get no edit or swipe delete here.
     */
    private boolean isShareDevice(String did) {
        return DualauthenticationData.getInstance().getPermission(did) != null
                && DualauthenticationData.getInstance().getPermission(did).equals("camera_minor");
    }

    /**
     * Starts audio on a new thread: the buffer is cleared first so stale samples are not played,
     * then AudioPlayer starts and audioStart is set.
     */
    private void StartAudio() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    AudioBuffer.ClearAll();
                    audioPlayer.AudioPlayStart();
                    audioStart = true;
                }
            }
        };
        thread.start();
    }

    /**
     * Stops audio on a new thread, then clears the buffer and audioStart.
     */
    private void StopAudio() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    audioPlayer.AudioPlayStop();
                    AudioBuffer.ClearAll();
                    audioStart = false;
                }
            }
        };
        thread.start();
    }

    public void CallBack_PlaybackVideoData(String did, byte[] buf,int h26x, int h, int w,
                                           int fsp, int n, int loginUserChannel,
                                           int timestamp, int width) {
    }

    /**
     * yyyyMMddHHmmss 转成 HH:mm:ss
     */
    public String getShortTime(String str) {
        StringBuffer sb = new StringBuffer();
        // Only the first 14 characters are read, so anything after the timestamp is ignored; a
        // time part of 102133 becomes 10:21:33, and a shorter string throws.
        String timestamp = str.substring(0, 14);
        String year = timestamp.substring(0, 4);
        String month = timestamp.substring(4, 6);
        String day = timestamp.substring(6, 8);
        String hour = timestamp.substring(8, 10);
        String minue = timestamp.substring(10, 12);
        String second = timestamp.substring(12, 14);
        sb.append(hour).append(":").append(minue).append(":").append(second);
        return sb.toString();
    }

    public static void sendPtzControl(int ptzCommand) {
    }

    @Override
    public void backOnStartTrackingTouch() {
    }

    @Override
    public void backOnProgressChanged() {
    }

    @Override
    public void backSurfaceChanged() {
    }

    @Override
    public void backSurfaceDestroyed() {
    }

    @Override
    public void setStartTimeView(String startTime) {

    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
    }
    private  final long TIME = 1500;  
    private  final long INTERVAL = 500;
    /**
     * Click lock: true from initListener until MainHandler code 10 ends the first grouping, and
     * for 1.5 s after each row click.
     */
    private boolean timeLock = false;
    
    /**
     * Portrait height of the playback frame derived from the video aspect by mHandler; -1 until
     * the first frame.
     */
    private int mVideoHeight = -1;
    
    /**
     * On connection the activity registers for stream data and calls awakenLowDevices for the
     * device; with the DB1 extra it also starts the SD card polling and shows a wake-up toast.
     */
    private ServiceConnection connection=new ServiceConnection(){
        
        public void onServiceConnected(ComponentName name, IBinder service) {
        
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
    
            mBridgeService.getPlayBackVideo(ITFPlayActivity.this);
            
            //Wake up before checking the SD Card
            if(getIntent().getBooleanExtra("DB1", false)) {
                LogTools.debug("tf", "MagLowpowerAwakenDevice did="+strDid);
                // SD card status polling starts three seconds after the connection.
                tfCheckHandler.sendEmptyMessageDelayed(2, 3000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ITFPlayActivity.this.mContext, ITFPlayActivity.this.mContext.getResources().getString(R.string.lowpower_wakeup_hint));
                    }
                });
            }
                
            LogTools.debug("common", "Lowpower：awaken low devices did="+strDid);
            DualauthenticationUtils.awakenLowDevices(strDid, 30);
        
        }
        
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    private boolean isLand; // 是否全屏
    private boolean isShareDeviceUid = false;

    /**
     * Click-lock timer: ticks do nothing, and onFinish releases timeLock.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = millisUntilFinished / 1000;  //转换成秒。
        }

        @Override
        public void onFinish() {
            timeLock = false;
        }
    }


    class MyOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Keeps at most one row swiped open: opening a row closes and forgets the rows in sets and
     * adds itself, closing removes it.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }


        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

    /**
     * Returns "ok" when any row for strDid and the given time name has status "ok", otherwise
     * "no"; goToPlay and MainHandler use it to choose between a local copy and the device.
     */
    private String checkDBFileStautsForName(String name) {
        if (dbManager != null)
            dbManager.open();
        List<RecoderDownInfo> listUid = new ArrayList<RecoderDownInfo>();

        listUid = dbManager.searchDataForUid(strDid);

        if (!listUid.isEmpty()) {
            for (RecoderDownInfo info : listUid) {

            }
        }
        List<RecoderDownInfo> listTip = new ArrayList<RecoderDownInfo>();

        listTip = dbManager.searchDataForUidAndName(strDid, name);
        if (!listTip.isEmpty()) {
            for (RecoderDownInfo info : listTip) {
                if (info.status.equals("ok")) {
                    dbManager.close();
                    return "ok";
                }
            }
        }
        dbManager.close();
        return "no";
    }

    /**
     * Deletes the database rows for uid and name when no "<uid>_<name>.mp4" exists in DCIM; a
     * match leaves them.
     */
    private void tfRecorderCheck(String uid, String name) {

        if (dbManager == null)
            return;

        dbManager.open();
        // Stays true unless a matching recorded file is found
        boolean isDelete = true;
        // isDelete ends false only when the loop breaks on a match. If the folder is missing,
        // listFiles returns null, the loop throws, and the catch treats the file as absent.
        try {
            /* 检测已录制的文件 */
            String sdFile = "/DCIM/Eye4";
            File folder = new File(Environment.getExternalStorageDirectory(),
                    sdFile);
            if (!folder.exists())
                ;
            // 得到文件夹里面所有东西
            File[] files = folder.listFiles();
            // 遍历文件夹得到文件
            for (File file2 : files) {
                if (file2.isDirectory()) {

                } else {
                    String videoName = file2.getName();
                    if (videoName.endsWith(".mp4")) {
                        try {

                            String tip = videoName.substring(
                                    videoName.indexOf("_") + 1,
                                    videoName.indexOf("."));

                            String file_uid = videoName.substring(0,
                                    videoName.indexOf("_"));

                            if (file_uid.equals(uid) && tip.equals(name)) {
                                isDelete = false;
                                break;
                            } else {
                                isDelete = true;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            isDelete = true;
        }
        if (isDelete) {
            List<RecoderDownInfo> list = new ArrayList<RecoderDownInfo>();

            list = dbManager.searchDataForUidAndName(uid, name);
            if (!list.isEmpty()) {
                dbManager.deleteDataForUidAndName(uid, name);
            }
        }
        dbManager.close();
    }

    /**
     * Code 1 restarts the device stream from offset 0 with the stored path, size and cache
     * directory; setPPPPMsgNotifyData posts it.
     */
    private Handler p2pHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1://re play
                NativeCaller.StopPlayBack(strDid);
                NativeCaller.StartPlayBack(strDid, mTFPlayRecoderCache.filepath, 0, mTFPlayRecoderCache.totalSize,
                        mTFPlayRecoderCache.CachePath, Tools.getPhoneSDKIntForPlayBack(),isHD);
                break;
            }
        }
    };

    private View viewTFCalendar;
    /**
     * 分页加载
     */
    private final int requestNum = 500;
    // 当前页
    private int currentPageIndex;
    // 总页数
    private int TotalPageSize;
    /**
     * True after a first page whose reported total needs more pages; UpdateData regroups only
     * while it is set.
     */
    private boolean updateFlag = false;
    /**
     * Count of listsSource when loadHandler or LoadMoreData last looked.
     */
    private int size = 0;

    /**
     * Worker thread with its own Looper on which mFileHandler runs all database and folder
     * reconciliation one message at a time, away from the UI thread.
     */
    private class MyFileThread extends Thread{
        @Override
        public void run() {
            Looper.prepare();
            // Every case here runs on the worker thread, not the UI thread. Each case only reads
            // the Bundle keys its sender put in: "name" for FILE_UPDATE and CACLE_UPDATE, "uid" and
            // "time" for MEDIA_ERROR.
            mFileHandler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    case FILE_CHECK:
                        LogTools.debug("tf", "file thread check record db");
                        tfRecorderFileCheckUpdataDB();
                        break;
                    case LIST_CHECK:
                        LogTools.debug("tf", "file thread check list file");
                        tfRecorderListCheckUpdataDB();
                        break;
                    case FILE_UPDATE:
                        Bundle getData3 = msg.getData();
                        String curentRecoderName = getData3.getString("name");
                        updateCurentRecoderDBFile(curentRecoderName);
                        break;
                    case FIRST_UPDATE:
                        LogTools.debug("tf", "file thread first create record db");
                        firstUpdataDB();
                        break;
                    case CACLE_UPDATE:
                        Bundle getData5 = msg.getData();
                        String cacleRecoderName = getData5.getString("name");
                        cacleUpdataFile(cacleRecoderName);
                        break;
                    case AUDIO_CHECK:
                        StartAudio();
                        break;
                    case MEDIA_ERROR:
                        Bundle getData7 = msg.getData();
                        String uid = getData7.getString("uid");
                        String name = getData7.getString("time");
                        tfRecorderFileCheckError(uid, name);
                        break;
                    default:
                        break;
                    }
                }
            };
            // Blocks here until exit or onDestroy quits this looper.
            Looper.loop();
        }
    }
    /**
     * Main-looper handler. Codes 1 and 6 refresh the download icon of the playing row, 3 completes
     * a download, 4 starts one, 5 resets the download state, 10 ends the initial load, 12 shows
     * the list panel and 14 plays a row.
     */
    private class MainHandler extends Handler{
        private MainHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // Code 1 acts only when the shown day holds the playing recording and its row is
                // on screen (updateStatus, kept by the scroll listener).
                if (mTFPlayRecoderCache.showBlueFlag) {
                    if(!mTFPlayRecoderCache.updateStatus){
                        return ;
                    }
                    // getChildAt counts from the first visible row: selectPos 7 with row 5 first
                    // on screen is child 2.
                    if (mTFPlayRecoderCache.selectPos >= atp_listview
                            .getFirstVisiblePosition()
                            && mTFPlayRecoderCache.selectPos <= atp_listview
                                    .getLastVisiblePosition()) {
                        View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
                                - atp_listview.getFirstVisiblePosition());
                        mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
                        mTFPlayRecoderCache.type_download = (ImageView) vfile
                                .findViewById(vstc.CSAIR.client.R.id.itp_type_download);
                        mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
                                .findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
                        // A local copy shows the loaded icon and disables the download button;
                        // otherwise the button is enabled. A download state of 3 is reset to 0
                        // here.
                        if(!isJPEG){
                            String dbStauts = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                            }
                            if(mTFPlayRecoderCache.type_progress_bar_wheel != null){
                                mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                            }
                            if(mTFPlayRecoderCache.type_download != null){
                                mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                            }
                            if(dbStauts.equals("ok")){
                                if (mTFPlayRecoderCache.type_download_layout != null){
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                }
                                if (mTFPlayRecoderCache.type_download != null){
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_loaded);
                                }
                            }else{
                                if (mTFPlayRecoderCache.type_download_layout != null){
                                    mTFPlayRecoderCache.type_download_layout.setClickable(true);
                                }
                                if (mTFPlayRecoderCache.type_download != null){
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_download);
                                }
                            }
                        }else{
                            if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
                                mTFPlayRecoderCache.type_progress_bar_wheel
                                        .setVisibility(View.GONE);
                            }
                            if (mTFPlayRecoderCache.type_download != null) {
                                mTFPlayRecoderCache.type_download
                                        .setVisibility(View.GONE);
                            }
                            if (mTFPlayRecoderCache.type_download_layout != null) {
                                mTFPlayRecoderCache.type_download_layout
                                .setClickable(false);
                            }
                        }
                    }
                }
                break;
            // Same as code 1, except that a running download keeps the progress wheel, and a row
            // that now has an "ok" database entry ends the download state.
            case 6:
                if (mTFPlayRecoderCache.showBlueFlag) {
                    if(!mTFPlayRecoderCache.updateStatus){
                        return ;
                    }
                    if (mTFPlayRecoderCache.selectPos >= atp_listview
                            .getFirstVisiblePosition()
                            && mTFPlayRecoderCache.selectPos <= atp_listview
                                    .getLastVisiblePosition()) {
                        View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
                                - atp_listview.getFirstVisiblePosition());
                        mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
                        mTFPlayRecoderCache.type_download = (ImageView) vfile
                                .findViewById(vstc.CSAIR.client.R.id.itp_type_download);
                        mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
                                .findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
                        if(!isJPEG){
                            String dbStauts = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            if(dbStauts.equals("ok")){
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                            }
                            if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
                                // download still running: keep the progress wheel shown
                                if (mTFPlayRecoderCache.type_download_layout != null){
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                }
                                if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
                                    mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
                                }
                                if (mTFPlayRecoderCache.type_download != null) {
                                    mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
                                }
                            }else{
                                if(mTFPlayRecoderCache.type_progress_bar_wheel != null){
                                    mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                                }
                                if(mTFPlayRecoderCache.type_download != null){
                                    mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                                }
                                if(dbStauts.equals("ok")){
                                    if (mTFPlayRecoderCache.type_download_layout != null){
                                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                    }
                                    if (mTFPlayRecoderCache.type_download != null){
                                        mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_loaded);
                                    }
                                }else{
                                    if (mTFPlayRecoderCache.type_download_layout != null){
                                        mTFPlayRecoderCache.type_download_layout.setClickable(true);
                                    }
                                    if (mTFPlayRecoderCache.type_download != null){
                                        mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_download);
                                    }
                                }
                            }
                        }else{
                            if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
                                mTFPlayRecoderCache.type_progress_bar_wheel
                                        .setVisibility(View.GONE);
                            }
                            if (mTFPlayRecoderCache.type_download != null) {
                                mTFPlayRecoderCache.type_download
                                        .setVisibility(View.GONE);
                            }
                            if (mTFPlayRecoderCache.type_download_layout != null) {
                                mTFPlayRecoderCache.type_download_layout
                                .setClickable(false);
                            }
                        }
                    }
                }
                break;
            // Download finished: the row shows the loaded icon when visible and updateStatus is
            // set, and the worker records the file through FILE_UPDATE; a toast and the result
            // dialog follow even when the row is off screen.
            case 3:
                if(mTFPlayRecoderCache.selectPos >= atp_listview
                        .getFirstVisiblePosition()
                        && mTFPlayRecoderCache.selectPos <= atp_listview
                                .getLastVisiblePosition()){
                    View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
                            - atp_listview.getFirstVisiblePosition());
                    mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
                    mTFPlayRecoderCache.type_download = (ImageView) vfile
                            .findViewById(vstc.CSAIR.client.R.id.itp_type_download);
                    mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
                            .findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
                    mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                    if(mTFPlayRecoderCache.updateStatus){
                        if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
                            mTFPlayRecoderCache.type_progress_bar_wheel
                                    .setVisibility(View.GONE);
                        }
                        if (mTFPlayRecoderCache.type_download != null) {
                            mTFPlayRecoderCache.type_download
                                    .setVisibility(View.VISIBLE);
                            mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_loaded);
                        }
                    }
                }
                // A new Message is built each time, because a sent Message must not be reused. Its
                // "name" key is what the worker's FILE_UPDATE case reads.
                Message cmsg = new Message();
                Bundle data = new Bundle();
                data.putString("name", mTFPlayRecoderCache.recoderName);
                cmsg.setData(data);
                cmsg.what = FILE_UPDATE;
                mFileHandler.sendMessage(cmsg);
                Toast.makeText(mContext,
                        getResources().getString(R.string.susave_video_to_sd),
                        Toast.LENGTH_LONG).show();
                if (resultDialog != null) {
                    resultDialog
                            .showDialog(6, true);
                }
                break;
            // Start of a download: state 3, wheel shown and reset, button hidden, then the stream
            // is recorded into a local MP4. Nothing starts when the row is off screen.
            case 4:
                if(mTFPlayRecoderCache.selectPos >= atp_listview
                        .getFirstVisiblePosition()
                        && mTFPlayRecoderCache.selectPos <= atp_listview
                                .getLastVisiblePosition()){
                    View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
                            - atp_listview.getFirstVisiblePosition());
                    mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
                    mTFPlayRecoderCache.type_download = (ImageView) vfile
                            .findViewById(vstc.CSAIR.client.R.id.itp_type_download);
                    mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
                            .findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
                    mTFPlayRecoderCache.showRecoderStatusDownload = 3;
                    if (mTFPlayRecoderCache.type_download_layout != null){
                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                    }
                    if (mTFPlayRecoderCache.type_download != null) {
                        mTFPlayRecoderCache.type_download
                                .setVisibility(View.GONE);
                    }
                    if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
                        mTFPlayRecoderCache.type_progress_bar_wheel
                                .setVisibility(View.VISIBLE);
                        mTFPlayRecoderCache.type_progress_bar_wheel.resetCount();
                    }
                    tfRecorderToFile();
                }
                break;
            // Download reset: state 0, wheel hidden, download icon shown but not clickable.
            case 5:
                if(mTFPlayRecoderCache.selectPos >= atp_listview
                        .getFirstVisiblePosition()
                        && mTFPlayRecoderCache.selectPos <= atp_listview
                                .getLastVisiblePosition()){
                    View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
                            - atp_listview.getFirstVisiblePosition());
                    mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
                    mTFPlayRecoderCache.type_download = (ImageView) vfile
                            .findViewById(vstc.CSAIR.client.R.id.itp_type_download);
                    mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
                            .findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
                    mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                    if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
                        mTFPlayRecoderCache.type_progress_bar_wheel
                                .setVisibility(View.GONE);
                    }
                    if(mTFPlayRecoderCache.type_download_layout != null){
                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                    }
                    if (mTFPlayRecoderCache.type_download != null) {
                        mTFPlayRecoderCache.type_download
                                .setVisibility(View.VISIBLE);
                        mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_download);
                    }
                }
                break;
            // Initial load done: the progress dialog closes and the click lock set in initListener
            // is released.
            case 10:
                stopProgressDialog();
                timeLock = false;
                break;
            // Posted 50 ms after a calendar pick to return to the list panel.
            case 12:
                onSwitchCalender(false, false);
                break;
            // Plays the row at the given position of currentMapValue, in the same way as
            // onItemClick.
            case 14:
                Bundle getData = msg.getData();
                int pos = getData.getInt("position");
                PlayBackBean bean = currentMapValue.get(pos);
                String playPath = bean.getPath();
                String playNameOld = playPath.substring(0, 14);
                String playName = playNameOld.substring(0,8);
                String playtime = getShortTime(playPath);
                int playSize = bean.getSize();
                // same item already selected: nothing to switch
                if(pos == mTFPlayRecoderCache.selectPos){
                    if(mTFPlayRecoderCache.selectTime.equals(playtime)){
                        return ;
                    }
                }
                // The target is cached before the download check, so confirming dialog 7 can play
                // it afterwards.
                mTFPlayRecoderCache.switchPlay = true;
                mTFPlayRecoderCache.cacheMess = playNameOld;
                mTFPlayRecoderCache.cacheName = playName;
                mTFPlayRecoderCache.cachePath = playPath;
                mTFPlayRecoderCache.cacheTime = playtime;
                mTFPlayRecoderCache.cachePos = pos;
                mTFPlayRecoderCache.cacheSize = playSize;
                if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
                    exitLoginDialog.showDialog(7);
                    return ;
                }
                goToPlay(playPath , playNameOld , playSize ,pos ,playName ,playtime);
                break;
            default:
                break;
            }
        }
    }

    /**
     * loadHandler codes: FIRST_PARAMS when the first page is complete, DELETES to regroup after a
     * day emptied; the senders pass the literal values 1 and 2.
     */
    private final int FIRST_PARAMS = 1;
    private final int DELETES = 2;
    private final int SECOND_PARAMS = 3;

    /**
     * Total file count reported by the device.
     */
    private int fileTFCount;

    /**
     * Schedules MKTimerTask one second later to regroup everything received so far, but only while
     * updateFlag is set; when no further pages are expected the flag is cleared, so later calls do
     * nothing.
     */
    private void UpdateData() {
        if(updateFlag){
            LogTools.debug("tf","size="+listsSource.size());
            if(size < fileTFCount && (currentPageIndex+1) < TotalPageSize){
                timerUpdate.schedule(new MKTimerTask(), 1000);
            }else{
                updateFlag = false;
                timerUpdate.schedule(new MKTimerTask(), 1000);
            }
        }
    }
    /**
     * 删除文件集合
     */

    Map<String,DeleteBean> mDeletemap = new HashMap<String,DeleteBean>();
    /**
     * 左右滑动ListView item效果 可用来重置所有SwipeListLayout的效果
     */
    private Set<SwipeListLayout> sets = new HashSet<SwipeListLayout>();

    /**
     * 记录时分秒的时间
     */
    private int old_days = 0;
    private int old_hours = 0;
    private int old_mins = 0;
    private int old_secs = 0;
    private int old_months = 0;
    private int old_years = 0;

    /**
     * What code of mFileHandler; it equals MEDIAPLAY's value but goes to a different handler.
     */
    private static final int MEDIA_ERROR = 0x07;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private SurfaceViewLayout.MediaPlayViewCallBack mediaPlayView;
    private SurfaceView meidaPlayersurfaceVIew;
    private MediaPlayerModel mediaPlayerModel;// 视频播放控制者

    /**
     * 内存部分
     */
    private double memorySizeTotal;
    /**
     * Available memory in GiB, filled by getAvailMemory.
     */
    private double memorySizeVival;

    /**
     * Handles file pages on the main looper. FIRST_PARAMS groups the first page: when the reported
     * total needs more pages it groups a copy and asks for the next page, otherwise it groups
     * everything. If the first page brings 500 of 1200 files in 3 pages, those 500 are grouped and
     * page 1 is requested; later pages go through LoadMoreData and are grouped when MKTimerTask or
     * UpdateMoreData regroups.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FIRST_PARAMS:
                size = listsSource.size();
                LogTools.debug("tf", "loadHandler first load size="+size);
                
                // more pages left: show what is loaded and request the next page
                if (size < fileTFCount && currentPageIndex + 1 < TotalPageSize) {
                    // More files and pages remain: the first page is shown now and the next one
                    // requested.
                    currentPageIndex++;
        
                    if(listsFirst==null) listsFirst = new ArrayList<PlayBackBean>();
                    else listsFirst.clear();
                    listsFirst.addAll(listsSource);
                    
                    // Grouping a copy keeps the loop bound fixed while later results are appended
                    // to listsSource.
                    dealData(listsFirst.size(), listsFirst);
                    updateFlag = true;
                    NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, requestNum);
                } else
                    dealData(size, listsSource);
            break;

            // The day to show after a delete emptied the current one, taken from
            // refreshDelateArrow.
            case DELETES:
                Bundle b = msg.getData();
                String filePath = b.getString("time");
                b.getString("time", "no");
        
                UpdateMoreData(filePath);
    
            break;
    
            default:
                break;
            }
        }
    };
    /**
     * Single timer thread for MKTimerTask; onDestroy cancels it.
     */
    private Timer timerUpdate = new Timer();

    /**
     * Download progress callback; percentage runs from 0 to 1. At exactly 1 a pending reset (code
     * 5) is removed and completion (code 3) is posted. The wheel gets percentage times 1,000,000
     * divided by 2777: 0.5 gives 180 and 1 gives 360.
     */
    public void CallBack_Activity_TFCardRecord(String did, float percentage, int status) {
        if(percentage == 1.0f){
            mMainHandler.removeMessages(5);
            Message message = new Message();
            message.what = 3;
            mMainHandler.sendMessage(message);
        }
        mTFPlayRecoderCache.downloadSize = (int) (percentage * 1000000);
        int progress = mTFPlayRecoderCache.downloadSize/2777;
       if (mTFPlayRecoderCache.type_progress_bar_wheel != null)
            mTFPlayRecoderCache.type_progress_bar_wheel.setProgress(progress);
    }


    /**
     * Seconds since the epoch to HH:mm:ss; the int overload below gives the full date and time.
     */
    private String TimeStamp2Date(String timestampString) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
    }

    private String TimeStamp2Date(int timestampString) {
        Long timestamp = ((long) timestampString) * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone into whole seconds since the epoch as
     * text, or an empty string when parsing fails.
     */
    private String Date2TimeStamp(String data_string) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String timestamp = "";
        try {
            long l = simpleDateFormat.parse(data_string).getTime();
            timestamp = String.valueOf(l / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }


    /**
     * Stream data from the device. Types 100, 1000, -1 and -2 are status events that set
     * playStatus 1 to 4 and post setHandler codes 3, 4 (one second later), 5 and 6. Type 6 is
     * audio for AudioBuffer. Every other type is a video frame: type 3 goes to mHandler as a JPEG
     * frame (code 2), the rest as a YUV frame (code 1), with types 16 and 17 marking H.265.
     */
    public void CallBack_Activity_TFCardPlayback(String did, byte[] data, int type, int len,
                                                 int width, int height, int timestamp, float duration, float pos) {
        atp_loading_linear.getVisibility();
        if (type == 100) {
            mTFPlayRecoderCache.playStatus = 1;
            setHandler.sendEmptyMessage(3);
        } else if (type == 1000) {
            mTFPlayRecoderCache.playStatus = 2;
            setHandler.sendEmptyMessageDelayed(4, 1000);
        } else if (type == -1) {
            mTFPlayRecoderCache.playStatus = 3;
            setHandler.sendEmptyMessage(5);
        } else if (type == -2) {
            mTFPlayRecoderCache.playStatus = 4;
            setHandler.sendEmptyMessage(6);
        } else if (type == 6) {
            CustomBufferHead customBufferHead = new CustomBufferHead();
            CustomBufferData customBufferData = new CustomBufferData();

            customBufferHead.length = len;
            customBufferHead.startcode = 0x00ff00ff;

            customBufferData.head = customBufferHead;
            customBufferData.data = data;
            AudioBuffer.addData(customBufferData);

            // Audio starts through the worker only for a stream, not a local MP4, and only while
            // it is not already running.
            if(!mTFPlayRecoderCache.playChoiceFlag && !audioStart){
                mFileHandler.sendEmptyMessage(AUDIO_CHECK);
            }
        } else {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("height", height);
            bundle.putInt("width", width);
            bundle.putInt("len", len);
            bundle.putInt("time", timestamp);
            bundle.putFloat("pos", duration);
            bundle.putFloat("cachePOS", pos);

            // The frame bytes travel in obj and the sizes and positions in the Bundle that
            // mHandler reads.
            message.obj = data;
            message.setData(bundle);

            if (type == 3) {
                h264Orh265 = false;
                message.what = 2;
            } else {
                message.what = 1;
                if (type == 0 || type == 1) {
                    h264Orh265 = false;
                } else if (type == 16 || type == 17) {
                    h264Orh265 = true;
                } else {
                    h264Orh265 = false;
                }
            }

            // Frames pass only while playStatus is 1 to 4; with 0, queued frames are removed
            // instead.
            if(mTFPlayRecoderCache.playStatus == 1||mTFPlayRecoderCache.playStatus == 2
                    || mTFPlayRecoderCache.playStatus == 3||mTFPlayRecoderCache.playStatus == 4){
                mHandler.sendMessage(message);
            }else{
                mHandler.removeMessages(1);
                mHandler.removeMessages(2);
            }
        }
    }

    /**
     * Status notice from the bridge for this device: type 0 with param 11 restarts the stream
     * through p2pHandler, replacing any pending restart; type 0 with param 2 requests the current
     * page of the file list again.
     */
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        if (did.equals(strDid) && type == 0 && param == 11) {
            p2pHandler.removeMessages(1);
            p2pHandler.sendEmptyMessage(1);
        }

        if (did.equals(strDid) && type == 0 && param == 2) {
            NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);
        }

    }
    private long startTimeM;
    private long VrSleepTimeM = 0L;


    private boolean startfLAGM = false;
    private long startTime = 0L;
    private long VrSleepTime = 0L;
    private boolean startfLAG = false;
    /**
     * Draws one stream frame on the main thread and updates the seek bar, cache bar, clock and
     * frame height.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b=msg.getData();
            try {
                
                mTFPlayRecoderCache.videodata = (byte[]) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            int width = b.getInt("width");
            int height = b.getInt("height");
            mTFPlayRecoderCache.videoDataLen = b.getInt("len");
            int showTime = b.getInt("time");
            float pos = b.getFloat("pos");
            float cachePOS = b.getFloat("cachePOS");
            
            // While the user drags (trackPos) the bar is left alone. pos is the played fraction:
            // 0.25 gives 2500 of 10000.
            if(!mTFPlayRecoderCache.trackPos){
            
            //receiveSize 0~10000
            mTFPlayRecoderCache.receiveSize = (int)(pos * 10000);
            
            if(mTFPlayRecoderCache.receiveSize <= mTFPlayRecoderCache.progressTotal){
                // After a seek, setProgress differs from its backup: the bar does not move until
                // playback reaches the chosen point, then the backup catches up and normal updates
                // resume.
                if(mTFPlayRecoderCache.setProgress != mTFPlayRecoderCache.setProgressBackup){
                    if(mTFPlayRecoderCache.setProgress <= mTFPlayRecoderCache.receiveSize){
                        atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
                        mTFPlayRecoderCache.setProgressBackup = mTFPlayRecoderCache.setProgress;
                    }
                }else{
                    atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
                }
            }
            }
                
            mTFPlayRecoderCache.isRefPro = true;
            mTFPlayRecoderCache.cacheReceive = (int)(cachePOS * 10000);
            if(mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal)atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
            
            // firstTime is the first non-zero frame timestamp; the clock shows start time plus the
            // distance from it, and a timestamp that goes backwards becomes the new base.
            if (mTFPlayRecoderCache.firstTime == 0 && showTime != 0) {
                mTFPlayRecoderCache.firstTime = showTime;
            }
            if (showTime > 0 && showTime - mTFPlayRecoderCache.firstTime > 0 && mTFPlayRecoderCache.firstTime > 0) {
                String str = showTimeShort(showTime - mTFPlayRecoderCache.firstTime);
                if(!str.equals(atp_play_time_tv.getText().toString()))atp_play_time_tv.setText(str);
            } else if (showTime > 0 && showTime - mTFPlayRecoderCache.firstTime < 0 && mTFPlayRecoderCache.firstTime > 0) {
                mTFPlayRecoderCache.firstTime = showTime; // base time
            }
            if(mPlayViewImageHolder == null)mPlayViewImageHolder = new PlayViewImageHolder(ITFPlayActivity.this);
            if(mPlayViewImageHolder != null)mPlayViewImageHolder.onReLayout();
        
            // Size of a YUV 4:2:0 frame, one and a half bytes per pixel: 1280 x 720 gives
            // 1,382,400.
            int buffersize = width * height * 3 / 2;
            // 2: JPEG frame, no resize of the video area
            if (msg.what != 2) {
                try {
                    
                    // Portrait frame height from the video aspect: a 1080 px wide frame with 1280
                    // x 720 video gets 607 px, and video that is not wider than tall gets 200 dp.
                    // A zero width throws and is caught.
                    int w = atp_topwhole_frame.getWidth();
                    int h = w * height / width;
                    if(h < w && height < width){
                        if(!isLand && mVideoHeight != h){
                            mVideoHeight = h;
                            LinearLayout.LayoutParams linear_params = (LinearLayout.LayoutParams) atp_topwhole_frame.getLayoutParams();
                            linear_params.height = h;
                            atp_topwhole_frame.setLayoutParams(linear_params);
                        }
                    }else{
                        if(!isLand && mVideoHeight != h){
                            
                            mVideoHeight = ScreenUtils.dipConvertPx(mContext, 200);
                            LinearLayout.LayoutParams linear_params = (LinearLayout.LayoutParams) atp_topwhole_frame.getLayoutParams();
                            linear_params.height = mVideoHeight;
                            atp_topwhole_frame.setLayoutParams(linear_params);
                        }
                    }	
                } catch (ArithmeticException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    
            switch (msg.what) {
            case 1: // YUV frame
                if(isJPEG){
                    isJPEG = false;
                }
                requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false,false, false);	
                PPPManager.VideoFrame vf = new PPPManager.VideoFrame();
                vf.videoBuffer = mTFPlayRecoderCache.videodata;
                vf.width = width;
                vf.height = height;
                vf.h264Data = 1;
                vf.length = buffersize;
                vf.sampleTime = showTime;
                atp_play_fragment.displayVideoFrame(vf);
                // Unless the user pressed pause or play (trackPlay), each frame marks the stream
                // playing and sets the button icon.
                if(!mTFPlayRecoderCache.trackPlay){
                    mTFPlayRecoderCache.isPlaying = true;
                    fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_play);
                }
                
                break;
            case 2: // JPEG frame

                if(!isJPEG){
                    isJPEG = true;
                }
                requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false,false, true);
                mPlayVideoImageFragment.setViewVisible(true);
                // The JPEG is scaled to screen width, with a 4:3 height in portrait (1080 px wide
                // gives 810) and the full screen in landscape. A failed decode skips the frame.
                Bitmap b1 = BitmapFactory.decodeByteArray(mTFPlayRecoderCache.videodata, 0, mTFPlayRecoderCache.videoDataLen);
                if (b1 == null)return;
                int width1 = getWindowManager().getDefaultDisplay().getWidth();
                int height1 = getWindowManager().getDefaultDisplay().getHeight();
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    //竖屏模式
                    bitmap = Bitmap.createScaledBitmap(b1, width1, width1 *3/4, true);
                } else if (getResources().getConfiguration()
                        .orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bitmap = Bitmap.createScaledBitmap(b1, width1, height1, true);
                }
                mPlayVideoImageFragment.displayVideoBitmap(bitmap);
                
                
                if(!mTFPlayRecoderCache.trackPlay){
                    mTFPlayRecoderCache.isPlaying = true;
                    fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_play);
                }
                break;
            case 3: // VR YUV frame
                if(isJPEG){
                    isJPEG = false;
                }
                requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false,false, false);	
                PPPManager.VideoFrame vrFrame = new PPPManager.VideoFrame();
                vrFrame.videoBuffer = mTFPlayRecoderCache.videodata;
                vrFrame.width = width;
                vrFrame.height = height;
                vrFrame.h264Data = 1;
                vrFrame.length = buffersize;
                vrFrame.sampleTime = showTime;
                atp_play_fragment.displayVrFrame(vrFrame);
                if(!mTFPlayRecoderCache.trackPlay){
                    mTFPlayRecoderCache.isPlaying = true;
                    fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_play);
                }
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Stream status handler on the main looper, fed by CallBack_Activity_TFCardPlayback and the
     * seek bar.
     */
    private Handler setHandler = new Handler() {
        public void handleMessage(Message msg) {
            LogTools.print("msg.what="+msg.what);
            switch (msg.what) {
            // Ends seek tracking, 2 s after a drag was released, so frames move the bar again.
            case 1:
                mTFPlayRecoderCache.trackPos = false;
                break;
            case 3://playback finished
                // A running download is reset 1 s later through MainHandler code 5.
                if(mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                    Message m = new Message();
                    m.what = 5;
                    mMainHandler.sendMessageDelayed(m, 1*1000L);
                }
                // The end of the stream releases audioLock, marks it finished for the play button,
                // fills both bars, stops audio and leaves full screen.
                mTFPlayRecoderCache.audioLock = false;
                mTFPlayRecoderCache.playReceive = true;
                atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
                atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
                mTFPlayRecoderCache.isPlaying = false;
                fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
                StopAudio();
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    onOptionsFullScreen();
                }
                break;
            case 4://stop playback, restore the record schedule and show the low configuration notice
                setHandler.removeMessages(4);
                NativeCaller.StopPlayBack(strDid);
                NativeCaller.TransferMessage(strDid, "set_recordsch.cgi?record_chnl="+1+"&loginuse="+"admin"+"&loginpas="+strPwd+
                "&user="+"admin"+"&pwd="+strPwd, 1);
                StopAudio();
                // All player views are hidden and the HD area shows the low-configuration text
                // instead.
                atp_playbottom_relative.setVisibility(View.GONE);
                atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false,strDid);
                videoWrapperimage.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder != null)mPlayViewImageHolder.hideImageView();
                atp_loading_linear.setVisibility(View.GONE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                setVisiHd(true, false, getResources().getString(R.string.DVlowConfigureRemind));
                break;
            // Same ending as code 3, but without setting the finished flag, so the play button
            // resumes instead of restarting.
            case 5:
                if(mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                    Message m = new Message();
                    m.what = 5;
                    mMainHandler.sendMessageDelayed(m, 1*1000L);
                }
                
                atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
                atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
                mTFPlayRecoderCache.isPlaying = false;
                fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
                StopAudio();
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    onOptionsFullScreen();
                }
                
                break;
            case 6://connection failed
                if(mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                    Message m = new Message();
                    m.what = 5;
                    mMainHandler.sendMessageDelayed(m, 1*1000L);
                }
                // Fills the bars, stops audio, hides the player and shows the connection failure
                // text, then leaves full screen.
                atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
                atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
                mTFPlayRecoderCache.isPlaying = false;
                fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
                StopAudio();
                atp_playbottom_relative.setVisibility(View.GONE);
                atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false,strDid);
                videoWrapperimage.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder != null)mPlayViewImageHolder.hideImageView();
                atp_loading_linear.setVisibility(View.GONE);
                mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                setVisiHd(true, false, getResources().getString(R.string.connect_failed));
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    onOptionsFullScreen();
                }
                break;
            }
        }
    };

    /**
     * Binds BridgeService, registers this activity for SD card and playback callbacks, shows the
     * progress dialog and requests page 0 of the file list, then wires every listener and dialog
     * callback.
     */
    private void initListener() {

        Intent service = new Intent(this, BridgeService.class);
        // BIND_AUTO_CREATE creates the service when it is not running; the connection then
        // registers the playback listener.
        bindService(service, connection, Context.BIND_AUTO_CREATE);
        BridgeService.setSDCardInterface(this);

        startProgressDialog();
        // Row clicks stay locked until MainHandler code 10 ends the initial load.
        timeLock = true;
        // bridgeService注册设置回调
        BridgeService.setPlayBackTFInterface(this);
        // 回放录像列表
        LogTools.debug("tf", "request recoder data");
        // First page request; each file comes back through callBackRecordFileSearchResult.
        NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);

        dc_cancel_iv.setOnClickListener(this);
        dc_left_arrow_layout.setOnClickListener(this);
        dc_left_arrow_iv.setOnClickListener(this);

        dc_right_arrow_layout.setOnClickListener(this);
        dc_right_arrow_iv.setOnClickListener(this);

        // 删除的回调事件
        mDeleteTwoWayDialog.setExitLoginCallback(new ExitLoginCallBack() {
            // Batch delete. selectAll is judged before anything is removed. Each checked entry is
            // matched by path, removed from the shown list and the day's list, remembered in
            // removeMapValue and deleted on the device; the break after remove leaves the loop
            // before the iterator advances. Edit mode then ends, and an emptied day is replaced by
            // its neighbour through DELETES after 1.5 s.
            @Override
            public void exitLogin(int flag, int strid) {
                if (flag == 1) {
                    // 取消
                } else if (flag == 2) {
                    // 删除多条录像，判断是否全选
                    boolean selectAll = false;// 全选
                    if (mDeletemap.size() == currentMapValue.size()) {
                        selectAll = true;
                    } else {
                        selectAll = false;
                    }
                    // 删除所选择的录像,currentMapValue当前展示的数据
                    for (Map.Entry<String, ITFPlayActivity.DeleteBean> entry : mDeletemap.entrySet()) {
                        for (PlayBackBean bean : currentMapValue) {
                            if (entry.getValue().path.equals(bean.getPath())) {
                                currentMapValue.remove(bean);
                                removeMapValue.add(bean);
                                childMap.get(groupList.get(currentIndex)).remove(bean);
                                NativeCaller.TransferMessage(strDid, "del_file.cgi?name=" + bean.getPath()
                                        + "&loginuse=admin&loginpas=" + strPwd + "&user=admin&pwd="
                                        + strPwd, 1);
                                break;
                            }
                        }
                    }
                    mDeletemap.clear();
                    setEditItem();
                    // 当前列表数据为空,刷新左右箭头数据
                    if (selectAll && currentMapValue.isEmpty()) {
                        startProgressDialogDo();
                        String stime = refreshDelateArrow();
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("time", stime);
                        message.setData(bundle);
                        message.what = 2;
                        loadHandler.sendMessageDelayed(message, 1500);

                    } else {
                        if (tfPlayListViewAdapter != null) {
                            tfPlayListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // 单条录像删除的回调事件
        mDeleteTwoWayDialogSingle.setExitLoginCallback(new ExitLoginCallBack() {
            // Single delete. If the recording is the one playing, any download is reset, both
            // players stop, the player views are hidden, and editDeletePlay makes the next play
            // start with playStatus 1. The file is then deleted on the device and from the lists,
            // and an emptied day is replaced by its neighbour after 1.5 s.
            @Override
            public void exitLogin(int flag, int strid) {
                if (flag == 1) {
                    // 取消
                } else if (flag == 2) {
                    if (mTFPlayRecoderCache.playFlag) {// 当前视频处于播放状态
                        if (mTFPlayRecoderCache.filepath.equals(singlePlayBackBean.getPath())) {
                            // 结束下载
                            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                                mMainHandler.sendEmptyMessage(5);
                            }
                            NativeCaller.StopPlayBack(strDid);
                            mediaPlayerModel.playStop();
                            atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
                            atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
                            mTFPlayRecoderCache.isPlaying = false;
                            fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
                            StopAudio();// 停止播放声音
                            mTFPlayRecoderCache.showBlueFlag = false;
                            mTFPlayRecoderCache.selectPos = -1;// 停止播放
                            atp_playbottom_relative.setVisibility(View.GONE);
                            atp_play_time_tv.setVisibility(View.GONE);
                            videoWrapper.setVisibility(View.GONE);
                            atp_play_fragment.setViewVisible(false, strDid);
                            videoWrapperimage.setVisibility(View.GONE);
                            mPlayVideoImageFragment.setViewVisible(false);
                            if (mPlayViewImageHolder != null) {
                                mPlayViewImageHolder.hideImageView();
                            }
                            atp_loading_linear.setVisibility(View.GONE);
                            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                            setVisiHd(true, true, "");
                            editDeletePlay = true;
                        }
                    }
                    NativeCaller.TransferMessage(strDid, "del_file.cgi?name=" + singlePlayBackBean.getPath() + "&loginuse=admin&loginpas=" + strPwd + "&user=admin&pwd=" + strPwd, 1);
                    // 处理删除
                    currentMapValue.remove(singlePlayBackBean);
                    removeMapValue.add(singlePlayBackBean);
                    childMap.get(groupList.get(currentIndex)).remove(singlePlayBackBean);
                    if (currentMapValue.isEmpty()) {
                        startProgressDialogDo();
                        String stime = refreshDelateArrow();
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("time", stime);
                        message.setData(bundle);
                        message.what = 2;
                        loadHandler.sendMessageDelayed(message, 1500);
                    } else {
                        if (tfPlayListViewAdapter != null) {
                            tfPlayListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });


        // Calendar swipes change the month in the same way as the month arrows.
        dc_calendar.setOnItemClickListenerString(new CalendarView.OnItemClickListenerString() {
            @Override
            public void moveTouchRight() {
                String data = dc_calendar.clickRightMonth();
                String[] datas = data.split("-");
                dc_year_tv.setText("" + datas[0]);
                if (isZh() == true) {
                    dc_month_tv.setText(datas[1] + "月");
                } else {
                    dc_month_tv.setText(datas[1]);
                }
                dc_calendar.setCurrentMonth(datas[1]);
            }

            @Override
            public void moveTouchLeft() {
                String data = dc_calendar.clickLeftMonth();
                String[] datas = data.split("-");
                dc_year_tv.setText("" + datas[0]);
                if (isZh() == true) {
                    dc_month_tv.setText(datas[1] + "月");
                } else {
                    dc_month_tv.setText(datas[1]);
                }
                dc_calendar.setCurrentMonth(datas[1]);
            }

            // Calendar pick: y, m and d form a yyyyMMdd key, with a day below 10 padded, so day 4
            // becomes 04; code 12 returns to the list 50 ms later. An unknown day leaves
            // currentIndexResult at its last value.
            @Override
            public void OnItemClick(String y, String m, int d) {

                mMainHandler.sendEmptyMessageDelayed(12, 50);
                String currentClickData = "";
                if (d >= 0 && d < 10) {
                    currentClickData = y + m + "0" + d;
                } else {
                    currentClickData = y + m + d;
                }
                for (int i = 0; i < groupList.size(); i++) {
                    if (currentClickData.equals(groupList.get(i))) {
                        currentIndexResult = i;
                        break;
                    }
                }
                try {
                    String key = groupList.get(currentIndexResult);
                    if (key.equals(mTFPlayRecoderCache.currentClickData)) {
                        mTFPlayRecoderCache.showBlueFlag = true;
                    } else {
                        mTFPlayRecoderCache.showBlueFlag = false;
                    }
                    for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                        if (key.equals(entry.getKey())) {
                            currentMapValue = entry.getValue();
                        }
                    }
                    tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();

                    // 滚动到缓存的播放条目
                    if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                        if (key.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                            atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                        }
                    }
                    currentIndex = currentIndexResult;
                    refreshArrowResult(key.substring(4, 6) + "-" + key.substring(6));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void logcatStart() {
            }
        });

        atp_back_iv.setOnClickListener(this);
        atp_leftarrow_data.setOnClickListener(this);
        atp_leftarrow_iv.setOnClickListener(this);
        atp_rightarrow_iv.setOnClickListener(this);
        atp_data_layout.setOnClickListener(this);
        fpv_pause_iv.setOnClickListener(this);
        imageFullScreen.setOnClickListener(this);
        atp_leftarrow_delete.setOnClickListener(this);
        atp_bottom_choice.setOnClickListener(this);
        atp_bottom_delete.setOnClickListener(this);

        if (!atp_leftarrow_tv.equals(" ")) {
            atp_leftarrow_tv.setOnClickListener(this);
        }
        if (!atp_rightarrow_tv.equals(" ")) {
            atp_rightarrow_tv.setOnClickListener(this);
        }
        atp_title_center_tv.setOnClickListener(this);

        // Seek bar for the device stream.
        atp_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // H.265 recordings cannot be moved while a download is running.
                if (h264Orh265) {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        AutoToast.showText(ITFPlayActivity.this, "正在下载录制，不支持拖动");
                        return;
                    }
                }
                // A seek applies only inside the cached part; setPos is the fraction of it, so
                // 2500 of 5000 cached gives 0.5. A positive result of PlayBackMovePos is applied
                // with SetPlayBackPos, and trackPos ends 2 s later through setHandler code 1.
                int pos = seekBar.getProgress();
                if (pos <= mTFPlayRecoderCache.cacheReceive) {
                    mTFPlayRecoderCache.setProgress = pos;
                    mTFPlayRecoderCache.setPos = (float) mTFPlayRecoderCache.setProgress / mTFPlayRecoderCache.cacheReceive;
                    long position = NativeCaller.PlayBackMovePos(strDid, mTFPlayRecoderCache.setPos);
                    int flag = (int) position;
                    if (flag > 0) {
                        NativeCaller.SetPlayBackPos(strDid, position);
                    }
                }
                setHandler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
                // Starting a drag stops frames from moving the bar, except for H.265 during a
                // download.
                if (h264Orh265) {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {

                    } else {
                        mTFPlayRecoderCache.trackPos = true;
                        setHandler.removeMessages(1);
                    }
                } else {
                    mTFPlayRecoderCache.trackPos = true;
                    setHandler.removeMessages(1);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int arg1, boolean arg2) {
                // The cache bar follows the cache only once a frame of the current recording has
                // arrived (isRefPro).
                if (!mTFPlayRecoderCache.isRefPro) {
                    return;
                }
                if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
                    atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
                }
            }
        });

        // Dragging the list closes any open swipe row; onScroll clears the edit animation flags
        // and records whether the playing row is on screen, which MainHandler codes 1 and 6
        // require.
        atp_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 开始拖动时关闭所有已展开的侧滑菜单
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstAnimation = false;
                endAnimation = false;
                if (mTFPlayRecoderCache.selectPos >= firstVisibleItem && mTFPlayRecoderCache.selectPos <= firstVisibleItem + visibleItemCount - 1) {
                    mTFPlayRecoderCache.updateStatus = true;
                } else {
                    mTFPlayRecoderCache.updateStatus = false;
                }
                int lastInScreen = firstVisibleItem + visibleItemCount;
            }
        });

        // Tapping a row plays it unless it is already the playing one; during a download the
        // target is cached and dialog 7 asks first.
        atp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlayBackBean bean = currentMapValue.get(position);
                String path = bean.getPath();
                String mess = path.substring(0, 14);
                String name = mess.substring(0, 8);
                String time = getShortTime(path);
                int size = bean.getSize();
                // 点击的是当前选中项时不处理
                if (position == mTFPlayRecoderCache.selectPos && mTFPlayRecoderCache.selectTime.equals(time)) {
                } else {
                    mTFPlayRecoderCache.switchPlay = true;
                    mTFPlayRecoderCache.cacheMess = mess;
                    mTFPlayRecoderCache.cacheName = name;
                    mTFPlayRecoderCache.cachePath = path;
                    mTFPlayRecoderCache.cacheTime = time;
                    mTFPlayRecoderCache.cachePos = position;
                    mTFPlayRecoderCache.cacheSize = size;
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        exitLoginDialog.showDialog(7);
                    } else {
                        goToPlay(path, mess, size, position, name, time);
                    }
                }
            }
        });

        /**
         *  录像下载中切换播放时的确认回调
         */
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int progress, int type) {
                // Cancelling scrolls back to the playing row.
                if (progress == 1) {
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
                } else if (progress == 2) {
                    // After confirmation, playback is paused with mode 4. File-handler message CACLE_UPDATE,
                    // carrying the recording name, is posted after 2 s. Then the cached target is
                    // played.
                    NativeCaller.PausePlayBack(strDid, 4);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mTFPlayRecoderCache.recoderName);
                    message.setData(bundle);
                    message.what = CACLE_UPDATE;
                    mFileHandler.sendMessageDelayed(message, 2000);
                    goToPlay(mTFPlayRecoderCache.cachePath,
                            mTFPlayRecoderCache.cacheMess,
                            mTFPlayRecoderCache.cacheSize,
                            mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName,
                            mTFPlayRecoderCache.cacheTime);

                }
            }
        });

        /**
         * 此方法用来整个界面录像回放回退使用
         */
        exitTFRecordDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int progress, int type) {
                // Leaving during a download: cancel scrolls back to the playing row, confirm
                // clears doSdFlag and exits with the pause mode.
                if (progress == 1) {
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
                } else if (progress == 2) {
                    FinalConstants.doSdFlag = false;
                    exit(true, true);
                }
            }
        });
    }

    /**
     * Adds each reported frame length to cacheReceive; goToPlay resets the sum for a new
     * recording.
     */
    private Handler cacheHandler = new Handler() {
        public void handleMessage(Message msg) {
            int oneFramesize =msg.getData().getInt("oneFramesize");
            mTFPlayRecoderCache.cacheReceive = oneFramesize+mTFPlayRecoderCache.cacheReceive;
        }
    };
    /**
     * Starts the player chosen by goToPlay or backPauseBtn, stops everything (code 9), or clears
     * the SDK 22 pause state (code 11).
     */
    private Handler mPlayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The local file name is strDid, an underscore and the 14-digit time, with .mp4.
            case MEDIAPLAY: // hard play
                if(mTFPlayRecoderCache.mediaPlayerDescory) {
                    mTFPlayRecoderCache.mediaPlayerDescory = false;
                }
                mediaPlayerModel.playStop();
                Bundle b = msg.getData();
                String fileName = b.getString("name");
                int startTime = b.getInt("time");
                if (startTime == 0) {
                    goToMediaPlay(strDid +"_"+fileName+".mp4", 0);
                }else {
                    goToMediaPlay(strDid +"_"+fileName+".mp4", startTime);
                }
            break;	
            case NATIVEPLAY: // start playback of a file
                // The local player is stopped before the stream starts, so the two do not run
                // together.
                mediaPlayerModel.playStop();
                Bundle c = msg.getData();
                String filepath = c.getString("path");
                int totalSize = c.getInt("totalSize");
                String cachepath = c.getString("cachePath");
                NativeCaller.StartPlayBack(strDid, filepath, 0, totalSize, cachepath, Tools.getPhoneSDKIntForPlayBack(),isHD);
                break;
                
                
            case 9: // stop all playback
                mediaPlayerModel.playStop();
                StopAudio();
                NativeCaller.StopPlayBack(strDid);
                mHandler.removeCallbacksAndMessages(null);
                break;
            case 11: // hide the loading state of the media player view
                mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(false);
                mediaPlayerSurfaceViewLayout.setProgressBar(false);
                mTFPlayRecoderCache.pause = false;
                break;
            }
        }
    };

    /*********************************
     * 录像回放的数据 end
     ********************************/
    class DeleteBean {
        /**
         * One recording checked for deletion; mDeletemap stores it under the HH:mm:ss of its path.
         */
        private String path;
        private boolean delete;
    }

    /**
     * Shared state of the selection, the player, seeking and the download, created once in
     * initValues and read by all handlers.
     */
    class TFPlayRecoderCache {
        private String filepath;
        private ImageView type_iv;
        private TextView time_iv;
        private RelativeLayout type_download_layout;
        private ImageView type_download;
        private ProgressWheel type_progress_bar_wheel;
        private boolean playFlag = false;
        private boolean isPlaying = false;
        private int receiveSize = 0;
        private int totalSize = 0;
        //磁盘缓存路径
        private String CachePath = FileUtils.getDiskCacheDir(mContext);
        private int cacheReceive = 0;
        private int firstTime = 0;
        private int unixTime = 0;
        private String videotime;
        /**
         * Seek bar maximum; frame positions are fractions times this value.
         */
        private int progressTotal = 10000;
        private int videoDataLen = 0;
        private byte[] videodata = null;
        private float setPos = 0.0f;
        /**
         * Target of the last seek and its backup; equal values mean no seek is waiting to be
         * reached.
         */
        private int setProgress = -1;
        private int setProgressBackup = -1;
        /**
         * Row of the playing recording in its day, -1 when none.
         */
        private int selectPos = -1;
        private String selectTime = "xxxxxxxx";
        /**
         * True when the shown day holds the playing recording.
         */
        private boolean showBlueFlag = false;
        private String currentClickData = "xxxxxxxx";
        private int downloadSize = 0;
        private String recoderName = "x";
        /**
         * Download state: 3 while a download runs, 0 otherwise.
         */
        private int showRecoderStatusDownload = 0;
        private boolean switchPlay = false;
        /**
         * The cache fields hold the last chosen target for replays and for confirming a switch
         * during a download; cacheName starts shorter than 8 characters, so the length checks fail
         * until a choice is made.
         */
        private String cacheMess = "x";
        private int cachePos = -1;
        private String cachePath = "x";
        private String cacheName = "x";
        private String cacheTime = "xxxxxx";
        private int cacheSize = -1;
        private String updateCanlendarTime = "xxxxxxxx";
        private boolean playReceive = false;
        /**
         * True while the user drags the seek bar.
         */
        private boolean trackPos = false;
        private boolean isRefPro = false;
        private boolean trackPlay = false;
        /**
         * Stream state set by status events, 1 to 4; frames pass only in these states.
         */
        private int playStatus = 0;
        /**
         * Set when a surface is created; the next MEDIAPLAY waits one second and clears it.
         */
        private boolean mediaPlayerDescory = false;
        /**
         * True when the current recording plays from a local MP4.
         */
        private boolean playChoiceFlag = false;
        /**
         * True when the local player reported the end of the file.
         */
        private boolean isPlayReceive = false;
        /**
         * Whether the playing row is on screen.
         */
        private boolean updateStatus = false;
        private boolean audioLock = false;
        private int position = 0;
        /**
         * Set by onPause on SDK 22; means the local player was stopped and needs a full restart.
         */
        private boolean pause = false;

        public TFPlayRecoderCache() {
        }
    }

    /**
     * 设置编辑和取消按钮的点击监听事件
     */
    private void setEditItem() {
        // Enters or leaves edit mode. Entering shows the edit bar, clears the checked rows, ends
        // any download, stops both players and hides the player views; leaving restores the layout
        // and sets editDeletePlay so the next play starts fresh. The list is redrawn either way.
        if (tfPlayListViewAdapter == null)
            return;

        if (!editDelete) {
            editDelete = true;
            atp_leftarrow_data.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_data_delete);
            firstAnimation = true;
            atp_leftarrow_delete.setText(com.common.R.string.capture_cancle);
            TranslateAnimation mAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mAnimation.setDuration(1000);
            tf_select_layout.startAnimation(mAnimation);
            tf_select_layout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams) atp_top_linear
                    .getLayoutParams();
            // The top area shrinks by the bar height: 900 px tall with a 120 px bar leaves 780 px.
            ll2.height = atp_top_linear.getHeight()
                    - tf_select_layout.getLayoutParams().height;
            atp_top_linear.setLayoutParams(ll2);
            mDeletemap.clear();

            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3)
                mMainHandler.sendEmptyMessage(5);

            NativeCaller.StopPlayBack(strDid);

            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                mMainHandler.sendEmptyMessage(5);

            }

            mediaPlayerModel.playStop();
            atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
            atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
            mTFPlayRecoderCache.isPlaying = false;
            fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
            StopAudio();
            mTFPlayRecoderCache.showBlueFlag = false;
            mTFPlayRecoderCache.selectPos = -1;

            atp_playbottom_relative.setVisibility(View.GONE);
            atp_play_time_tv.setVisibility(View.GONE);
            videoWrapper.setVisibility(View.GONE);
            atp_play_fragment.setViewVisible(false, strDid);
            videoWrapperimage.setVisibility(View.GONE);
            mPlayVideoImageFragment.setViewVisible(false);
            if (mPlayViewImageHolder != null) {
                mPlayViewImageHolder.hideImageView();
            }
            atp_loading_linear.setVisibility(View.GONE);
            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
            setVisiHd(true, true, "");

        } else {
            editDelete = false;
            RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams) atp_top_linear
                    .getLayoutParams();
            ll2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            atp_top_linear.setLayoutParams(ll2);

            atp_leftarrow_data.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_data);
            endAnimation = true;
            editDeletePlay = true;
            atp_leftarrow_delete
                    .setText(com.common.R.string.main_edit);
            atp_bottom_choice.setText(com.common.R.string.main_select_all);
            TranslateAnimation mAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            mAnimation.setDuration(1000);
            tf_select_layout.startAnimation(mAnimation);
            tf_select_layout.setVisibility(View.GONE);

        }

        if (tfPlayListViewAdapter != null)
            tfPlayListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 设置删除item
     */
    private void setDeleteItem(boolean selectAllChoice, boolean deleteChoice) {
        // Select all toggles between checking every row of the shown day and clearing mDeletemap;
        // delete opens the confirmation only when something is checked.
        if (selectAllChoice) {
            if (!choiceAll) {// 全选
                choiceAll = true;
                atp_bottom_choice.setText(com.common.R.string.cancel_select_all);
                for (int i = 0; i < currentMapValue.size(); i++) {
                    DeleteBean deleteBean = new DeleteBean();
                    deleteBean.delete = true;
                    deleteBean.path = currentMapValue.get(i).getPath();
                    mDeletemap.put(getShortTime(deleteBean.path), deleteBean);
                }
            } else {// 全选取消
                choiceAll = false;
                atp_bottom_choice.setText(com.common.R.string.main_select_all);
                mDeletemap.clear();
            }
            if (tfPlayListViewAdapter != null)
                tfPlayListViewAdapter.notifyDataSetChanged();
        }

        if (deleteChoice) {// 删除
            for (Map.Entry<String, DeleteBean> e : mDeletemap.entrySet()) {
            }

            if (!mDeletemap.isEmpty()) {
                this.mDeleteTwoWayDialog.show();
            }

        }
    }

    /**
     * 点击回调之后，根据类型更新不同的效果
     *
     * @param isPlayback
     *            是否是回放
     * @param isStop
     *            是否是播放状态
     * @param isbRet
     *            是否显示加载中
     * @param isError
     *            是否出错
     * @param isSnapshot
     *            回放状态下，点击截图，屏幕显示截图
     */
    private void requestUpdate(boolean isPlayback, boolean isStop,
            boolean isbRet, boolean isError, boolean isSnapshot) {
        // Sets the player area for one state. isError hides every player view. isStop is the local
        // MP4 case, with the loading indicator only when isPlayback is set. Otherwise it is the
        // stream: isPlayback shows the video area, with loading when isbRet is set, while a
        // running stream shows the play bar unless requestVisi, and the image fragment for
        // snapshots or the video fragment for everything else.
        if (isError) {
            atp_playbottom_relative.setVisibility(View.GONE);
            atp_play_time_tv.setVisibility(View.GONE);
            atp_loading_linear.setVisibility(View.GONE);
            atp_back_iv.setVisibility(View.VISIBLE);
            atp_cameraname_tv.setVisibility(View.VISIBLE);
            videoWrapper.setVisibility(View.GONE);
            videoWrapperimage.setVisibility(View.GONE);
            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
        } else {
            if (isStop) {
                if (isPlayback) {
                    atp_playbottom_relative.setVisibility(View.GONE);
                    atp_play_time_tv.setVisibility(View.GONE);
                    videoWrapper.setVisibility(View.GONE);
                    atp_play_fragment.setViewVisible(false, strDid);
                    videoWrapperimage.setVisibility(View.GONE);
                    mPlayVideoImageFragment.setViewVisible(false);
                    if (mPlayViewImageHolder != null) {
                        mPlayViewImageHolder.hideImageView();
                    }
                    atp_loading_linear.setVisibility(View.VISIBLE);
                    mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
                } else {
                    atp_playbottom_relative.setVisibility(View.GONE);
                    atp_play_time_tv.setVisibility(View.GONE);
                    videoWrapper.setVisibility(View.GONE);
                    atp_play_fragment.setViewVisible(false, strDid);
                    videoWrapperimage.setVisibility(View.GONE);
                    mPlayVideoImageFragment.setViewVisible(false);
                    if (mPlayViewImageHolder != null) {
                        mPlayViewImageHolder.hideImageView();
                    }
                    atp_loading_linear.setVisibility(View.GONE);
                    mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (isPlayback) {
                    atp_playbottom_relative.setVisibility(View.GONE);
                    atp_play_time_tv.setVisibility(View.GONE);
                    mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                    videoWrapperimage.setVisibility(View.GONE);
                    mPlayVideoImageFragment.setViewVisible(false);
                    if (mPlayViewImageHolder != null) {
                        mPlayViewImageHolder.hideImageView();
                    }
                    videoWrapper.setVisibility(View.VISIBLE);
                    atp_play_fragment.setViewVisible(false, strDid);
                    if (isbRet) {
                        atp_loading_linear.setVisibility(View.VISIBLE);
                    } else {
                        atp_loading_linear.setVisibility(View.GONE);
                    }
                } else {
                    sendMainHandleMessage();
                    if (!requestVisi) {
                        atp_playbottom_relative.setVisibility(View.VISIBLE);
                        atp_play_time_tv.setVisibility(View.VISIBLE);

                    }
                    atp_loading_linear.setVisibility(View.GONE);
                    mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                    if (isSnapshot) {
                        videoWrapper.setVisibility(View.GONE);
                        atp_play_fragment.setViewVisible(false, strDid);
                        videoWrapperimage.setVisibility(View.VISIBLE);
                        mPlayVideoImageFragment.setViewVisible(true);
                        if (mPlayViewImageHolder != null) {
                            mPlayViewImageHolder.showImageView();
                        }
                    } else {
                        videoWrapperimage.setVisibility(View.GONE);
                        mPlayVideoImageFragment.setViewVisible(false);
                        if (mPlayViewImageHolder != null) {
                            mPlayViewImageHolder.hideImageView();
                        }
                        videoWrapper.setVisibility(View.VISIBLE);
                        atp_play_fragment.setViewVisible(true, strDid);
                    }

                }
            }
        }
    }

    /**
     * 是否显示清晰度
     *
     * @param isLook
     *            是否显示
     */
    private void setVisiHd(boolean isLook, boolean isHd, String hd_res) {
        // isLook shows the HD area; isHd then shows its image, otherwise the text hd_res.
        if (isLook) {
            atp_hd_linear.setVisibility(View.VISIBLE);
            if (isHd) {
                atp_hd_view.setVisibility(View.VISIBLE);
                atp_hd_text.setVisibility(View.GONE);
            } else {
                atp_hd_view.setVisibility(View.GONE);
                atp_hd_text.setVisibility(View.VISIBLE);
                atp_hd_text.setText(hd_res);
            }

        } else {
            atp_hd_linear.setVisibility(View.GONE);
        }

    }

    /**
     * One call per file of this device. The total and page count are refreshed each time and the
     * file is appended to listsSource; a call with index 1 hands the page on, to loadHandler for
     * page 0 and to LoadMoreData for later pages.
     */
    @Override
    public void callBackRecordFileSearchResult(String contact_id, String filename,
            int iFileSize, int total, int pageTotal, int recordType,
            int status, int index) {

        /**********************************
         * 只接收录像回放返回的结果
         **********************************************************************/
        if (!strDid.equals(contact_id))
            return;
        try {
            fileTFCount = total;
            TotalPageSize = pageTotal;
            LogTools.debug("tf", "filename=" + filename);
            PlayBackBean mPlaybackBean = new PlayBackBean();
            mPlaybackBean.setDid(contact_id);
            mPlaybackBean.setPath(filename);
            mPlaybackBean.setSize(iFileSize);
            listsSource.add(mPlaybackBean);

            if (index == 1) {
                if (currentPageIndex == 0) {
                    loadHandler.sendEmptyMessage(1);
                } else {
                    LoadMoreData();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page of MAXCOUNT files while fewer files than the total were received and
     * pages remain.
     */
    public void LoadMoreData() {
        // 当数据不足总数，并且当前返回页数小于总页数的时候，重新加载
        size = listsSource.size();
        if (!((size < fileTFCount) && (currentPageIndex + 1 < TotalPageSize))) {
            return;
        } else {
            currentPageIndex++;
        }
        NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex,
                MAXCOUNT);
    }

    /**
     * Groups the first size beans by day into groupList and childMap, skipping a bean already
     * listed for its day, sorts each day, refreshes the calendar and shows the result.
     */
    private void dealData(final int size, List<PlayBackBean> listsSource) {
        for (int i = 0; i < size; i++) {
            PlayBackBean mPlayBackBean = listsSource.get(i);
            String rDate = mPlayBackBean.getPath().substring(0, 8);
            if (!groupList.contains(rDate)) {
                groupList.add(rDate);
                ArrayList<PlayBackBean> tem = new ArrayList<PlayBackBean>();
                tem.add(mPlayBackBean);
                childMap.put(rDate, tem);
            } else {
                ArrayList<PlayBackBean> tem1 = childMap.get(rDate);
                if (!tem1.contains(mPlayBackBean))
                    tem1.add(mPlayBackBean);
            }
        }

        selectSort();

        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        showData(groupList);
    }

    /**
     * 传入列表按时间排列-从大到小排列 录像 类型
     *
     */
    private void selectSort() {
        // Selection sort of each day's list, newest first, by the 14-digit start time: 10:00,
        // 12:00 and 11:00 become 12:00, 11:00 and 10:00. A non-numeric name stops the sorting and
        // leaves the rest unsorted.
        try {

            for (String rDate : groupList) {
                ArrayList<PlayBackBean> tempList = childMap.get(rDate);
                // 原始数据
                int size = tempList.size();
                for (int i = 0; i < size; i++) {
                    int tempi = i;
                    for (int j = size - 1; j > i; j--) {
                        long delI = Long
                                .parseLong(tempList.get(j)
                                        .getPath().substring(0, 14));
                        long delL = Long
                                .parseLong(tempList
                                        .get(tempi)
                                        .getPath().substring(0, 14));
                        if (delI > delL)
                            tempi = j;
                    }
                    // 交换
                    PlayBackBean temp = tempList
                            .get(i);
                    tempList.set(i, tempList.get(tempi));
                    tempList.set(tempi, temp);

                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the grouped data. It first lets the worker either import all local files
     * (FIRST_UPDATE) or reconcile them (FILE_CHECK); a notification start then opens and plays its
     * recording, and otherwise the first day is shown. LIST_CHECK and MainHandler code 10 follow
     * in every case.
     */
    private void showData(final ArrayList<String> groupData) {
        // 1：按正常流程初始化列表
        int isShowIsHttp = 1;
        /**************************************************** 数据库查询 */
        if (dbManager != null) {
            // The database query only chooses which message mFileHandler receives: FIRST_UPDATE
            // when checkSqLite is true, and otherwise FILE_CHECK unless this is a notification call.
            dbManager.open();
            if (dbManager.checkSqLite()) {
                mFileHandler.sendEmptyMessage(FIRST_UPDATE);
            } else {
                if (!notitionCall) {
                    mFileHandler.sendEmptyMessage(FILE_CHECK);
                }

            }
            dbManager.close();
        }
        /**************************************************** 数据库查询 */
        if (notitionCall) {
            // Looks for the notification's day; when it is absent the normal start is used.
            int it;
            for (it = 0; it < groupData.size(); it++) {
                if (notitionnameFile.equals(groupData.get(it))) {
                    currentIndexResult = it;// 当前索引
                    break;
                }

            }
            // 未找到匹配的返回结果
            if (it == groupData.size()) {
                notitionCall = false;
            }

            if ((notitionCall)) {
                try {
                    /**
                     * 保存缓存的播放文件数据 **********************************
                     */
                    isShowIsHttp = 0;
                    String str;
                    str = groupData.get(currentIndexResult);
                    // 高亮显示当前日期的录像片段
                    if (str.equals(notitionnameFile)) {
                        mTFPlayRecoderCache.showBlueFlag = true;
                    } else {
                        mTFPlayRecoderCache.showBlueFlag = false;
                    }
                    // 更新文件列表
                    for (Map.Entry<String, ArrayList<PlayBackBean>> e : childMap
                            .entrySet()) {
                        if (str.equals(e.getKey())) {
                            currentMapValue = e.getValue();
                        }
                    }

                    // This start counts as a running download, so switching away asks first.
                    mTFPlayRecoderCache.showRecoderStatusDownload = 3;

                    tfPlayListViewAdapter = new TFPlayListViewAdapter(
                            currentMapValue);
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();
                    // 如果符合，则定位到指定的位置
                    if (notitionnameFile.length() >= 8
                            && str.equals(notitionnameFile.substring(0, 8))) {
                        atp_listview.smoothScrollToPosition(notitionmpos);
                    }
                    currentIndex = currentIndexResult;
                    // 当前图标选中
                    refreshArrowResult(str.substring(4, 6) + "-"
                            + str.substring(6));

                    // 更新相关信息
                    mTFPlayRecoderCache.cacheMess = notitionmess;
                    mTFPlayRecoderCache.cacheName = notitionnameFile;
                    mTFPlayRecoderCache.cachePath = notitionpath;
                    mTFPlayRecoderCache.cacheTime = notitionmTime;
                    mTFPlayRecoderCache.cachePos = notitionmpos;
                    mTFPlayRecoderCache.cacheSize = notitionsize;
                    goToPlay(notitionpath, notitionmess, notitionsize,
                            notitionmpos, notitionnameFile, notitionmTime);
                } catch (Exception e) {
                    notitionCall = false;
                    isShowIsHttp = 1;
                    e.printStackTrace();
                }

            }

        }

        /**
         * 正常流程走初始化
         */
        if (isShowIsHttp == 1) {
            // Shows the first day of groupData.
            for (Map.Entry<String, ArrayList<PlayBackBean>> e : childMap
                    .entrySet()) {
                if (groupData.get(0).equals(e.getKey())) {
                    currentMapValue = e.getValue();
                }
            }
            refreshFirstArrow();

            tfPlayListViewAdapter = new TFPlayListViewAdapter(
                    currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
        }
        mFileHandler.sendEmptyMessage(LIST_CHECK);
        mMainHandler.sendEmptyMessage(10);
    }
}
