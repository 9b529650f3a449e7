/*
 * Wraps Android runtime permission requests for activities that extend this one, using the
 * PermissionsDispatcher annotations. A caller passes a permission name, or the
 * custom_exstorage_mix key, to reqPermission. That method first checks through checkPermission or
 * checkPermissionMix whether a request is needed, and only then starts the generated WithCheck
 * call for that permission. The library then calls back the annotated methods: a rationale dialog
 * proceeds or cancels the pending request, a never-ask-again result offers the app's system
 * settings page, and some outcomes end in the reqSuccess or reqFail hooks that subclasses
 * override. onRequestPermissionsResult must forward results to the generated dispatcher for any of
 * those callbacks to fire.
 */
package vstc.device.smart.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import vstc.device.smart.R;
import vstc.device.smart.able.ExitLoginCallBack;
import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.widgets.ExitLoginDialog;
import vstc.device.smart.widgets.NetWorkErrDialog;

/**
 * This annotation makes the library generate BasePermissionActivityPermissionsDispatcher, which
 * holds the WithCheck methods used below and routes results to the annotated methods by their
 * permission sets.
 */
@RuntimePermissions
public class BasePermissionActivity extends Activity{
    /**
     * Holds the last string passed to reqPermission; it decides both which check runs and which
     * generated request starts.
     */
    private String permissionApply;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
    }

    /**
     * 检查权限,去请求
     * 返回值：true 代表已发起申请，false代表已授权或不需要申请
     * 注意点：只检查 PermissionTool.specialPermission 中存在的权限；
     * @param perms : 要申请的权限
     * @return 是否发起了申请
     */
    public  boolean reqPermission(String perms) {
        permissionApply=perms;
       int yes=-1;
        // A name containing CUSTOM in any letter case is treated as a composite key:
        // custom_exstorage_mix goes to checkPermissionMix, while android.permission.CAMERA goes to
        // checkPermission.
        if (permissionApply.toUpperCase().indexOf("CUSTOM")!=-1) {//包含多个权限,如果其中之一存在,则我们检测是否有权限
            yes=checkPermissionMix(permissionApply);
            // Only result 1 (listed in specialPermission but not yet granted) goes on to a
            // request; both -1 and 0 return false here.
            if (yes!=1){//已经有权限,或不需要申请
                return false;
            }
        }else{
            yes=checkPermission(permissionApply);
            if (yes!=1){//已经有权限,或不需要申请
                return false;
            }
        }
        // Each branch calls a generated WithCheck method, which calls the @NeedsPermission method
        // at once if the permission is already granted, shows the @OnShowRationale dialog first
        // when the system says one is due, and otherwise asks the system.
        if (permissionApply.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//单个存储
            BasePermissionActivityPermissionsDispatcher.getSingleExStorageWithCheck(BasePermissionActivity.this);
        }else if (permissionApply.equals(Manifest.permission.READ_PHONE_STATE)){//手机状态
            BasePermissionActivityPermissionsDispatcher.getSinglePhoneStateWithCheck(BasePermissionActivity.this);
        } else if (permissionApply.equals(Manifest.permission.RECORD_AUDIO)) {//单个麦克风
            BasePermissionActivityPermissionsDispatcher.getSingleRecordAudioWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals(Manifest.permission.CAMERA)){//单个相机
            BasePermissionActivityPermissionsDispatcher.getSingleCameraWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals(Manifest.permission.ACCESS_FINE_LOCATION)){//单个位置
            BasePermissionActivityPermissionsDispatcher.getSingleLocationWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals(Manifest.permission.CALL_PHONE)){
            BasePermissionActivityPermissionsDispatcher.getSingleCallPhoneWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals("custom_exstorage_mix")){//混合存储、读
            BasePermissionActivityPermissionsDispatcher.getMultiStorageWithCheck(BasePermissionActivity.this);
        }
        // true is returned after the chain whichever branch ran; the real outcome arrives later
        // through the annotated callbacks, not through this value.
        return true;
    }


    /**
     *  针对混合权限
     */
    public int checkPermissionMix(String permission){
        // Returns -1 when no request applies, 0 when all three permissions of the composite are
        // granted, and 1 when at least one is missing; any key other than custom_exstorage_mix
        // ends at -1.
        int yes = -1;
        if (permission==null||permission.isEmpty()){
            return yes;
        }
        //1.先判断是否是兼容的SDK版本
        if (!PermissionTool.reqCheckPermission()) {//如果SDK版本过低
            return yes;
        }
        //2.判断目标版本
        if (!PermissionTool.reqCheckTarget(this)){
            return yes;
        }
        if (permission.equals("custom_exstorage_mix")){//判断自定义加入的权限吧
            String [] strings=PermissionTool.specialPermission;
            for (int i = 0; i < strings.length; i++) {
                // A match on any one of the three permissions is enough; if specialPermission
                // holds only READ_PHONE_STATE, yes becomes 0 and all three grants are still
                // checked below.
                if (strings[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)||strings[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)||strings[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    yes=0;
                    break;
                }
            }
            if (yes==-1) {//数据里面没找到，那么久直接返回不需要去申请
                    return yes;
            }else{
                     //数组包含,返回是否授权
                if (PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)&&PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)&&PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.READ_PHONE_STATE)){//只有三个权限都已经成功,才算成功
                    // If both storage permissions are granted but READ_PHONE_STATE is not, the
                    // result is 1, and reqPermission starts the multi request.
                    return 0;
                }else{
                    return 1;
                }

            }
        }
        return yes;
    }
    /**
     * 检查当前权限
     * 当前版本权限检查
     * 返回：-1:支持此权限吗？不支持
     * 0:认证此权限
     *1：没有认证此权限
     * @return
     */
    public int checkPermission(String permission){
        // Uses the same three guards as checkPermissionMix, then an exact match against
        // specialPermission; a permission absent from that array gives -1 even when it is not
        // granted, so reqPermission never asks for it.
        int yes=-1;
        if (permission==null||permission.isEmpty()){
            return yes;
        }
        //1.先判断是否是兼容的SDK版本
        if (!PermissionTool.reqCheckPermission()) {//如果SDK版本过低
            return yes;
        }
        //2.判断目标版本
        if (!PermissionTool.reqCheckTarget(this)){
            return yes;
        }
        String [] specialStrArr=PermissionTool.specialPermission;
        for (int i = 0; i < specialStrArr.length; i++) {
            if (permission.equals(specialStrArr[i])){
                yes=0;
                break;
            }
        }
        if (yes==-1) {//数据里面没找到，那么久直接返回不需要去申请
            return yes;
        }else{//数组包含,返回是否授权
            if (PermissionManager.getInstance().isAppliedPermission(this, permission)){
                return 0;
            }else{
                return 1;
            }
        }

    }


    /**
     * The generated code calls this on grant, either directly from WithCheck or after the system
     * prompt; it is one of the three grant paths that reach reqSuccess.
     */
    @NeedsPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void getSingleExStorage() {
        reqSuccess();
    }

    /**
     * The PermissionRequest passed in stays pending until showRationaleDialog calls proceed or
     * cancel on it.
     */
    @OnShowRationale(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSingleExStorage(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request, R.string.smart_permission_exstorage);
    }

    /**
     * A denial here produces no callback, unlike the camera and mixed storage cases, which call
     * reqFail.
     */
    @OnPermissionDenied(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void  ExStorageDenied(){}

    /**
     * Reached once the user has chosen not to be asked again, so the system prompt can no longer
     * appear; the only route left is the settings page offered by askRationaleDialog.
     */
    @OnNeverAskAgain(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage);
    }



    /**
     * A grant of READ_PHONE_STATE, CALL_PHONE, RECORD_AUDIO or location runs an empty body, so
     * callers see neither reqSuccess nor reqFail for these.
     */
    @NeedsPermission(value = Manifest.permission.READ_PHONE_STATE)
    public void getSinglePhoneState() {
    }

    @OnShowRationale(value = Manifest.permission.READ_PHONE_STATE)
    void  showSinglePhoneState(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request, R.string.smart_permission_phone);
    }

    @OnPermissionDenied(value = Manifest.permission.READ_PHONE_STATE)
    public void  PhoneStateDenied(){}

    @OnNeverAskAgain(value = Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_phone);
    }



    /**
     * CALL_PHONE reuses the smart_permission_phone text in both of its dialogs, the same text as
     * READ_PHONE_STATE.
     */
    @NeedsPermission(value = Manifest.permission.CALL_PHONE)
    public void getSingleCallPhone() {

    }

    @OnShowRationale(value = Manifest.permission.CALL_PHONE)
    void showSingleCallPhone(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request, R.string.smart_permission_phone);
    }

    @OnPermissionDenied(value = Manifest.permission.CALL_PHONE)
    public void  CallPhoneDenied(){}

    @OnNeverAskAgain(value = Manifest.permission.CALL_PHONE)
    public void CallPhoneNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_phone);
    }




    @NeedsPermission(value = Manifest.permission.RECORD_AUDIO)
    public void getSingleRecordAudio() {}

    @OnShowRationale(value = Manifest.permission.RECORD_AUDIO)
    void showSingleRecordAudio(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request, R.string.smart_microphone);
    }

    @OnPermissionDenied(value = Manifest.permission.RECORD_AUDIO)
    public void  RecordAudioDenied(){}

    @OnNeverAskAgain(value = Manifest.permission.RECORD_AUDIO)
    public void RecordAudioNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_microphone);
    }





    /**
     * Camera is the single permission that reports both ways: a grant goes to reqSuccess and a
     * denial to reqFail.
     */
    @NeedsPermission(value = Manifest.permission.CAMERA)
     public void getSingleCamera(){
        reqSuccess();
    }

    @OnShowRationale(value = Manifest.permission.CAMERA)
    void showSingleCamera(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request, R.string.smart_permission_camera);
    }

    @OnPermissionDenied(value = Manifest.permission.CAMERA)
    public void  CameraAudioDenied(){
        reqFail();
    }

    @OnNeverAskAgain(value = Manifest.permission.CAMERA)
    public void CameraNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_camera);
    }



    /**
     * Location is requested as the fine and coarse pair, though reqPermission enters this path
     * only for ACCESS_FINE_LOCATION and checks only that name.
     */
    @NeedsPermission(value = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getSingleLocation() {}

    @OnShowRationale(value = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    void showSingleLocation(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request, R.string.smart_permission_location);
    }

    @OnPermissionDenied(value = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void  LocationDenied(){}

    @OnNeverAskAgain(value = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_location);
    }
    /**
     * Uses the same three permissions that checkPermissionMix tests; the library calls this only
     * when all three are granted, and treats the request as denied if any one is refused.
     */
    @NeedsPermission(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public void getMultiStorage(){
        reqSuccess();
    }

   @OnShowRationale(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    void showMuStorage(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request, R.string.smart_permission_exstorage_phone);
    }

    @OnPermissionDenied(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public void  muStorageDenied(){
        reqFail();
    }

    @OnNeverAskAgain(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public void muStorageNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage_phone);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(BasePermissionActivity.this, requestCode, grantResults);
    }


    /**
     * The message resource is a format string whose placeholder takes the permission's display
     * text, for example the dialog title resource filled with smart_permission_camera.
     */
    private void showRationaleDialog(@StringRes int message,final PermissionRequest request,@StringRes int permissionId) {
        String pid=String.format(getString(message),getString(permissionId));
        ExitLoginDialog exitLoginDialog=new ExitLoginDialog(this);
        // 对话框回调：type 为 2 时继续申请，否则取消
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int type, int value) {

                // Every PermissionRequest must end in proceed or cancel; SURE continues to the
                // system prompt and any other type cancels, which leads to the denied callback.
                if(type == ExitLoginDialog.SURE){
                    request.proceed();
                }else {
                    request.cancel();
                }

            }
        });
        exitLoginDialog.showDialog(ExitLoginDialog.CHANGE_SETION_PERMISSION,pid);
    }


    /**
     * Offers the settings page after a never-ask-again result; the dialog is built from the
     * smart_permission_dialog_set text and a body made from titleRes formatted with the permission
     * text.
     */
    private void askRationaleDialog(@StringRes int titleRes,@StringRes int contextRes) {
        String pid= String.format(getString(titleRes),getString(contextRes));
        final NetWorkErrDialog mNetWorkErrDialog=new NetWorkErrDialog(this,getString(R.string.smart_permission_dialog_set),pid);
        // Both answers dismiss the dialog first. true opens the settings page, and false ends the
        // flow through reqFail, so refusing here reports failure even for permissions whose denied
        // callback is empty.
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean data) {
                if (data){
                    mNetWorkErrDialog.dismiss();
                    settingPermissionActivity();
                }else{
                    mNetWorkErrDialog.dismiss();
                    reqFail();
                }
            }
        });
        mNetWorkErrDialog.show();
    }

    /**
     * Opens the system details page for this app's own package, where the user can grant the
     * permission by hand.
     */
    private void settingPermissionActivity(){
        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri=Uri.fromParts("package",getPackageName(),null);
        intent.setData(uri);
        // The result comes back through onActivityResult with request code 4578; nothing in this
        // class re-checks the permission afterwards.
        startActivityForResult(intent,4578);
    }


    /**
     * 申请权限成功的返回
     */
    public void reqSuccess(){}

    /**
     * 申请权限失败的返回
     */
    public void reqFail(){}



}
