/*
 * Provides an activity base that asks Android for runtime permissions on behalf of subclasses:
 * storage, phone state, camera, location, and a bundle of storage plus camera. A caller passes a
 * permission name to reqPermission. It screens the name through checkPermission or
 * checkPermissionMix, then hands it to the companion dispatcher's WithCheck method for that group.
 * The dispatcher does one of three things: runs the group's NeedsPermission method at once, shows
 * a rationale dialog whose choice proceeds with or cancels the request, or asks the system
 * directly. The system's answer returns through onRequestPermissionsResult to the dispatcher,
 * which calls the granted, denied or never-ask-again method. Never-ask-again shows a dialog that
 * can open this app's settings page; declining that dialog calls reqFail.
 */
package vstc.device.smart.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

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

@RuntimePermissions
public class BasePermissionFragmentActivity extends FragmentActivity {

    private Context mContext;
    /**
     * Holds the name last passed to reqPermission, and every dispatch branch compares against it.
     */
    private String permissionApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     *   调用说明，要申请什么权限，只要上面注解引入，下面列出来即可，只要引入是可以单次，也可以多次申请
     */
    //申请读写SD卡权限
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void getSingleExStorage() {
    }

    /**
     * Empty hook for subclasses; nothing shown here calls it.
     */
    public void reqSuccess(){}

    /**
     * Empty hook for subclasses, called when the user declines the go-to-settings dialog shown
     * after a never-ask-again answer.
     */
    public void reqFail(){}

    //申请读取手机状态权限
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void getSinglePhoneState() {}

    //申请相机权限
    @NeedsPermission(Manifest.permission.CAMERA)
    public void getSingleCamera() {
    }

    /**
     * Fine and coarse location are requested as one group, so either constant passed to
     * reqPermission ends up here.
     */
    @NeedsPermission({android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getSingleLocation() {
    }

    //可以申请多个权限
    @NeedsPermission({android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void getMulti() {
    }

    /**
     * 检测指定的权限是否可以申请，可以则发起申请
     */
    public boolean reqPermission(String perName){
        // A null name throws NullPointerException at the toUpperCase check below, so the null
        // guards inside the check methods are never reached from this path.
        permissionApply = perName;
        //是同时申请多个权限
        if(permissionApply.toUpperCase().indexOf("CUSTOM") != -1 ){
            int result = checkPermissionMix(permissionApply);
            // Only 1 (requestable and not yet granted) continues. Both 0 (already granted) and -1
            // (rejected) return false without dispatching, so a granted permission never reaches
            // its NeedsPermission method through reqPermission.
            if(result != 1){
                return false;
            }
        }else{
            int result = checkPermission(permissionApply);
            if(result != 1){
                return false;
            }
        }

        //读写SD卡
        if(permissionApply.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // Each branch triggers a request and returns at once; the outcome comes later through
            // the annotated callbacks.
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleExStorageWithCheck(this);
        }
        //读取手机信息
        else if(permissionApply.equals(Manifest.permission.READ_PHONE_STATE)){
            BasePermissionFragmentActivityPermissionsDispatcher.getSinglePhoneStateWithCheck(this);
            getSinglePhoneState();
        }
        //拍照
        else if(permissionApply.equals(Manifest.permission.CAMERA)){
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleCameraWithCheck(this);
        }
        //定位
        else if(permissionApply.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
            // Fine and coarse both lead to the same location request, which asks for both
            // permissions together.
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleLocationWithCheck(this);
        }
        //定位
        else if(permissionApply.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleLocationWithCheck(this);
        }
        //多种权限申请
        else if(permissionApply.equals("custom_camera_mix")){
            BasePermissionFragmentActivityPermissionsDispatcher.getMultiWithCheck(this);
        }
        // True means a request path may have started, not that anything was granted. A name that
        // passes checkPermission but matches no branch also returns true, with nothing dispatched.
        return true;
    }

    /**
     *   可以申请（尚未授予） 1
     *
     *   已授予 0
     *
     *   错误 -1
     */
    public int checkPermissionMix(String perName){

        // The result is never reassigned, so any name other than custom_camera_mix that clears the
        // gates falls through to -1.
        int result = -1;
        if(perName == null || perName.isEmpty()){
            return -1;
        }

        // Both PermissionTool gates must pass before any permission is examined; if either fails,
        // the result is -1.
        if(!PermissionTool.reqCheckPermission()){
            return -1;
        }

        if(!PermissionTool.reqCheckTarget(this)){
            return -1;
        }

        if(perName.equals("custom_camera_mix")){
            //相机
            boolean hasTarget = false;
            // The bundle is accepted when PermissionTool.specialPermission lists at least one of
            // its three permissions, not necessarily all of them.
            for(String p : PermissionTool.specialPermission){
                if( p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        p.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        p.equals(Manifest.permission.CAMERA) ){
                    hasTarget = true;
                    break;
                }
            }
            if(!hasTarget){
                return -1;
            }

            // Returns 0 only when PermissionManager reports all three as applied. If any one is
            // missing, it returns 1 and the whole bundle is requested again.
            if( PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) &&
                    PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE ) &&
                    PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.CAMERA ) ){
                return 0;
            }else{
                return 1;
            }
        }
        return result;
    }

    /**
     *   可以申请（尚未授予） 1
     *
     *   已授予 0
     *
     *   错误 -1
     */
    public int checkPermission(String perName){

        // Uses the same gates as checkPermissionMix. Unlike it, the exact name must appear in
        // PermissionTool.specialPermission, so a valid Android permission missing from that list
        // yields -1.
        if(perName == null || perName.isEmpty()){
            return -1;
        }

        if(!PermissionTool.reqCheckPermission()){
            return -1;
        }

        if(!PermissionTool.reqCheckTarget(this)){
            return -1;
        }

        boolean hasTarget = false;
        for(String p : PermissionTool.specialPermission){
            if(p.equals(perName)){
                hasTarget = true;
                break;
            }
        }
        if(!hasTarget){
            return -1;
        }

        // Not applied gives 1 (go ahead and request); applied gives 0 (nothing to do).
        if(!PermissionManager.getInstance().isAppliedPermission(this, perName)){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     *
     * 弹出需要提示给用户打开权限，然后在跳转到权限管理页面的明确提示
     * 允许
     */
    //表示多次请求都被拒绝，如果用户不勾选则每次请求都会返回真
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSingleExStorage(PermissionRequest request) {
        // Passes the pending request to the dialog so the user's choice can resume or cancel it.
        showRationaleDialog(R.string.smart_permission_dialog_title,request ,R.string.smart_permission_exstorage );
    }

    //申请读写SD卡权限被拒绝后，调用其方法
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageDenied() {
    }

    //申请读写SD卡权限被拒绝后，勾选不再提醒后，弹出跳转到权限页面对话框
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageNeverAsk() {
        // Reached once the system stops advising a rationale after a refusal. A plain request can
        // no longer help, so this offers the settings page instead.
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage );
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showSinglePhoneState(PermissionRequest request) {
        // Uses the same title pattern as the other rationale dialogs, with the phone-state
        // description filled in.
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_phone );
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_phone );
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showSingleCamera(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request ,R.string.smart_permission_camera );
    }

    /**
     * Although the name mentions audio, this method is bound only to CAMERA, both here and in the
     * dispatcher's camera request code.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void CameraAudioDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void CameraNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_camera );
    }

    /**
     * The annotation lists both location permissions, matching the two-permission array the
     * dispatcher uses for this group.
     */
    @OnShowRationale({android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION})
    void showSingleLocation(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request ,R.string.smart_permission_location );
    }

    @OnPermissionDenied({android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationDenied() {
    }

    @OnNeverAskAgain({android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationNeverAsk() {
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_location );
    }

    //多种权限一起
    @OnShowRationale({android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationale(PermissionRequest request) {
        // Uses one combined description for the storage-and-camera bundle.
        showRationaleDialog(R.string.smart_permission_dialog_title, request ,R.string.smart_permission_exstorage_camera );
    }

    @OnPermissionDenied({android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void multiDenied() {
    }

    @OnNeverAskAgain({android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void multiNeverAsk() {
        // A refusal of the bundle counts as a single outcome, so one settings prompt covers all
        // three permissions.
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage_camera );
    }

    //回调  决定系统怎么回调我们的接口
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling super first keeps FragmentActivity's own handling, so results for requests made
        // by hosted fragments still reach them. The dispatcher then routes by request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //要调用的方法
        BasePermissionFragmentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void showRationaleDialog(@StringRes int titleId,final PermissionRequest request,@StringRes int messageId){

        // The title string serves as a format pattern and the message string as its argument; for
        // example, a title containing %s gets the permission description in that spot.
        String message = String.format(getString(titleId), getString(messageId));
        ExitLoginDialog mDialog = new ExitLoginDialog(this);
        mDialog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int tag, int source) {
                // Only SURE lets the request go on to the system prompt; any other tag cancels
                // it, which ends in the matching Denied method.
                if(tag == ExitLoginDialog.SURE){
                    // proceed asks the system with the group's own request code, so the answer
                    // still arrives in onRequestPermissionsResult.
                    request.proceed();
                }else {
                    request.cancel();
                }

            }
        });
        mDialog.showDialog(ExitLoginDialog.CHANGE_SETION_PERMISSION, message);
    }


    private void askRationaleDialog(@StringRes int titleId,@StringRes int messageId){

        // Builds the text the same way as showRationaleDialog; the button label comes from
        // smart_permission_dialog_set.
        String message = String.format(getString(titleId), getString(messageId));
        final NetWorkErrDialog mNetWorkErrDialog = new NetWorkErrDialog(this, getString(R.string.smart_permission_dialog_set), message);
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean bolResult) {
                // Both branches dismiss the dialog first. True opens the settings page; false ends
                // in reqFail.
                if(bolResult){
                    mNetWorkErrDialog.dismiss();
                    settingPermissionActivity();
                }else {
                    mNetWorkErrDialog.dismiss();
                    reqFail();
                }
            }//end onFinish
        });
        mNetWorkErrDialog.show();
    }

    private void settingPermissionActivity(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI built from this app's own package name makes the settings screen show
        // this app's details page.
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        // Opens the settings page for result with request code 4578.
        this.startActivityForResult(intent, 4578);
    }
}
