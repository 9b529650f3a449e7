/*
 * Runs Android runtime permission requests for storage, phone state, camera, location and a
 * combined storage-plus-camera group, and shows the dialogs that go with them. reqPermission first
 * asks checkPermission or checkPermissionMix whether the string still needs asking for, then hands
 * the matching group to the dispatcher class. The dispatcher calls back into the annotated methods
 * here: rationale dialogs when the system asks for an explanation, and a settings dialog when a
 * denial is permanent. The system's permission result comes back through
 * onRequestPermissionsResult, which must forward it to the dispatcher or no callback here runs
 * after the system prompt.
 */
package vstc.CSAIR.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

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
 * Base Activity
 */
@RuntimePermissions
public class BasePermissionFragmentActivity extends FragmentActivity {

    private Context mContext;
    /**
     * Last string passed to reqPermission; the dispatch chain there compares against it.
     */
    private String permissionApply = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Returns false when the check step does not report 1 (permission known and not yet applied);
     * otherwise starts the matching request flow and returns true.
     */
    public boolean reqPermission(String permission){
        permissionApply = permission;
        // Strings containing "custom" in any letter case are treated as combined groups and
        // checked by checkPermissionMix; every other string goes to checkPermission.
        if (permissionApply.toUpperCase().indexOf("CUSTOM")!=-1){
            if (checkPermissionMix(permissionApply)!=1) return false;
        }else if (checkPermission(permissionApply)!=1){
            return false;
        }
        // Only these five strings start a request; a string that passes the check but matches no
        // branch still returns true with nothing requested.
        if (permissionApply.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleExStorageWithCheck(this);
        }else if (permissionApply.equals(Manifest.permission.READ_PHONE_STATE)){
            BasePermissionFragmentActivityPermissionsDispatcher.getSinglePhoneStateWithCheck(this);
            getSinglePhoneState();
        }else if (permissionApply.equals(Manifest.permission.CAMERA)){
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleCameraWithCheck(this);
        }else if (permissionApply.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleLocationWithCheck(this);
        }else if (permissionApply.equals("custom_camera_mix")){
            BasePermissionFragmentActivityPermissionsDispatcher.getMultiWithCheck(this);
        }
        // True means a request flow was started, not that the permission was granted; the outcome
        // arrives later through the annotated callbacks.
        return true;

    }

    /**
     * Returns -1 for null or empty input, when either PermissionTool check fails, or for any
     * string other than "custom_camera_mix"; otherwise 1 if at least one of write storage, read
     * storage or camera is not yet applied per PermissionManager, else 0.
     */
    public int checkPermissionMix(String permission){//混合

        if (permission==null || permission.isEmpty()) return -1;

        if (!PermissionTool.reqCheckPermission()) return -1;

        if (!PermissionTool.reqCheckTarget(this)) return -1;

        if (permission.equals("custom_camera_mix")){// 三者组合权限查询
            int rel = -1;
            // The group counts as known if any one of its three permissions appears in
            // PermissionTool.specialPermission; the first match ends the loop.
            for (String per : PermissionTool.specialPermission){
                if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    rel = 0;break;
                }else if(per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
                    rel = 0;break;
                }else if(per.equals(Manifest.permission.CAMERA)){
                    rel = 0;break;
                }
            }
            if (rel==-1) return rel;
            return !PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !PermissionManager.getInstance().isAppliedPermission(this, Manifest.permission.CAMERA) ? 1 : 0;
        }
        return -1;
    }

    public int checkPermissionMixLocation(String permission){//混合
        if (permission==null || permission.isEmpty()) return -1;

        if (!PermissionTool.reqCheckPermission()) return -1;

        if (!PermissionTool.reqCheckTarget(this)) return -1;
        return -1;
    }

    /**
     * Same -1/0/1 contract as checkPermissionMix for one permission. For example, CAMERA listed in
     * specialPermission but not applied gives 1, already applied gives 0, and a permission missing
     * from the list gives -1.
     */
    public int checkPermission(String permission){

        if (permission==null || permission.isEmpty()) return -1;

        if (!PermissionTool.reqCheckPermission()) return -1;

        if (!PermissionTool.reqCheckTarget(this)) return -1;

        int rel = -1;
        for (String per : PermissionTool.specialPermission){
            if (per.equals(permission)){
                        rel = 0;break;
                    }
        }
        if (rel==-1) return rel;
        return !PermissionManager.getInstance().isAppliedPermission(this, permission) ? 1 : 0;
    }

    /**
     * The dispatcher calls this once write storage is granted; the body is empty, so a grant has
     * no further effect in this class.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getSingleExStorage() {
    }
    /**
     * Called by the dispatcher when the system says an explanation should be shown; the dialog's
     * buttons decide whether the request is retried or treated as denied.
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showSingleExStorage(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_exstorage);
    }
    /**
     * Reached after a denial once the system no longer offers a rationale; the only path left is
     * the app settings screen.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void ExStorageNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage);
    }
    /**
     * Empty hook for an ordinary denial or a cancelled rationale.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void ExStorageDenied(){
    }



    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    public void getSinglePhoneState() {
    }
    @OnShowRationale({Manifest.permission.READ_PHONE_STATE})
    void showSinglePhoneState(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,com.pay.library.R.string.smart_permission_phone);
    }
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
    public void PhoneStateNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,com.pay.library.R.string.smart_permission_phone);
    }
    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    public void PhoneStateDenied(){
    }



    @NeedsPermission({Manifest.permission.CAMERA})
    public void getSingleCamera() {
    }
    @OnShowRationale({Manifest.permission.CAMERA})
    void showSingleCamera(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_camera);
    }
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    public void CameraNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_camera);
    }
    @OnPermissionDenied({Manifest.permission.CAMERA})
    public void CameraAudioDenied(){
    }



    /**
     * Fine and coarse location are requested together, and the grant path runs only when both are
     * granted.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getSingleLocation() {
    }
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    void showSingleLocation(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_location);
    }
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_location);
    }
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    public void LocationDenied(){
    }



    /**
     * Combined group behind "custom_camera_mix"; all three permissions must be granted before
     * getMulti runs.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA})
    public void getMulti() {
    }
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA})
    void showRationale(PermissionRequest request) {
        showRationaleDialog(R.string.smart_permission_dialog_title,request,R.string.smart_permission_exstorage_camera);
    }
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA})
    public void multiNeverAsk(){
        askRationaleDialog(R.string.smart_permission_dialog_context,R.string.smart_permission_exstorage_camera);
    }
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA})
    public void multiDenied(){
    }


    /**
     * super runs first, then the dispatcher maps requestCode back to the grant, never-ask or
     * denied callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 委托给生成的 Dispatcher 处理回调
        BasePermissionFragmentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    public void reqSuccess(){

    }

    /**
     * Empty hook, called when the user turns down the settings dialog.
     */
    public void reqFail(){

    }
    /**
     * 权限曾被拒绝后再次申请时的说明对话框
     */
    private void showRationaleDialog(@StringRes int resStr, final PermissionRequest request, @StringRes int strId){
        String title = getString(resStr);
        // The title resource is a format template and the permission name fills its placeholder; a
        // template with no placeholder is left unchanged.
        title = String.format(title,getString(strId));
        ExitLoginDialog mExitLoginDialog = new ExitLoginDialog(this);
        mExitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int arg0, int arg1) {
                // Button code 2 retries the system request through the PermissionRequest; any
                // other code cancels it, which ends in the denied hook.
                if (arg0 == 2) {
                    request.proceed();
                } else {
                    request.cancel();
                }
            }
        });
        mExitLoginDialog.showDialog(12,title);
    }


    private void askRationaleDialog(@StringRes int resStr, @StringRes int strId){
        String title = getString(resStr);
        title = String.format(title,getString(strId));
        // The first string is the dialog's button label for opening settings; the formatted title
        // is its message.
        final NetWorkErrDialog mNetWorkErrDialog = new NetWorkErrDialog(this,getString(R.string.smart_permission_dialog_set),title);
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean o) {
                // Both branches dismiss the dialog first; true opens the settings screen, false
                // reports failure through reqFail.
                if (o) {
                    mNetWorkErrDialog.dismiss();
                    settingPermissionActivity();//打开系统授权页面
                }else {
                    mNetWorkErrDialog.dismiss();
                    reqFail();
                }
            }
        });
        mNetWorkErrDialog.show();
    }



    /**
     * Request code passed with the settings screen so its return can be recognised.
     */
    private final static int REQUEST_CODE_SETTING_PERMISSION = 0X11E2;
    //打开应用详情设置页
    private void settingPermissionActivity() {
        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's package name makes the settings action open this
        // app's own detail page.
        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(mIntent, REQUEST_CODE_SETTING_PERMISSION);
    }



}
