package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.AddCameraBean;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.mk.utils.PackgeDataUt;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity  implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener
                                                                 , SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface
                                                                , ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify{
    private DatabaseUtil dbUtil;
    private String[] localCameraUid;
    private String[] localSmartMac;
    private LoginTokenDB loginDB;
    private DevLocationInfo locatInfo;
    private ArrayList<String> setviceCameraTempLists;
    private String[] serviceCameraUid;
    private ArrayList<String> deleteCameraLists;//add and delete
    private ArrayList<String> addCameraLists;//add and delete
    private String[] serviceSmartMac;
    private ArrayList<String> serviceSmartUidLists;
    private ArrayList<String> deleteSmartMac;
    private Context mContext;
    private List<OneDev> oneDevs;
    private Handler upDateDataHandler;
    private Map<String, AddCameraBean> addCameraMap;
    private int option;
    // Fetches this user's device list from the server on a new thread and makes local storage
    // match it. Cameras missing from the server are removed locally, and cameras only on the
    // server are broadcast for adding. Smart devices missing from the server have their record and
    // their own database removed. Fields below are reused on every call, so each call resets them
    // first.
    private void getDeviceListAgain(final String loginResultNew, final String userid) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String paramsAll = ParamsForm.getDeviceListsParams(loginResultNew, userid);
                    LogTools.debug("common","get devices from server：rParams:"+paramsAll);
                    VscamApi.getInstance().runPost("https://api.camera-cloud.example/device/v2/show", paramsAll, new ApiCallBack() {
                        @Override
                        public void onFailure(String error) {
                            LogTools.debug("common","get devices from server：onFailure");
                        }
                        @Override
                        public void onResponse(int code, String entity) {
                            LogTools.debug("common","get devices from server：onResponse code:" + code + ",json:" + entity);
                            // Only a 200 response changes anything. Any other code or a failure
                            // leaves local data untouched.
                            if (code==200) {
                                // These lists are fields kept across syncs and must be emptied
                                // before each compare. Otherwise results from the previous
                                // response would leak in.
                                localCameraUid=null;
                                setviceCameraTempLists.clear();
                                deleteCameraLists.clear();
                                addCameraLists.clear();
                                serviceCameraUid=null;

                                serviceSmartUidLists.clear();
                                deleteSmartMac.clear();

                                // Local UIDs are taken before parsing, from
                                // LocalCameraData.listItems as it is at this moment.
                                int deviceSize = LocalCameraData.listItems.size();//摄像头本地的UID
                                localCameraUid = new String[deviceSize];
                                if (deviceSize > 0) {
                                    for (int i = 0; i < deviceSize; i++) {
                                        Map<String, Object> listItem = LocalCameraData.listItems.get(i);
                                        String did = (String) listItem.get("cameraid");
                                        localCameraUid[i] = did;
                                    }
                                }
                                try {
                                    JSONArray arr = new JSONArray(entity);
                                    for (int i = 0; i < arr.length(); i++) {
                                        // Each entry has its own catch, so one malformed device
                                        // does not abort the whole list.
                                        try {
                                            JSONObject jo = arr.getJSONObject(i);
                                            try{
                                                // Push info is updated for every entry, whatever its
                                                // type, and its errors are kept apart from the
                                                // device handling.
                                                NewPushUtils.updateInfo(getBaseContext(),jo,userid);
                                            }catch (Exception e){e.printStackTrace();}


                                            if (jo.optString("type").equals("IPC") || jo.optString("type").equals("0")) {
                                                String did = jo.optString("did");
                                                // A did of "-1" is ignored and counts neither as
                                                // present nor as new.
                                                if (did.equals("-1"))
                                                    continue;
                                                setviceCameraTempLists.add(did);
                                                // Permission comes from doubleCheck. When it equals
                                                // this user's id the permission is camera_major,
                                                // when it holds another id it is camera_minor, and
                                                // when it is absent or empty it is camera_general.
                                                String camera_dual = jo.has("doubleCheck") ? jo.optString("doubleCheck") : null;
                                                String authentication;
                                                if (camera_dual != null && !camera_dual.isEmpty()) {
                                                    if (camera_dual.equals(userid))//账号
                                                        authentication = "camera_major";//主人
                                                    else
                                                        authentication = "camera_minor";
                                                } else {

                                                    authentication = "camera_general";
                                                }
                                                // A camera without an info object is still counted
                                                // as present on the server, so it is never deleted.
                                                // It is not put in addCameraMap, so it is never
                                                // added either.
                                                JSONObject joInfo = jo.optJSONObject("info");
                                                if (joInfo != null ) {
                                                    PackgeDataUt.saveInfo(IHomeMainActivity.this, joInfo, did);
                                                    if (joInfo.has("ccid")) {
                                                        update4GInfo(did,joInfo.optString("ccid"));
                                                    }
                                                    String name = joInfo.optString("nickname");
                                                    if (name == null || name.equals(""))
                                                        name = joInfo.optString("name");
                                                    if (name == null || name.equals("")) {
                                                        //设备名称为空时默认
                                                        for (int j = 1; j < 100; j++) {
                                                            if (!LocalCameraData.getCameraSameName(getString(vstc.CSAIR.client.R.string.net_carema) + j)) {
                                                                name = getString(vstc.CSAIR.client.R.string.net_carema) + j;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (joInfo.has("from")) {
                                                        MySharedPreferenceUtil.putString(mContext, "FROM_USERID" + did, joInfo.getString("from"));
                                                    }
                                                    String pwdEntrpt = joInfo.optString("encryptionPwd");
                                                    String pwd = joInfo.optString("password");
                                                    if (authentication.equals("camera_major")||authentication.equals("camera_minor")) {
                                                        //双鉴权
                                                        if (authentication.equals("camera_major")) {//管理员pwd
                                                            DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this,did,pwd);
                                                            pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did,pwdEntrpt);
                                                        }else if(pwdEntrpt!=null&&!pwdEntrpt.equals("")){
                                                            if(pwdEntrpt.length()>0)
                                                                pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did,pwdEntrpt);



                                                        }
                                                        LogTools.debug("common","get devices from server：decode pwd (dualauthentication) uid="+did);

                                                    }else {
                                                        //普通
                                                        if (pwdEntrpt!=null && !pwdEntrpt.equals("")) {
                                                            pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(did,pwdEntrpt,pwd);
                                                        }
                                                        LogTools.debug("common","get devices from server：decode pwd uid="+did);
                                                    }
                                                    AddCameraBean objectAddBean = new AddCameraBean();

                                                    objectAddBean.setCameraName(name);
                                                    // A changed name takes precedence. The password is
                                                    // compared only when the name already matches, so a
                                                    // sync that changes both only sends the name update
                                                    // (what 11) this round.
                                                    if (!LocalCameraData.getCameraName(did).equals(name)) {
                                                        //同步名字到database与本地(listcamerainfo)
                                                        LogTools.debug("common","get devices from server：server--->local,db update name did="+did+", name="+name);
                                                        LocalCameraData.upDateCameraName(did, name);
                                                        // The change is passed through upDateDataHandler so
                                                        // the handler's own thread refreshes the screen.
                                                        // Message 11 carries the name and message 12 carries
                                                        // the password.
                                                        Message msg = upDateDataHandler.obtainMessage();
                                                        msg.what = 11;
                                                        Bundle bd = new Bundle();
                                                        bd.putString("cameraid", did);
                                                        bd.putString("camera_name", name);
                                                        msg.setData(bd);
                                                        msg.sendToTarget();
                                                    } else if (!LocalCameraData.getCameraPwd(did).equals(pwd)) {
                                                        //同步密码
                                                            LogTools.debug("common","get devices from server：server--->local,db update pwd did="+did);
                                                            LocalCameraData.updateCameraInfo(did, name, pwd);
                                                            Message msg = upDateDataHandler.obtainMessage();
                                                            msg.what = 12;
                                                            Bundle bd = new Bundle();
                                                            bd.putString("cameraid", did);
                                                            bd.putString("camera_pwd", pwd);
                                                            bd.putString("camera_pwd", pwd);
                                                            msg.setData(bd);
                                                            msg.sendToTarget();
                                                    }
                                                    objectAddBean.setCameraPwd(pwd);
                                                    objectAddBean.setCameraUid(did);
                                                    objectAddBean.setCameraPermission(authentication);
                                                    addCameraMap.put(did,objectAddBean);
                                                }
                                            } else if (jo.optString("type").equals("WL01") || jo.optString("type").equals("WS01")) {
                                                //wifi-sensor
                                                String did = Long.parseLong(jo.optString("did"), 16) + "";
                                                serviceSmartUidLists.add(did);
                                            } else if (jo.optString("type").equals("C1") || jo.optString("type").equals("S1") || jo.optString("type").equals("B1") || jo.optString("type").equals("D1") || jo.optString("type").equals("D2")
                                                    ||jo.optString("type").equals("3")||jo.optString("type").equals("BLUE")||jo.optString("type").equals("SmokeAlarm")||jo.optString("type").equals("D2C")) {
                                                if(jo.optString("type").equals("BLUE")||jo.optString("type").equals("SmokeAlarm")||jo.optString("type").equals("D2C")) {
                                                    String did = jo.optString("did");
                                                    serviceSmartUidLists.add(did);
                                                }else{
                                                    String did = jo.optString("did");
                                                    // IDs shorter than 32 characters are turned into a
                                                    // numeric mac string. Longer ones are cut at the
                                                    // first '#' and upper-cased. A long ID with no '#'
                                                    // makes substring throw, and only that entry is
                                                    // skipped.
                                                    if(did.length()<32) {
                                                        long alarmMac = StringUtils.convertUidMac(did);
                                                        String mac = alarmMac + "";
                                                        serviceSmartUidLists.add(mac);
                                                    }else{
                                                        String mac = did.substring(0,did.indexOf("#")).toUpperCase();
                                                        serviceSmartUidLists.add(mac);
                                                    }

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Any exception from here on stops the rest of the sync, including
                                // the smart-device part, and is only logged.
                                try{
                                    //同步摄像头服务器本地
                                    int myCameraNum = localCameraUid.length;//本地的摄像头个数
                                    serviceCameraUid=new String[setviceCameraTempLists.size()];
                                    for (int i=0;i<setviceCameraTempLists.size();i++){
                                        serviceCameraUid[i] = setviceCameraTempLists.get(i);
                                    }
                                    LogTools.debug("common","get devices from server：camera compare localNUM="+myCameraNum+", serviceNUM="+serviceCameraUid.length);
                                    // Only one direction is worked out per sync. If there are more
                                    // local cameras than server cameras, only deleteCameraLists is
                                    // filled. Otherwise only addCameraLists is filled. A sync with
                                    // equal counts therefore only adds.
                                    if (myCameraNum > serviceCameraUid.length) {
                                        //本地UID太多
                                        for (int i = 0; i < localCameraUid.length; i++) {
                                            if(serviceCameraUid.length>0) {
                                                // A local UID is added to the delete list on every
                                                // server UID it fails to match, and dropped again
                                                // when a match is found. With local [A,B] and server
                                                // [B], A fails against B and is added; B matches and
                                                // breaks. The result is delete = [A].
                                                for (int j = 0; j < serviceCameraUid.length; j++) {
                                                    if (localCameraUid[i].equals(serviceCameraUid[j])) {
                                                        //本地的存在于服务器的滚蛋
                                                        if (deleteCameraLists.contains(serviceCameraUid[j])) {
                                                            deleteCameraLists.remove(serviceCameraUid[j]);
                                                        }
                                                        break;
                                                    } else {
                                                        if (!deleteCameraLists.contains(localCameraUid[i])) {
                                                            deleteCameraLists.add(localCameraUid[i]);
                                                        }
                                                    }
                                                }
                                            }else{
                                                deleteCameraLists.add(localCameraUid[i]);
                                            }
                                        }

                                    } else {
                                        //服务器UID太多
                                        for (int i = 0; i < serviceCameraUid.length; i++) {
                                            if (localCameraUid.length > 0) {
                                                // This mirrors the delete pass with the roles
                                                // swapped. With server [A,B] and local [B], the
                                                // result is add = [A].
                                                for (int j = 0; j < localCameraUid.length; j++) {
                                                    if (serviceCameraUid[i].equals(localCameraUid[j])) {
                                                        if (addCameraLists.contains(localCameraUid[j])) {
                                                            addCameraLists.remove(localCameraUid[j]);
                                                        }
                                                        break;
                                                    } else {
                                                        if (!addCameraLists.contains(serviceCameraUid[i])) {
                                                            addCameraLists.add(serviceCameraUid[i]);
                                                        }
                                                    }
                                                }
                                            }else{
                                                addCameraLists.add(serviceCameraUid[i]);
                                            }
                                        }
                                    }

                                    /**
                                     * 删除需要删除的数据
                                     */
                                    mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
                                    for (int i = 0; i < deleteCameraLists.size(); i++) {
                                        String uid = deleteCameraLists.get(i);
                                        LogTools.debug("common","get devices from server：delete local camera uid="+uid);
                                        // 能推送服务器删除时，把要删除的摄像头发送到服务器；否则在本地删除
                                        if(MySharedPreferenceUtil.isPush2Server(IHomeMainActivity.this.mContext, uid)){
                                            CameraUpdateToos.getInstance().postCameraMessage(mContext);
                                        }else{
                                            // Local removal clears the camera's files, its
                                            // database row, its saved dual-authentication password
                                            // and flag, and its login check entry. It then
                                            // refreshes the upgrade list, tells native push about
                                            // the user, and broadcasts com.setting.del with the
                                            // DID.
                                            new Thread(new MenuIndexFragment.clearFile(uid)).start();
                                            dbUtil.open();
                                            dbUtil.deleteCamera(uid);
                                            dbUtil.close();
                                            //删除摄像头双鉴权密码
                                            DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this.mContext,uid,"");
                                            DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(IHomeMainActivity.this.mContext,uid,false);
                                            loginDB.open();
                                            loginDB.deleteCheck(uid);
                                            loginDB.close();
                                            if (MenuIndexFragment.upgradeListUpInterface != null) {
                                                MenuIndexFragment.upgradeListUpInterface.upgradedata();
                                            }
                                            // getCameraPwd is read after deleteCamera, so it
                                            // returns whatever LocalCameraData still holds for
                                            // this UID.
                                            Native_CGI.updateDevicePushUser(uid, LocalCameraData.getCameraPwd(uid));
                                            Intent intent = new Intent("com.setting.del");
                                            intent.putExtra("DID", uid);
                                            mContext.sendBroadcast(intent);
                                        }
                                    }


                                    //添加本地没有，但服务器存在的数据
                                    for (int i = 0; i < addCameraLists.size(); i++) {
                                        // Only cameras that have a bean in addCameraMap can be
                                        // added. That is, they must have had an info object when
                                        // parsed.
                                        for (Map.Entry<String, AddCameraBean> u : addCameraMap.entrySet()){
                                            if(addCameraLists.get(i).equals(u.getKey())){
                                                AddCameraBean objectAddBean = u.getValue();
                                                // 已推送删除到服务器的摄像头不再添加
                                                if(MySharedPreferenceUtil.isPush2ServerDelete(IHomeMainActivity.this.mContext,objectAddBean.getCameraUid())){
                                                    LogTools.debug("common","get devices from server：server--->!!!!!not!!!!! add camera uid="+objectAddBean.getCameraUid());
                                                    CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
                                                }else {
                                                    LogTools.debug("common","get devices from server：server--->local,db add camera uid="+objectAddBean.getCameraUid());
                                                    // The add is done by a broadcast limited to this
                                                    // package. camera_dualauthentication_status is 1 for
                                                    // camera_major and -1 otherwise.
                                                    Intent upIntent = new Intent();
                                                    upIntent.setAction("object.ipcam.client.camerainforeceiver");
                                                    upIntent.setPackage(getPackageName());
                                                    // An option of 65535 is sent as 1. Any other value
                                                    // is passed on unchanged.
                                                    if (option == 65535) {
                                                        option = 1;
                                                    }
                                                    upIntent.putExtra("camera_option", option);
                                                    upIntent.putExtra("camera_name", objectAddBean.getCameraName());
                                                    upIntent.putExtra("cameraid", objectAddBean.getCameraUid());
                                                    upIntent.putExtra("camera_user", "admin");
                                                    upIntent.putExtra("camera_pwd", objectAddBean.getCameraPwd());
                                                    upIntent.putExtra("camera_permission", objectAddBean.getCameraPermission());
                                                    if ("camera_major".equals(objectAddBean.getCameraPermission())) {//管理员
                                                        upIntent.putExtra("camera_dualauthentication_status", 1);
                                                    } else if ("camera_major".equals(objectAddBean.getCameraPermission()))
                                                        upIntent.putExtra("camera_dualauthentication_status", 1);
                                                    else {
                                                        upIntent.putExtra("camera_dualauthentication_status", -1);
                                                    }
                                                    sendBroadcast(upIntent);
                                                }
                                            }
                                        }
                                    }



                                    LogTools.d("mark","=======================  华丽丽的分割线 ==============================");
                                    //同步lite本地
                                    locatInfo =new DevLocationInfo(mContext);
                                    oneDevs = locatInfo.getAllDev(mContext);
                                    // With no local smart devices there is nothing to delete, so
                                    // the rest of the sync ends here. If getAllDev gives null, the
                                    // next line throws and the outer catch stops the sync.
                                    if(oneDevs!=null&&oneDevs.size()==0)
                                        return;
                                    localSmartMac=new String[oneDevs.size()];
                                    for (int i=0;i<oneDevs.size();i++){
                                        LogTools.d("mark","本地单品数据:"+oneDevs.get(i).mac+","+oneDevs.get(i).devname);
                                        // A local device's key is mac32 when the numeric mac is 0
                                        // and mac32 is non-empty, otherwise the numeric mac as
                                        // text. This must stay in step with the key built at the
                                        // delete step, or matches will fail.
                                        if(oneDevs.get(i).mac==0&&oneDevs.get(i).mac32!=null&&oneDevs.get(i).mac32.length()>0)
                                            localSmartMac[i] = oneDevs.get(i).mac32;
                                        else
                                            localSmartMac[i] = oneDevs.get(i).mac+"";
                                    }




                                    // Server smart IDs are already in the same text form as the
                                    // local keys, either decimal mac or upper-case mac32 text.
                                    serviceSmartMac = new String[serviceSmartUidLists.size()];
                                    for (int i=0;i<serviceSmartUidLists.size();i++){
                                        serviceSmartMac[i]= serviceSmartUidLists.get(i);
                                    }



                                    for (int i=0;i<localSmartMac.length;i++){
                                        if(serviceSmartMac.length>0) {
                                            for (int j = 0; j < serviceSmartMac.length; j++) {
                                                if (localSmartMac[i].equals(serviceSmartMac[j])) {
                                                    if (deleteSmartMac.contains(serviceSmartMac[j])) {
                                                        deleteSmartMac.remove(serviceSmartMac[j]);
                                                    }
                                                    break;
                                                } else {
                                                    if (!deleteSmartMac.contains(localSmartMac[i])) {
                                                        deleteSmartMac.add(localSmartMac[i]);
                                                    }
                                                }
                                            }
                                        }else{
                                            deleteSmartMac.add(localSmartMac[i]);
                                        }
                                    }


                                    for (int i = 0; i < deleteSmartMac.size(); i++) {
                                        for(int j=0;j<oneDevs.size();j++) {
                                            // This rebuilds the same key as when localSmartMac was
                                            // filled, so a key from deleteSmartMac finds its
                                            // OneDev again.
                                            String one = oneDevs.get(j).mac==0&&oneDevs.get(j).mac32!=null&&oneDevs.get(j).mac32.length()>0?oneDevs.get(j).mac32:oneDevs.get(j).mac+"";
                                            if (deleteSmartMac.get(i).equals(one)){
                                                String tempMac = "" + deleteSmartMac.get(i);
                                                String tableToDel = oneDevs.get(j).devname;
                                                HelperBenond dbH = new HelperBenond(mContext);
                                                // The device row is removed, and then the database
                                                // named after the device's devname is dropped. A
                                                // failed drop is only logged, and the remaining
                                                // deletions still run.
                                                dbH.delDev("" + tempMac, tableToDel);
                                                DbUtils db = DbUtils.create(mContext, tableToDel);
                                                try{
                                                    db.dropDb();
                                                }catch(DbException e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }catch (Exception e){e.printStackTrace();}

                            }
                        }
                    });
                }
            }).start();

    }

}
