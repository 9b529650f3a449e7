/*
 * Notification contract implemented by CommonP2PManager.CommonMsg, which ignores the first two
 * methods and turns both notify methods into status updates.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

public interface DualauthenticationCallBack {
   void CallBack_SetSystemParamsResult(String did, int paramId, int result);
   void CallBackGetStatus(String did, String resultPbuf, int cmd);
   void setPPPPMsgNotifyData(String did, int msgType, int param);
   void  setPPPPMsgNotifyDataVuid(String did, String uid, int msgType, long param);
}
