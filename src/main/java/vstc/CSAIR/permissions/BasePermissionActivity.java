/*
 * Activity base class that routes Android runtime permission requests through the
 * PermissionsDispatcher library and reports the outcome to subclasses. reqPermission checks the
 * state with checkPermission or checkPermissionMix and continues only when that returns 1. It then
 * calls the generated dispatcher's WithCheck method for the matching permission. The dispatcher
 * answers by calling the annotated handlers: a grant runs the getSingle or getMultiStorage method,
 * a rationale case shows a confirm dialog, and never-ask-again offers the system settings page.
 * Subclasses override reqSuccess and reqFail to react, and onRequestPermissionsResult must keep
 * forwarding results so the handlers fire.
 */
package vstc.CSAIR.permissions;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.common.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.dialog.NetWorkErrDialog;
import vstc.CSAIR.permissions.console.PermissionManager;
import vstc.CSAIR.permissions.utils.PermissionTool;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

/**
 * 关于各种权限的请求类
 *
 */
@RuntimePermissions
public class BasePermissionActivity extends FragmentActivity {
    private Context mContext;
    /**
     * Holds the last type passed to reqPermission, and each call overwrites it.
     */
    private String permissionApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }


    /**
     * Returns false without prompting when the check gives 0 or -1, so an already granted
     * permission yields false, reqSuccess is not called, and the caller must carry on itself.
     * Example: CAMERA not yet granted on a supported device gives 1, getSingleCameraWithCheck
     * runs, and true is returned.
     */
    public  boolean reqPermission(String type) {
        permissionApply = type;
        // Any type containing custom in any letter case goes to the combined check. The type must
        // not be null, since it is dereferenced here before either check method tests for null.
        if(permissionApply.toUpperCase().indexOf("CUSTOM")!=-1){
            if(checkPermissionMix(permissionApply)!=1){
                return false;
            }
        }else{
            if(checkPermission(permissionApply)!=1){
                return false;
            }
        }
        // A type that passed the check but matches none of the branches below still returns true,
        // without any request being made.
        if(permissionApply.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //申请 存储卡权限
            BasePermissionActivityPermissionsDispatcher.getSingleExStorageWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.READ_PHONE_STATE)){
            //申请 电话权限
            BasePermissionActivityPermissionsDispatcher.getSinglePhoneStateWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.RECORD_AUDIO)){
            //申请 麦克风权限
            BasePermissionActivityPermissionsDispatcher.getSingleRecordAudioWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.CAMERA)){
            //申请摄像机权限
            BasePermissionActivityPermissionsDispatcher.getSingleCameraWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
            //申请定位权限
            BasePermissionActivityPermissionsDispatcher.getSingleLocationWithCheck(this);
        }else if(permissionApply.equals(Manifest.permission.CALL_PHONE)){
            //申请 拨打电话权限
            BasePermissionActivityPermissionsDispatcher.getSingleCallPhoneWithCheck(this);
        }else if(permissionApply.equals("custom_exstorage_mix")){
            //申请 存储卡权限 电话权限 组合
            BasePermissionActivityPermissionsDispatcher.getMultiStorageWithCheck(this);
        }
        return true;
    }

    /**
     * 检查多项权限 组合的状态
     */
    public int checkPermissionMix(String type){
        // Returns -1 when the combination cannot be requested, 1 when at least one of its three
        // permissions is still missing, and 0 when all three are granted.
        if(type==null||type.isEmpty()){
            return -1;
        }
        //不是安卓6.0或以上版本，返回-1
        if (!PermissionTool.reqCheckPermission()) {
            // On such devices both check methods return -1, so reqPermission returns false and no
            // prompt is shown.
            return -1;
        }
        // This second PermissionTool check must also pass before any permission state is read.
        if (!PermissionTool.reqCheckTarget(this)) {
            return -1;
        }
        //检查是否已支持权限组合的申请
        boolean isSpecial = false;
        // Only custom_exstorage_mix is recognised here, and any other custom name returns -1.
        if(type.equals("custom_exstorage_mix")){
            for(String mem:PermissionTool.specialPermission){
                // The combination counts as supported when at least one of the three permissions
                // appears in specialPermission; all three are not required.
                if(mem.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                        mem.equals(Manifest.permission.READ_EXTERNAL_STORAGE)||
                        mem.equals(Manifest.permission.READ_PHONE_STATE))
                {
                    isSpecial = true;
                    break;
                }
            }
        }else{
            return -1;
        }
        if(isSpecial==false){
            return -1;
        }
        // One missing permission is enough to return 1. For example, storage granted but
        // READ_PHONE_STATE not granted gives 1.
        if(!PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                !PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)||
                !PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.READ_PHONE_STATE))
        {
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * 检查单项权限的状态
     */
    public int checkPermission(String type) {
        // Applies the same -1 guards as checkPermissionMix, then requires the type to appear
        // exactly in specialPermission, otherwise -1 prevents any request.
        if(type==null||type.isEmpty()){
            return -1;
        }
        //不是安卓6.0或以上版本，返回-1
        if (!PermissionTool.reqCheckPermission()) {
            return -1;
        }
        if (!PermissionTool.reqCheckTarget(this)) {
            return -1;
        }
        //检查是否支持该权限的申请
        boolean isSpecial = false;
        for(String mem:PermissionTool.specialPermission){
            if(mem.equals(type)){
                isSpecial = true;
                break;
            }
        }
        if(isSpecial==false){
            return -1;
        }
        //判断是否已经赋予该权限
        if(!PermissionManager.getInstance().isAppliedPermission(this, type)){
            // 1 means supported and not yet granted, the only value that lets reqPermission go on
            // to request it.
            return 1;
        }else{
            return 0;
        }
    }



    /**
     * The dispatcher calls this once write storage is granted. This method, getSingleCamera and
     * getMultiStorage are the only grant handlers that call reqSuccess; the others have empty
     * bodies.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public  void getSingleExStorage() {
        reqSuccess();
    }

    /**
     * Runs when the user has denied before, and the dialog's choice decides whether the pending
     * request proceeds or is cancelled.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSingleExStorage(final PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_exstorage);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public  void ExStorageDenied() {
    }

    /**
     * When the system will no longer prompt, the user is offered the app settings page instead.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public  void ExStorageNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public  void getSinglePhoneState() {
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showSinglePhoneState(final PermissionRequest request) {
        // Phone state and call phone share the same permission name string, taken from the pay
        // library resources.
        showRationaleDialog(R.string.smart_permission_dialog_title,request,com.pay.library.R.string.smart_permission_phone);
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public  void PhoneStateDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public  void PhoneStateNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,com.pay.library.R.string.smart_permission_phone);
    }


    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public  void getSingleCallPhone() {

    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showSingleCallPhone(final PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,com.pay.library.R.string.smart_permission_phone);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    public  void CallPhoneDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    public  void CallPhoneNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,com.pay.library.R.string.smart_permission_phone);
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public  void getSingleRecordAudio() {
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showSingleRecordAudio(final PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_microphone);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public  void RecordAudioDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    public  void RecordAudioNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_microphone);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public  void getSingleCamera() {
        reqSuccess();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showSingleCamera(final PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_camera);
    }

    /**
     * Camera denial reports reqFail, unlike the single storage, phone, audio and location denials,
     * which do nothing.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public  void CameraAudioDenied() {
        reqFail();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public  void CameraNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_camera);
    }

    /**
     * Fine and coarse location are requested together as one group, so the handlers below fire for
     * the pair.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public  void getSingleLocation() {
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    void showSingleLocation(final PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_location);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public  void LocationDenied() {
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public  void LocationNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_location);
    }

    /**
     * Requested as one group for custom_exstorage_mix, and the grant handler runs only once all
     * three are granted.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public  void getMultiStorage() {
        reqSuccess();
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    void showMuStorage(final PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_exstorage_phone);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public  void muStorageDenied() {
        reqFail();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
    public  void muStorageNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage_phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Subclasses that override this method must call super, or the dispatcher never learns the
        // result and none of the annotated handlers run.
        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,grantResults);
    }


    //这些方法，在各个具体未权限的地方，自行重写
    public  void reqSuccess(){
    }
    /**
     * Also called when the user declines the settings dialog shown in any never-ask-again case.
     */
    public  void reqFail(){

    }

    /**
     * 显示解释权限
     * @param resId1 带%s的提示格式
     * @param resId2 权限名称
     */
    private void showRationaleDialog(@StringRes final int resId1, final PermissionRequest request,
                                   @StringRes int resId2) {
        // resId1 is a format string whose %s receives the permission name from resId2.
        String tipStr =String.format(
                getString(resId1),
                getString(resId2));
        // The callback is set before showDialog, so the user's choice reaches the pending request.
        ExitLoginDialog dialog = new ExitLoginDialog(this);
        dialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int position) {
                // Only type 2 lets the request proceed to the system prompt, and any other value
                // cancels it.
                if(type==2){
                    request.proceed();
                }else{
                    request.cancel();
                }
            }
        });
        dialog.showDialog(12,tipStr);
    }

    /**
     * 询问，是否设置该应用的权限
     */
    private void askRationaleDialog(@StringRes final int resId1,
                                  @StringRes int resId2) {
        String tipStr = String.format(
                getString(resId1),
                getString(resId2));
        final NetWorkErrDialog mNetWorkErrDialog =new NetWorkErrDialog(this,getString(R.string.smart_permission_dialog_set),tipStr);
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean result) {
                // The dialog is dismissed either way. Declining ends in reqFail, while accepting
                // leaves the outcome open until the user returns from settings.
                if(result){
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

    private void settingPermissionActivity(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app opens its own details page rather than the general
        // settings list.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // A subclass that re-checks permissions after the user returns must match this request
        // code in onActivityResult.
        startActivityForResult(intent, 4578);
    }

}
