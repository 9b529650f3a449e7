/*
 * Sends the phone's Wi-Fi details to a camera two ways at once, then looks for the camera on the
 * LAN. setWifi reads the current connection and builds a short hex string from the access point's
 * BSSID. It plays that string with the password as an audio tone, and prepares a thread that calls
 * Cooee.send with the SSID, password and local IP in a loop. startSearch starts that thread and a
 * timer that fires every 15 seconds. sencondLater stops the thread and the tone, registers this
 * object with BridgeService for results and starts LANCamera's search; relase stops the thread
 * before the parent releases.
 */
package vstc.CSAIR.mk.addcamerasearch.model;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.broadcom.cooee.Cooee;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utilss.MyUtil;

public class WifiSearchCameraModel extends NetSearchCameraModel implements IWifiSearchCameraModel{
    /**
     * Plays the tone built in initSound; sencondLater stops it when the LAN search begins.
     */
    private VoicePlayer player=new VoicePlayer(); //音频波发送
    /**
     * Password encoded into the tone. getWifi writes a fixed value here, so setWifi has to assign
     * the trimmed user password after getWifi and before initSound.
     */
    private String pwd;
    private String ssid;
    /**
     * IPv4 address as an int from WifiInfo.getIpAddress, passed on to Cooee.send. setSmartLink
     * sets it only while Wi-Fi is enabled; otherwise it keeps its previous value, 0 at first.
     */
    private int mLocalIp;
    /**
     * Trailing BSSID octets joined without colons, e.g. "eeff"; getWifi leaves it untouched when
     * no BSSID is found.
     */
    private String sendMac;
    /**
     * Declared as Thread but only ever assigned a boThread, which startSearch casts to read the
     * old settings.
     */
    private Thread boThread;
    /**
     * Authentication code chosen by setSmartLink. It starts at 4, the same value as
     * AuthModeWPAPSK, and keeps it when Wi-Fi is off or no scan result matches the SSID.
     */
    byte mAuthMode;
    public WifiSearchCameraModel(Context context) {
        super(context);
        mAuthMode=4;
    }

    @Override
    public void startSearch() {
        // setWifi must run first: boThread is only created there. A Thread can be started only
        // once, so an already started one is stopped and rebuilt with the same settings.
        if (boThread.getState() != Thread.State.NEW) {
            stopBoThread();
            boThread old = (boThread) boThread;
            boThread = new boThread(old.mssid, old.mpwd, old.mip, true);
        }
        boThread.start();
        // Cancelling the previous timer keeps a repeated startSearch from leaving two timers
        // running.
        if(timer!=null){
            timer.cancel();
        }
        timer = new Timer();
        enableShowUI=false;
        timeMark=0;
        // First run after 15000 ms, then every 15000 ms.
        timer.schedule(new MKTimerTask(), 15*1000, 15*1000);
    }

    @Override
    protected void sencondLater() {
        // Broadcasting stops before the LAN search so the tone and Cooee packets do not keep
        // going. The result interface is registered before startSearchLANCamera so early results
        // already have a receiver.
        stopBoThread();
        stopIoManager();
        player.stop();
        BridgeService.setsearchResultInterface(this);
        LANCamera.startSearchLANCamera();
        super.sencondLater();
    }

    void stopIoManager() {

    }

    void stopBoThread() {
        // The null check covers a call before setWifi; interrupt here is the overridden one, which
        // also ends the send loop.
        if (boThread != null && boThread.isAlive()) {
            boThread.interrupt();
        }
    }
    @Override
    public void setWifi(String name, String pass) {
        // Order matters: getWifi fills sendMac, which initSound reads with the password, and
        // setSmartLink fills mLocalIp, which the thread constructor takes.
        this.getWifi();
        pwd = pass.trim();
        setSmartLink();
        initSound();
        // The thread sends the caller's name, not the SSID read from the connection, together with
        // mLocalIp from setSmartLink.
        boThread = new boThread(name,pass.trim(),mLocalIp,true);
    }



    @Override
    public void relase() {
        // The sender thread is stopped first so it does not keep sending after the parent
        // releases.
        stopBoThread();
        stopIoManager();
        super.relase();
    }


    //模拟发送波
    private void initSound() {
        byte[] sendBytes = null;
        byte[] macBT = null;
        try{
            // sendMac is hex text such as "eeff", parsed into bytes like {0xee, 0xff}; a failed
            // parse is only printed, leaving macBT null.
            macBT= MyUtil.HexString2Bytes(this.sendMac);
            MyUtil.printHexString(macBT);
        }catch(Exception e){
            e.printStackTrace();
        }

        // sendMac normally holds two to six hex octets of the BSSID. If the parse failed, macBT is
        // null and no tone is sent; more than six bytes sends no tone either.
        if(macBT==null||macBT.length>6){
            return;
        }else if(macBT.length==2){
            sendBytes=new byte[]{macBT[0],macBT[1]};
        }else if(macBT.length==3){
            sendBytes=new byte[]{macBT[0],macBT[1],macBT[2]};
        }else if(macBT.length==4){
            sendBytes=new byte[]{macBT[0],macBT[1],macBT[2],macBT[3]};
        }else if(macBT.length==5){
            sendBytes=new byte[]{macBT[0],macBT[1],macBT[2],macBT[3],macBT[4]};
        }else if(macBT.length==6){
            sendBytes=new byte[]{macBT[0],macBT[1],macBT[2],macBT[3],macBT[4],macBT[5]};
        }else if(macBT.length==1){
            sendBytes=new byte[]{macBT[0]};
        }
        // Nineteen tone values: 6500, then each 200 higher, ending at 6500 + 18 × 200 = 10100.
        int[] freqs=new int[19];
        freqs[0]=6500;
        for(int i=0;i<18;i++){
            freqs[i+1]=freqs[i]+200;
        }
        player.setFreqs(freqs);
        try {
            // Encoder and player failures are caught and printed, so setWifi carries on to build
            // the thread.
            int[] m_encodedData=DataEncoder.encodeMacWiFi(sendBytes,pwd);
            player.play(m_encodedData, 8, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the BSSID of the current network and stores its last octets in sendMac; it also
     * overwrites ssid and pwd.
     */
    private void getWifi() {
        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        ssid = wifiInfo.getSSID();
        pwd = "12341234";
        // getSSID returns UTF-8 names wrapped in double quotes; they are stripped so the name can
        // match ScanResult.SSID below.
        if ((ssid.length() > 2) && (ssid.charAt(0) == '"') && (ssid.charAt(ssid.length() - 1) == '"'))
            ssid = ssid.substring(1, ssid.length() - 1);
        List<ScanResult> mWifiList=manager.getScanResults();
        List<String> macList = new ArrayList<>();
        macList.clear();
        // macList holds every scanned BSSID and is used below to test whether the last octet is
        // unique.
        for(int i=0;i<mWifiList.size();i++){
            macList.add(mWifiList.get(i).BSSID.toString());
        }
        String bssid=wifiInfo.getBSSID();


        // Not connected: take the first scan result with the same SSID, or leave bssid null.
        if (bssid == null){//未连接wifi
            for(int j=0;j<mWifiList.size();j++){
                if(mWifiList.get(j).SSID.toString().equals(ssid)){
                    bssid=mWifiList.get(j).BSSID.toString();
                    break;
                }
            }
        }else {//连接wifi
            // An all-zero or empty BSSID is treated the same way and replaced from the scan list.
            if(bssid.equals("00:00:00:00:00:00")||bssid.equals("")){
                for(int m=0;m<mWifiList.size();m++){
                    if(mWifiList.get(m).SSID.toString().equals(ssid)){
                        bssid=mWifiList.get(m).BSSID.toString();
                        break;
                    }
                }
            }
        }


        if (bssid == null) {
            return;
        }
        // num is the index of the last octet, 5 for a normal six-octet BSSID.
        String[]str_bssid= bssid.split(":");
        int num = bssid.split(":").length - 1;
        if (num > -1){
            // Walks backwards so removing by index does not skip entries. What remains are scanned
            // BSSIDs with the same last octet, plus the connected one.
            for(int i=macList.size()-1;i > -1;i--){
                if(bssid.equals(macList.get(i))){
                    continue;
                }else{
                    String[] res = macList.get(i).split(":");
                    if (!str_bssid[num].equals(res[num])) {
                        macList.remove(i);
                    }
                }
            }
            // Example: bssid aa:bb:cc:dd:ee:ff gives num 5 and sendMac "eeff". The else branch,
            // taken when other access points share the last octet, also joins octets 4 and 5.
            if(macList.size()==1||macList.size()==0){
                if (num == 5){
                    sendMac = (str_bssid[num-1]).toString() + (str_bssid[num]).toString();
                } else if (num == 4){
                    sendMac = (str_bssid[num]).toString() + (str_bssid[num+1]).toString();
                } else if (num == 3) {
                    sendMac = (str_bssid[num]).toString() + (str_bssid[num+1]).toString() + (str_bssid[num+2]).toString();
                } else if (num == 2) {
                    sendMac = (str_bssid[num]).toString() + (str_bssid[num + 1]).toString() + (str_bssid[num + 2]).toString() + (str_bssid[num + 3]).toString();
                } else if (num == 1) {
                    sendMac = (str_bssid[num]).toString() + (str_bssid[num + 1]).toString() + (str_bssid[num + 2]).toString() + (str_bssid[num + 3]).toString() + (str_bssid[num + 4]).toString();
                } else {
                    sendMac = (str_bssid[num]).toString() + (str_bssid[num + 1]).toString() + (str_bssid[num + 2]).toString() + (str_bssid[num + 3]).toString() + (str_bssid[num + 4]).toString() + (str_bssid[num + 5]).toString();
                }
            }else{
                sendMac=(str_bssid[4]).toString() + (str_bssid[5]).toString();

            }
        }
    }

    /**
     * Sends the SSID, password and IP with Cooee.send over and over until interrupt clears isRun.
     */
    private class boThread extends Thread {
        private boolean isRun = false;
        private String mssid;
        private String mpwd;
        private int mip;
        private boThread(String ssid,String pwd, int ip,boolean run) {
            this.mssid=ssid;
            this.mpwd=pwd;
            this.mip=ip;
            this.isRun = run;
        }

        @Override
        public void interrupt() {
            // The loop checks only isRun, so clearing it is what ends run once the current send
            // returns.
            super.interrupt();
            this.isRun = false;
        }

        @Override
        public void run() {
            super.run();
            while (isRun) {
                Cooee.send(this.mssid,this.mpwd,this.mip);
            }
        }
    }
    /**
     * Authentication codes that setSmartLink stores in mAuthMode.
     */
    private byte AuthModeOpen = 0;

    private byte AuthModeWPA1PSKWPA2PSK = 9;
    private byte AuthModeWPA2PSK = 7;
    private byte AuthModeWPAPSK = 4;

    private byte AuthModeWPA1WPA2 = 8 ;
    private byte AuthModeWPA2 = 6 ;
    private byte AuthModeWPA =3 ;

    /**
     * Reads the local IP, then maps the capabilities text of a scan result with the current SSID
     * to a code. For example, "[WPA2-PSK-CCMP][ESS]" gives AuthModeWPA2PSK (7), while text holding
     * both WPA-PSK and WPA2-PSK gives 9.
     */
    private void setSmartLink(){
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            mLocalIp = wifiInfo.getIpAddress();
            int nLen = ssid.length();
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, nLen - 1);
            }
            List<ScanResult> lScanResults = wifiManager.getScanResults();
            int nLenRes = lScanResults.size();
            for (int i = 0; i < nLenRes; i++) {
                ScanResult scanResult = lScanResults.get(i);
                if(scanResult.SSID.equals(ssid)){
                    boolean infoWpaPsk = scanResult.capabilities.contains("WPA-PSK");
                    boolean infoWpa2Psk = scanResult.capabilities.contains("WPA2-PSK");
                    boolean infoWpaEap = scanResult.capabilities.contains("WPA-EAP");
                    boolean infoWpa2Eap = scanResult.capabilities.contains("WPA2-EAP");
                    // WEP is checked first and stored as AuthModeOpen.
                    if(scanResult.capabilities.contains("WEP")){
                        mAuthMode = AuthModeOpen;
                        return;
                    }
                    if(infoWpaPsk & infoWpa2Psk){
                        mAuthMode = AuthModeWPA1PSKWPA2PSK;
                        return;
                    }else if(infoWpa2Psk){
                        mAuthMode = AuthModeWPA2PSK;
                        return;
                    }else if(infoWpaPsk){
                        mAuthMode = AuthModeWPAPSK;
                        return;
                    }else if(infoWpaEap & infoWpa2Eap){
                        mAuthMode = AuthModeWPA1WPA2;
                        return;
                    }else if(infoWpa2Eap){
                        mAuthMode = AuthModeWPA2;
                        return;
                    }else if(infoWpaEap){
                        mAuthMode = AuthModeWPA;
                        return;
                    }else{
                        // No return here, so a later scan result with the same SSID can still set
                        // a code.
                        mAuthMode = AuthModeOpen;
                    }
                }
            }
        }
    }

}
