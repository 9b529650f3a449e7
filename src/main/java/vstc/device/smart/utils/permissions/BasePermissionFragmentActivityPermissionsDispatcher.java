/*
 * Connects each permission group of BasePermissionFragmentActivity to the Android permission
 * system and back. Each WithCheck method follows the same order. If every permission in the group
 * is already held, it calls the NeedsPermission method directly. Otherwise, if the system advises
 * a rationale, it gives the activity a PermissionRequest object; failing that, it asks the system
 * using the group's request code. onRequestPermissionsResult maps that code back to its group and
 * picks the granted, never-ask-again or denied method. The PermissionRequest classes let a
 * rationale dialog later continue with the same system request or report a denial.
 */
package vstc.device.smart.utils.permissions;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BasePermissionFragmentActivityPermissionsDispatcher {
  /**
   * Codes 7 to 11 identify the five groups. They must stay distinct, because
   * onRequestPermissionsResult uses them alone to pick a group, and proceed() reuses the same
   * codes.
   */
  private static final int REQUEST_GETSINGLEEXSTORAGE = 7;

  private static final int REQUEST_GETSINGLEPHONESTATE = 8;

  private static final int REQUEST_GETSINGLECAMERA = 9;

  private static final int REQUEST_GETSINGLELOCATION = 10;

  private static final int REQUEST_GETMULTI = 11;

  /**
   * Each array holds the manifest permission strings of one group and must match that group's
   * annotations in the activity.
   */
  private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_GETSINGLEPHONESTATE = new String[] {"android.permission.READ_PHONE_STATE"};

  private static final String[] PERMISSION_GETSINGLECAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Both location permissions must be held for the group to count as held; holding only coarse
   * still triggers a request.
   */
  private static final String[] PERMISSION_GETSINGLELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * All three bundle permissions are requested together, even when only one is missing.
   */
  private static final String[] PERMISSION_GETMULTI = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  /**
   * The class has only static methods and nested classes, so it is never instantiated.
   */
  private BasePermissionFragmentActivityPermissionsDispatcher() {
  }

  static void getSingleExStorageWithCheck(BasePermissionFragmentActivity target) {
    // hasSelfPermissions is true only when every permission in the array is granted; in that case
    // the NeedsPermission method runs immediately.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
      target.getSingleExStorage();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
      target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
    } else {
      // With no rationale, the system is asked directly, and the answer comes back to the activity
      // with request code 7.
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
    }
  }

  static void getSinglePhoneStateWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEPHONESTATE)) {
      target.getSinglePhoneState();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
      target.showSinglePhoneState(new GetSinglePhoneStatePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
    }
  }

  static void getSingleCameraWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
      target.getSingleCamera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
      target.showSingleCamera(new GetSingleCameraPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
    }
  }

  /**
   * Works like the storage check but with two permissions: held only if both are granted, and a
   * single request asks for both.
   */
  static void getSingleLocationWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLELOCATION)) {
      target.getSingleLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
      target.showSingleLocation(new GetSingleLocationPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
    }
  }

  /**
   * With three permissions, a rationale for any one of them sends the whole bundle to the
   * rationale dialog.
   */
  static void getMultiWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
      target.getMulti();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
      target.showRationale(new GetMultiPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }
  }

  /**
   * Only grantResults decides the grant. The activity's permissions array is not passed in, so
   * each group's own array is used for the rationale re-check.
   */
  static void onRequestPermissionsResult(BasePermissionFragmentActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETSINGLEEXSTORAGE:
      // verifyPermissions passes only if every entry in grantResults is granted; for location or
      // the bundle, one refusal fails the whole group.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getSingleExStorage();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
          target.ExStorageNeverAsk();
        } else {
          target.ExStorageDenied();
        }
      break;
      case REQUEST_GETSINGLEPHONESTATE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getSinglePhoneState();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
          target.PhoneStateNeverAsk();
        } else {
          target.PhoneStateDenied();
        }
      break;
      case REQUEST_GETSINGLECAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getSingleCamera();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
          target.CameraNeverAsk();
        } else {
          target.CameraAudioDenied();
        }
      break;
      case REQUEST_GETSINGLELOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getSingleLocation();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
          target.LocationNeverAsk();
        } else {
          target.LocationDenied();
        }
      break;
      case REQUEST_GETMULTI:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getMulti();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
          target.multiNeverAsk();
        } else {
          target.multiDenied();
        }
      break;
      // Codes outside 7 to 11, such as the settings request code or fragment requests, are ignored
      // here.
      default:
      break;
    }
  }

  /**
   * Holds the activity through a WeakReference, so a pending rationale dialog does not keep a
   * finished activity alive; if the activity is gone, proceed and cancel do nothing.
   */
  private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetSingleExStoragePermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // Goes straight to the system prompt with the same code, skipping the checks in the
      // WithCheck method.
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // Cancelling always maps to the Denied method, never to NeverAsk, so no settings prompt
      // follows.
      target.ExStorageDenied();
    }
  }

  private static final class GetSinglePhoneStatePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetSinglePhoneStatePermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // Uses request code 8, so the answer lands in the phone-state case of
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // Calls the empty PhoneStateDenied hook, so a cancel has no further effect unless a subclass
      // overrides it.
      target.PhoneStateDenied();
    }
  }

  private static final class GetSingleCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetSingleCameraPermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // Uses request code 9, shared with the direct camera request, so both routes end in the same
      // result case.
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      target.CameraAudioDenied();
    }
  }

  private static final class GetSingleLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetSingleLocationPermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // Asks for fine and coarse location together with request code 10.
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // One cancel covers both location permissions.
      target.LocationDenied();
    }
  }

  private static final class GetMultiPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetMultiPermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // Asks for all three bundle permissions with request code 11.
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      // Calls multiDenied, the denial hook shared by the whole bundle.
      target.multiDenied();
    }
  }
}
