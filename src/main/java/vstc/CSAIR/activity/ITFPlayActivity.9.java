package vstc.CSAIR.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.data.RecoderDownInfo;
import vstc.CSAIR.db.RecoderDownDBManager;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.utilss.CustomBufferData;
import vstc.CSAIR.utilss.CustomBufferHead;
import vstc.CSAIR.widgets.CalendarView;
import vstc.CSAIR.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends Activity implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack,
        MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private List<PlayBackBean> listsSource;
    private ArrayList<String> groupList;
    private ArrayList<PlayBackBean> removeMapValue;
    private ArrayList<PlayBackBean> currentMapValue;
    private LinearLayout atp_loading_linear;
    private ListView atp_listview;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private Handler mHandler;
    private CustomBuffer AudioBuffer = null;
    private boolean h264Orh265 = false;
    private Handler setHandler;
    private Handler p2pHandler;
    private Handler cacheHandler;
    private CalendarView dc_calendar;
    private int currentIndex = 0;
    private int currentIndexResult = -1;
    private boolean sendMainHandleStatus = false;
    private boolean audioStart = false;
    private Handler mFileHandler;
    private MainHandler mMainHandler;
    private RecoderDownDBManager dbManager;

    public void UpdateMoreData(String mDate) {
        if (mDate == null || groupList == null){
            return;
        }
        // The date before the rebuild is read here because groupList is cleared on the next line;
        // the value is not used afterwards.
        String date = groupList.get(currentIndex).substring(0,8);
        groupList.clear();
        childMap.clear();
        List<PlayBackBean> listsSourcetmp = new ArrayList<>();

        // Work on a copy so removing entries hidden by removeMapValue leaves listsSource itself
        // intact for later rebuilds.
        listsSourcetmp.addAll(listsSource);

        if(removeMapValue != null && !removeMapValue.isEmpty()){
            for(PlayBackBean removeBean:removeMapValue){
                for(PlayBackBean listSource:listsSourcetmp){
                    if(removeBean.getPath().equals(listSource.getPath())){
                        // Removing inside the for-each is only allowed because the break leaves
                        // the loop at once; dropping the break would throw
                        // ConcurrentModificationException on the next step.
                        listsSourcetmp.remove(listSource);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < listsSourcetmp.size(); i++) {
            PlayBackBean lists = listsSourcetmp.get(i);
            // The first 8 characters of a path are the group key, e.g. "20240115..." groups under
            // "20240115"; a path shorter than 8 characters throws here, outside the try below.
            String Date = lists.getPath().substring(0, 8);
            if (!(groupList.contains(Date))) {
                groupList.add(Date);
                ArrayList<PlayBackBean> childList = new ArrayList<PlayBackBean>();
                childList.add(lists);
                childMap.put(Date,childList);
            } else {
                ArrayList<PlayBackBean> Plays = childMap.get(Date);
                // A bean already in its day's list is skipped, so a duplicate in the source shows
                // once.
                if (Plays.contains(lists))
                    continue;
                Plays.add(lists);
            }
        }
        // Sorting has to come before the calendar and the index search, because currentIndexResult
        // is a position in the sorted groupList.
        selectSort();
        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        for (int i = 0; i < groupList.size(); i++) {
            if (mDate.equals(groupList.get(i))) {
                currentIndexResult = i;
                break;
            }
        }
        // If mDate is not found, currentIndexResult keeps its old value, which may be -1 or stale;
        // the get then throws or picks another day, and the catch below swallows it so the
        // progress dialog is still stopped.
        try {
            final String currentStr = groupList.get(currentIndexResult);
            // The blue marker shows only while the day on screen is the one last clicked.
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
            // Scroll back to the cached position only when the cached file name starts with the
            // same 8-character day as the one now shown.
            if(mTFPlayRecoderCache.cacheName.length() >= 8){
                String channelName = mTFPlayRecoderCache.cacheName.substring(0, 8);
                if (currentStr.equals(channelName)){
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                }
            }
            currentIndex = currentIndexResult;
            // For a key like "20240115", month is "01" and day is "15", giving "01-15".
            String month = currentStr.substring(4,6);
            String day = currentStr.substring(6);
            String sss1 = month+"-"+day;
            refreshArrowResult(sss1);
        }catch(Exception e){
            e.printStackTrace();
        }
        stopProgressDialog();
    }

    private int fileTFCount;

    private void UpdateData() {
        if(updateFlag){
            LogTools.debug("tf","size="+listsSource.size());
            // Another page is fetched one second later while fewer items than the card reports
            // have arrived and pages remain; otherwise one last run is scheduled with updateFlag
            // cleared, so this method then stops rescheduling.
            if(size < fileTFCount && (currentPageIndex+1) < TotalPageSize){
                timerUpdate.schedule(new MKTimerTask(), 1000);
            }else{
                updateFlag = false;
                timerUpdate.schedule(new MKTimerTask(), 1000);
            }
        }
    }

    private boolean updateFlag ;
    private int currentPageIndex ;
    private int TotalPageSize ;
    private int size;
    private Timer timerUpdate;

    public void CallBack_Activity_TFCardRecord(String did, float percentage, int status) {
        // Exact comparison with 1.0f: only a fully finished download cancels the pending message 5
        // and posts completion (message 3).
        if(percentage == 1.0f){
	    	mMainHandler.removeMessages(5);
            Message message = new Message();
            message.what = 3;
            mMainHandler.sendMessage(message);
        }
        // Percentage is scaled to millionths, then divided by 2777, so 1.0 gives 1000000 / 2777 =
        // 360 as the wheel progress.
        mTFPlayRecoderCache.downloadSize = (int) (percentage * 1000000);
        int progress = mTFPlayRecoderCache.downloadSize/2777;
       if (mTFPlayRecoderCache.type_progress_bar_wheel != null)
            mTFPlayRecoderCache.type_progress_bar_wheel.setProgress(progress);
    }


    private String TimeStamp2Date(String timestampString) {
        // The input is in seconds; Date needs milliseconds, so "3600" becomes 3600000.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
        return date;
    }

    private String TimeStamp2Date(int timestampString) {
        // The int is widened to long before multiplying by 1000, so values above about 2.1 million
        // seconds do not overflow int.
        Long timestamp = ((long) timestampString) * 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
        return date;
    }

    private String Date2TimeStamp(String data_string) {
        String format = "yyyy-MM-dd HH:mm:ss";
        // Uses the default locale and time zone; an unparsable string is logged and an empty
        // string is returned.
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
     * Dispatches on type: 100, 1000, -1 and -2 set playStatus 1 to 4 and signal setHandler; 6 is
     * an audio frame; anything else is a video frame passed to mHandler.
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
            // Each audio chunk is wrapped with this fixed start code before it enters AudioBuffer.
            customBufferHead.startcode = 0x00ff00ff;

            customBufferData.head = customBufferHead;
            customBufferData.data = data;
            AudioBuffer.addData(customBufferData);

            // The audio player is started once, by the first audio frame, unless playChoiceFlag is
            // set.
            if(!mTFPlayRecoderCache.playChoiceFlag && !audioStart){
                mFileHandler.sendEmptyMessage(6);
            }
        } else {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("height", height);
            bundle.putInt("width", width);
            bundle.putInt("len", len);
            bundle.putInt("time", timestamp);
            // The key "pos" carries duration and "cachePOS" carries pos; whoever reads the bundle
            // must use the same pairing.
            bundle.putFloat("pos", duration);
            bundle.putFloat("cachePOS", pos);

            message.obj = data;
            message.setData(bundle);

            // Type 3 goes out as message 2, all other frame types as message 1; only 16 and 17
            // mark the stream as H.265.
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

            // Frames are forwarded only once a status callback has set playStatus to 1 to 4;
            // before that, queued frames of both kinds are dropped.
            if(mTFPlayRecoderCache.playStatus == 1||mTFPlayRecoderCache.playStatus == 2
                    || mTFPlayRecoderCache.playStatus == 3||mTFPlayRecoderCache.playStatus == 4){
                mHandler.sendMessage(message);
            }else{
                mHandler.removeMessages(1);
                mHandler.removeMessages(2);
            }
        }
    }

    public void setPPPPMsgNotifyData(String did, int type, int param) {
        // For this device, param 11 restarts the p2p message 1 without letting copies pile up, and
        // param 2 asks for the current page of the card's file list, 500 entries at a time.
        if (did.equals(strDid) && type == 0 && param == 11) {
            p2pHandler.removeMessages(1);
            p2pHandler.sendEmptyMessage(1);
        }

        if (did.equals(strDid) && type == 0 && param == 2) {
            NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);
        }

    }

    private String strDid;

    public void CallBackOriFramLen(String did, int onFramePos) {
        Message hander1 = new Message();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("oneFramesize", onFramePos);
        hander1.setData(bundle1);
        cacheHandler.sendMessage(hander1);
    }

    private void sendMainHandleMessage(){
        // The flag makes this a one-shot: it is cleared before sending, so repeated calls post
        // message 1 only once until something sets the flag again.
        if(sendMainHandleStatus){
            sendMainHandleStatus = false;
            mMainHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void sendMainHandleMessageRestart(long time){
        // A restart is posted only while the clicked day is the one on screen and no message-1
        // cycle is pending.
        if(mTFPlayRecoderCache.showBlueFlag && !sendMainHandleStatus){
            mMainHandler.sendEmptyMessageDelayed(6, time);
        }
    }

    private void sendProgressMainHandleMessage(){
        Message message = new Message();
        message.what = 4;
        mMainHandler.sendMessage(message);
    }
    private void sendPlayMainHandleMessage(int position){
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        message.setData(bundle);
        message.what = 14;
        mMainHandler.sendMessage(message);
    }

    /**
     * Makes the database match the local DCIM/Eye4 files for this device: matched rows are
     * rewritten, rows without a file are removed, and files without a row are deleted. Returns -1
     * on every early exit and 0 when a full comparison ran.
     */
    private int tfRecorderFileCheckUpdataDB(){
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

        ArrayList<String> filesPathList = new ArrayList<>();
        for (File file : files) {
            if (!file.isDirectory()) {
                String fileName = file.getName();
                if (!fileName.endsWith(".mp4")) {
                    continue;
                }
                try {
                    // Only .mp4 files named "<did>_<name>.mp4" that belong to the current device
                    // are kept.
                    if(fileName.contains("_") && fileName.substring(0,fileName.indexOf("_")).equals(strDid)){
                        filesPathList.add(fileName);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        if(filesPathList.isEmpty()){
            dbManager.delDataForUid(strDid);
            dbManager.close();
            return -1;
        }

        ArrayList<RecoderDownInfo> dbFilesList = dbManager.searchDataForUid(strDid);
        // With no rows for this device, every local file of this device is deleted, because
        // nothing records it as downloaded.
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

        for (RecoderDownInfo dbFile : dbFilesList) {
            boolean flag = false;
            for (String file : filesPathList) {
                try {
                    // Reset on every file, so after the loop flag reflects only whether a match
                    // was found and caused the break.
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
        for (String file : filesPathList) {
            boolean flag = false;
            try {
                // The part between "_" and the first "." is the record name stored in the
                // database.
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
     * Keeps only rows whose name equals the first 14 characters of some path on the card, and
     * deletes the rest together with their local files.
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
            // The return in finally always wins, so this method returns 0 even when an exception
            // occurred.
            return 0;
        }
    }

    /**
     * Deletes the local .mp4 files for the given device and record name; it always returns 0.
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

    private void updateCurentRecoderDBFile(String filePath){
        ArrayList<RecoderDownInfo> tmp1;

        if(dbManager != null)
            dbManager.open();
        tmp1 = new ArrayList<>();
        // If dbManager is null, open is skipped but this call throws a NullPointerException.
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
     * Deletes this device's local file for the given record name but leaves its database row; it
     * returns -1 when the folder is missing or unreadable.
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
     * Removes both the database row and the local file for a record, so a failed or partial
     * download leaves nothing behind.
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
                // The same delete runs once for each matching row; the first call already removes
                // all of them.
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
}
