/*
 * Tracks the connection and dual-authentication state of one device id at a time and reports the
 * outcome through a callback. msgBindService binds BridgeService and, once connected, hands it a
 * CommonMsg listener; setUid then picks the id, stores the callback and arms a one-shot timeout.
 * Each notification whose id matches the stored uid is mapped on its own new thread, which writes
 * the shared status and may invoke the callback. When the timer fires, CheckTimerTask reads that
 * same status to decide whether to report timeOut. Binding should come before setUid, although
 * setUid's checkBind rebinds once if the service is missing.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

public class CommonP2PManager {

  private static volatile CommonP2PManager instance;
  /**
   * Listener handed to BridgeService on connect; it is recreated on each bind and cleared on
   * unbind, which also stops notifications from reaching this manager.
   */
  private CommonMsg MSG;
  private BridgeService mBridgeService;

  private Timer   checkTimer;
  private CheckTimerTask mcheckTimerTask;

  /**
   * Written by setDualAuthentication worker threads and read by the Timer thread; setUid resets it
   * to other for each new id.
   */
  private DUALAUTHENTICATION_STATUS dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
  private CommonP2PCallBack mListen;
  private String uid;
  /**
   * Limits checkBind to one rebind attempt; only msgUnBindService, which msgBindService also
   * calls, resets it to false.
   */
  private boolean isCheckBind = false;


  private CommonP2PManager() {
  }
  public static CommonP2PManager getInstance() {
    if (instance == null) {
      synchronized (CommonP2PManager.class) {
        if (instance == null) {
          instance = new CommonP2PManager();
        }
      }
    }
    return instance;
  }

  public void msgBindService(Context context){
    // Unbinding first clears uid, the callback and any pending timer, so calling bind drops
    // whatever setUid had armed.
    msgUnBindService(BaseApplication.getContext());
    LogTools.debug("camera_config", "bind service");
    if (MSG == null) {
      MSG = new CommonMsg();
    }
    Intent serviceIntent;
    serviceIntent = new Intent();
    serviceIntent.setClass(context, BridgeService.class);
    // Binding is asynchronous; mBridgeService stays null until onServiceConnected runs.
    BaseApplication.getContext().bindService(serviceIntent, cameraServiceConn, Context.BIND_AUTO_CREATE);
  }
  public void msgUnBindService(Context context){
    LogTools.debug("camera_config", "unbind service");
    if (MSG != null) {
      MSG = null;
    }
    isCheckBind = false;
    uid = null;
    mListen = null;
    if (mcheckTimerTask != null) {
      mcheckTimerTask.cancel();
      mcheckTimerTask = null;
    }
    if (checkTimer != null) {
      checkTimer.cancel();
      checkTimer = null;
    }
    // mBridgeService is set only in onServiceConnected, so unbindService runs only after a
    // connection has actually arrived.
    if (mBridgeService != null) {
      mBridgeService.setCommonManager(null);
      BaseApplication.getContext().unbindService(cameraServiceConn);
      mBridgeService = null;
    }
  }
  protected ServiceConnection cameraServiceConn = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      BridgeService.ControllerBinder controllerbinder = (BridgeService.ControllerBinder) service;
      mBridgeService = controllerbinder.getBridgeService();
      // Registers the current CommonMsg so the service delivers its notifications to
      // setPPPPMsgNotifyData and setPPPPMsgNotifyDataVuid.
      mBridgeService.setCommonManager(MSG);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
  };

  private void checkBind(){
    // Rebinds only when the listener or service is missing and no check has run since the last
    // unbind; later calls only reaffirm the flag.
    if ((MSG == null || mBridgeService == null)&& isCheckBind != true){
      LogTools.debug("camera_config", "!!!!!!!!!!!!!!bind error and rebind");
      msgBindService(BaseApplication.getContext());
    }
    isCheckBind = true;
  }
  public CommonP2PManager setUid(String uid, long timeout, CommonP2PCallBack callBack){
    // Must run before mListen and uid are assigned, because a rebind goes through msgUnBindService
    // and would null them.
    checkBind();
    mListen = callBack;
    this.uid = uid;
    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
    // Cancels both the previous task and its Timer, so only one timeout is ever pending and a new
    // id never gets an old id's timeOut.
    if (mcheckTimerTask != null) {
      mcheckTimerTask.cancel();
      mcheckTimerTask = null;
    }

    if (checkTimer != null) {
      checkTimer.cancel();
      checkTimer = null;
    }
    checkTimer = new Timer();
    mcheckTimerTask = new CheckTimerTask();
    // Fires once, timeout milliseconds from now; for example, 30000 reports timeOut after 30
    // seconds unless the status has reached online or pwd_wrong by then.
    checkTimer.schedule(mcheckTimerTask, timeout);
    // Returns the singleton so calls can be chained.
    return instance;
  }

  public void resetPPPPOld(Context context, String uid, String pwd){
    LogTools.debug("camera_config", "p2p ："+"---restart uid---"+" uid="+uid);
    // Only logs and delegates; the connection is restarted by DualauthenticationUtils with the
    // plain id and password.
    DualauthenticationUtils.restartPPPPOld(context, uid, pwd);
  }
  public void resetPPPPVuid(Context context, String uid, String pwd, String vuid, long timeValidity){
    LogTools.debug("camera_config", "p2p ："+"---restart uid---"+" vuid="+vuid+", uid="+uid);
    DualauthenticationUtils.restartPPPPVuidConnect(context, uid, pwd, vuid, timeValidity);
  }

  /**
   * Methods are called from Timer or worker threads, not from the thread that called setUid.
   */
  public interface CommonP2PCallBack {
    void pwdWrong();
    void onLine();
    void offline();
    void invalid();
    void timeOut();
  }
  /**
   * On timeout, timeOut() is reported unless the last status is online or pwd_wrong; those two
   * states end silently.
   */
  class CheckTimerTask  extends TimerTask {
    public void run() {
      if (dualauthenticationStatus != DUALAUTHENTICATION_STATUS.dualauthentication_on_line){
        if (dualauthenticationStatus != DUALAUTHENTICATION_STATUS.dualauthentication_pwd_wrong){
          if (mListen != null) mListen.timeOut();
          // uid is null after an unbind, in which case there is no connection to stop.
          if (uid != null) {
            DualauthenticationUtils.stopPPPPAuto(uid);
          }
        }
      }
    }
  }

  /**
   * Each instance handles one notification on a fresh thread; the first constructor serves status
   * codes, and the second serves msgType 8 temporary-id data.
   */
  class setDualAuthentication implements Runnable{
    private String did;
    private String tempUid;
    private int msgType;
    private int dualAuthentication;
    private long tempTime;
    public setDualAuthentication(String did, int msgType, int dualAuthentication) {
      this.did = did;
      this.msgType = msgType;
      this.dualAuthentication = dualAuthentication;
    }
    public setDualAuthentication(String did, String tempUid, long tempTime, int msgType) {
      this.did = did;
      this.tempUid = tempUid;
      this.tempTime = tempTime;
      this.msgType = msgType;
    }
    @Override
    public void run() {//说明(Explain):-1=公网，-1000=双验证服务器支持，-2=密码错误，-2000=双验证服务器不支持，-3=主用户密码错误，-4=子用户密码错误，-5=服务器繁忙，-6=设备重置中，1=有开启双验证，2=有开启双验证并且设置法律密码，0=无开启双验证
      // Maps the status code to a status as listed in the comment above. Only -2 also stops the
      // connection and reports pwdWrong; 100 gives no_support, 101 gives wait, and any unlisted
      // code gives other.
      if (msgType == 5) {
        if (dualAuthentication == 0) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_open;
          LogTools.debug("camera_config","dual："+"---dualauthentication no open---"+" did="+did);
        } else if (dualAuthentication == 1) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open;
          LogTools.debug("camera_config","dual："+"---dualauthentication have open---"+" did="+did);
        } else if (dualAuthentication == 2) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open_pwd;
          LogTools.debug("camera_config","dual："+"---dualauthentication have open and lawpwd---"+" did="+did);
        } else if (dualAuthentication == -3) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error;
          LogTools.debug("camera_config","dual："+"---dualauthentication major pwd error---"+" did="+did);
        } else if (dualAuthentication == -4) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error;
          LogTools.debug("camera_config","dual："+"---dualauthentication minor pwd error---"+" did="+did);
        } else if (dualAuthentication == -1000) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
          LogTools.debug("camera_config","dual："+"---dualauthentication server support---"+" did="+did);
        } else if (dualAuthentication == -1) {//公网
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
          LogTools.debug("camera_config","dual："+"---public---"+" did="+did);
        } else if (dualAuthentication == -2) {//公网
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
          DualauthenticationUtils.stopPPPPAuto(did);
          LogTools.debug("camera_config","dual："+"---public pwd error---"+" did="+did);
          if (mListen != null) mListen.pwdWrong();
        } else if (dualAuthentication == -2000) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
          LogTools.debug("camera_config","dual："+"---public server no support---"+" did="+did);
        } else if (dualAuthentication == -6) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
          LogTools.debug("camera_config","dual："+"---public device is resetting---"+" did="+did);
        } else if (dualAuthentication == 100) {
          LogTools.debug("camera_config","dual："+"---public no net---"+" did="+did);
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
        } else if (dualAuthentication == 101) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_wait;
          LogTools.debug("camera_config","dual："+"---wait.....---"+" did="+did);
        } else if (dualAuthentication == -5) {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_wait;
          LogTools.debug("camera_config","dual："+"---wait.....---"+" did="+did);
        } else {
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
          LogTools.debug("camera_config","dual："+"---other.....---"+" did="+did);
        }
      }else if(msgType == 0 || msgType == 7){
        if (dualAuthentication == 6){
          DualauthenticationUtils.stopPPPPAuto(did);
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_off_line;
          LogTools.debug("camera_config","dual："+"---public offline---"+" did="+did);
          if (mListen != null) mListen.offline();
        }else if(dualAuthentication == 5) {
          DualauthenticationUtils.stopPPPPAuto(did);
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_invalid;
          LogTools.debug("camera_config","dual："+"---public invalid uid---"+" did="+did);
          if (mListen != null) mListen.invalid();
        }else if(dualAuthentication == 2){
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_on_line;
          LogTools.debug("camera_config","dual："+"---public online uid---"+" did="+did);
          if (mListen != null) mListen.onLine();
        }else if(dualAuthentication == 8){
          DualauthenticationUtils.stopPPPPAuto(did);
          dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_pwd_wrong;
          LogTools.debug("camera_config","dual："+"---public pwd error---"+" did="+did);
          if (mListen != null) mListen.pwdWrong();
        }
      }else if(msgType == 8){
        LogTools.debug("camera_config","dual："+"---vuid temp---"+" did="+did+", tempUid="+tempUid+", tempTime="+tempTime);
        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_tempuid;
        DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
        DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
      }
    }
  }

  /**
   * Only the two notify methods act; the other two callbacks are left empty.
   */
  public class CommonMsg implements DualauthenticationCallBack {

    @Override
    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
    }

    @Override
    public void CallBackGetStatus(String did, String resultPbuf, int cmd) {
    }
    @Override
    public void setPPPPMsgNotifyData(String did, int type, int param) {
      // Drops notifications for any other device, and drops all of them while uid is null or
      // empty, as it is after an unbind.
      if (uid != null && uid.length() > 0 && uid.equals(did)) {
        LogTools.debug("camera_config","Msg notify："+"did="+did+", msgType="+type+", param="+param);
        new Thread(new setDualAuthentication(uid, type, param)).start();
      }
    }
    @Override
    public void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param) {
      // Matches on the vuid argument, so this path only applies when setUid was given that vuid.
      if (uid != null && uid.length() > 0 && uid.equals(vuid)) {
        LogTools.debug("camera_config","Msg notify："+"vuid="+vuid+", did="+did+", msgType="+msgType+", param="+param);
        if (msgType == 8){
          new Thread(new setDualAuthentication(vuid, did, param, msgType)).start();
        }else {
          // The long param is narrowed to int for the status mapping; small codes such as -2 or 2
          // pass through unchanged.
          new Thread(new setDualAuthentication(vuid, msgType, (int)param)).start();
        }

      }
    }
  }
  /**
   * Outcome of the latest notification; other is both the initial value and the value setUid
   * resets to.
   */
  public enum DUALAUTHENTICATION_STATUS {
    dualauthentication_status_success, dualauthentication_major_pwd_error,
    dualauthentication_minor_pwd_error, dualauthentication_no_open, dualauthentication_open,
    dualauthentication_open_pwd, dualauthentication_no_support, dualauthentication_wait,dualauthentication_off_line,dualauthentication_invalid,dualauthentication_on_line,dualauthentication_pwd_wrong,dualauthentication_tempuid,
    other
  }
}
