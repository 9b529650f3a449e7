/*
 * Finds cameras on the local network, fetches a snapshot of each, and checks a password over HTTP
 * before broadcasting the camera for adding. startSearch registers this object with BridgeService
 * and starts a LAN search. Each search result makes it scan the shared LANCamera.localCameraIp
 * list, record newly accepted entries in cameraList and queue a snapshot download on a ten-thread
 * pool. Finished downloads add their ids to cameraListView, which reaches the callback only after
 * the first 15-second timer tick; the fourth tick ends the search. Callbacks come on timer and
 * pool threads, not on the caller's thread.
 */
package vstc.CSAIR.mk.addcamerasearch.model;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;

public class NetSearchCameraModel implements INetSearchCameraModel, BridgeService.SearchResultface {

    private INetSearchCameraModelCallBack mModelCallBack;
    String TAG = getClass().getName();

    protected Context mContext;
    protected Timer timer = new Timer();
    /**
     * Size of the shared result list at the last scan; a new scan runs only when the list has
     * grown past it.
     */
    private int oldCameListSize = 0;
    /**
     * Raw result maps accepted in this model, deduplicated with contains; bindCamera reads address
     * and port from here.
     */
    private List<Map<String, Object>> cameraList = new ArrayList<>();

    /**
     * Ids whose snapshot attempt has ended. Pool threads write it while the timer thread reads it,
     * which the copy-on-write list allows.
     */
    private List<String> cameraListView = new CopyOnWriteArrayList<>();
    /**
     * Stays false until the first tick, so snapshots that finish earlier add their ids silently
     * and the first tick pushes them as one batch.
     */
    protected boolean enableShowUI = false;
    protected int timeMark = 0;
    /**
     * When non-empty, only the camera with this id is accepted, and finding it ends the search.
     */
    private String jsonUid = "";
    private ExecutorService executorSnapt;

    public NetSearchCameraModel(Context context){
        mContext = context;
        executorSnapt = Executors.newFixedThreadPool(10);
    }

    @Override
    public void CallBackSearchResult(String cameraType, String cameraName, String cameraId) {
        LogTools.d(TAG, "LANCameraSize" + LANCamera.localCameraIp.size());
        if (LANCamera.localCameraIp.size() > oldCameListSize && mModelCallBack != null) {
            oldCameListSize = LANCamera.localCameraIp.size();
            for (Map<String, Object> cam : LANCamera.localCameraIp) {
                if (LocalCameraData.CheckCameraInfo((String) cam.get("cameraid"))) {
                    if (!StringUtils.isEmpty(jsonUid)) {
                        String cameraid = (String) cam.get("cameraid");
                        if (jsonUid.equals(cameraid) && !cameraList.contains(cam)) {
                            cameraList.add(cam);
                            executorSnapt.execute(new AddCameraRun(cam));
                            // The wanted camera is found, so the LAN search and the timer end at
                            // once.
                            stopSearch();
                        }
                    } else {
                        if (!cameraList.contains(cam)) {
                            cameraList.add(cam);
                            executorSnapt.execute(new AddCameraRun(cam));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setINetSearchCameraModelCallBack(INetSearchCameraModelCallBack callBack) {
        mModelCallBack = callBack;
    }

    @Override
    public void startSearch() {
        BridgeService.setsearchResultInterface(this);
        LANCamera.startSearchLANCamera();
        // A cancelled java.util.Timer cannot schedule again, so a new one replaces it. timeMark
        // and enableShowUI are reset so each search gets its own window.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        enableShowUI = false;
        timeMark = 0;
        // First tick after 15 s, then every 15 s. The ticks at 15, 30 and 45 s refresh the list;
        // the tick at 60 s also ends the search.
        timer.schedule(new MKTimerTask(), 15 * 1000, 15 * 1000);
    }

    @Override
    public void stopSearch() {
        // Unregistering first stops further results reaching this model. This method also runs on
        // the timer's own thread at the fourth tick.
        BridgeService.setsearchResultInterface(null);
        LANCamera.stopSearchLanCamera();
        timer.cancel();
    }

    @Override
    public void relase() {
        // Interrupts queued and running snapshot and password tasks and rejects new ones, so it
        // belongs after stopSearch, with no bind after it.
        executorSnapt.shutdownNow();
    }

    @Override
    public void bindCamera(String uid, String defaultPassword) {
        // A password equal to the literal the snapshot request uses skips the network check and
        // binds at once, on the caller's thread.
        if (defaultPassword.equals("888888")) {
            bindCameraSuce(uid,"888888");
        } else {
            String ip = "";
            int httpPort = 0;
            // There is no break, so if several entries share the id, the last one's address and
            // port win. An id missing from cameraList leaves ip empty and fails the bind.
            for (int i = 0; i < cameraList.size(); i++) {
                if (((String) cameraList.get(i).get("cameraid")).equals(uid)) {
                    ip = (String) cameraList.get(i).get("camera_addr");
                    httpPort = (int) cameraList.get(i).get("camera_port");
                }
            }
            if (!ip.equals("")) {
                executorSnapt.execute(new checkLine(uid, ip, httpPort, defaultPassword));
            } else {
                bindCameraFial(uid,BINDFAIL_PWS_WRONG);
            }
        }
    }

    class MKTimerTask extends TimerTask {
        @Override
        public void run() {
            // After the increment timeMark is at least 1, so every tick refreshes the list.
            timeMark++;
            if (timeMark >= 1) {
                sencondLater();
            }
            if (timeMark >= 4) {
                // The fourth tick stops the search. The timeout callback fires only when no camera
                // was accepted; otherwise the list already shown stays.
                stopSearch();
                if (cameraList.size() <= 0)
                    mModelCallBack.outTimeSearch();
            }
        }
    }

    protected void sencondLater() {
        // Once this is true, each finished snapshot pushes the list itself; this call covers the
        // ones that finished before.
        enableShowUI = true;
        if (cameraListView.size() > 0) {
            mModelCallBack.refreshCameList(cameraListView);
        }
    }

    private String readData(InputStream inSream, String charsetName) throws Exception {
        // Reads the stream to its end in memory, closes it, and decodes the whole body with the
        // given charset; read errors go to the caller.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

    class checkLine implements Runnable {

        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkLine(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            // Requests the camera's parameters as user admin with the password under test. The
            // body, not only the status code, decides the result.
            String mUrl = "http://" + ip + ":" + port
                    + "/get_camera_params.cgi/?user=admin&pwd=" + pwd;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(mUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Connect and read are each limited to two seconds; a timeout ends in the catch as
                // a bind failure.
                urlConnection.setReadTimeout(2000);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Accept-Charset", "utf-8");
                urlConnection.setConnectTimeout(2000);
                if (urlConnection.getResponseCode() == 200) {
                    InputStream inputStream = urlConnection.getInputStream();
                    String readData = readData(inputStream, "ascii");
                    // A 200 reply containing this text means rejected credentials; any other 200
                    // body counts as success, and a non-200 status fails.
                    if (readData.contains("Auth Failed")) {
                        bindCameraFial(did,BINDFAIL_PWS_WRONG);
                    } else {
                        bindCameraSuce(did, pwd);
                    }
                } else {
                    bindCameraFial(did,BINDFAIL_PWS_WRONG);
                }
            } catch (Exception e) {
                bindCameraFial(did,BINDFAIL_PWS_WRONG);
            }
        }
    }

    private void bindCameraSuce(String did, String pwd) {
        // Sends the id, user admin and password as a broadcast with a fixed action, then reports
        // success. It runs on a pool thread for checked binds and on the caller's thread for the
        // literal-match path.
        Intent intent = new Intent();
        intent.setAction("object.ipcam.client.camerainforeceiver");
        intent.putExtra("camera_option", 1);
        intent.putExtra("camera_name", "网络摄像机");
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_user", "admin");
        intent.putExtra("camera_pwd", pwd);
        mContext.sendBroadcast(intent);
        if (mModelCallBack != null) mModelCallBack.bindSuc(did);
    }
    private void bindCameraFial(String did,int errorCode) {
        // The id is dropped here; only the error code reaches the callback.
        if (mModelCallBack != null) mModelCallBack.bindFail(errorCode);
    }

    class AddCameraRun implements Runnable {
        Map<String, Object> map;

        public AddCameraRun(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public void run() {
            // The entry's cameraid, camera_addr and camera_port keys drive the request; the port
            // is unboxed, so it must be stored as an Integer.
            String cameraId = (String) map.get("cameraid");
            String ip = (String) map.get("camera_addr");
            int httpPort = (int) map.get("camera_port");
            String snapshotPath = ContentCommon.BASE_SDCARD_TEMP + cameraId;
            File file = new File(snapshotPath.replace("file://", ""));
            // Removes any earlier snapshot for this id before a new one is fetched.
            if (file.exists()) {
                file.delete();
            }
            try {
                String mUrl = "http://" + ip + ":" + httpPort
                        + "/snapshot.cgi?user=admin&pwd=888888";
                URL url = new URL(mUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only the connect phase is limited, to three seconds.
                urlConnection.setConnectTimeout(3000);
                if (urlConnection.getResponseCode() == 200) {
                    LogTools.LogWe("pic 200");

                    InputStream inputStream = urlConnection.getInputStream();
                    File dir = new File(Environment.getExternalStorageDirectory(), "eye4/temp");
                    // 如果目录不中存在，创建这个目录
                    if (!dir.exists())
                        dir.mkdirs();
                    // Written as the id plus .jpg under eye4/temp on external storage, replacing
                    // any earlier file of that name.
                    File file1 = new File(dir, cameraId + ".jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(file1);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                LogTools.d(TAG, e.toString());
            } finally {
                // Runs on success, failure or exception, so every accepted camera reaches the list
                // even without a snapshot; the refresh waits for enableShowUI.
                cameraListView.add(cameraId);
                if (mModelCallBack != null && enableShowUI)
                    mModelCallBack.refreshCameList(cameraListView);
            }
        }
    }
}
