/*
 * Drives the permission requests for BasePermissionFragmentActivity, one flow per permission
 * group. Each ...WithCheck method calls the activity's grant method when every permission in its
 * group is already held. If not, it hands a PermissionRequest to the rationale method when the
 * system wants an explanation, and otherwise asks the system directly. onRequestPermissionsResult
 * uses the request code to find the group again and routes the outcome to the grant, never-ask or
 * denied method. The nested request classes let a rationale dialog retry or cancel later, and they
 * hold the activity only through a weak reference.
 */
package vstc.CSAIR.permissions;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BasePermissionFragmentActivityPermissionsDispatcher {
  /**
   * Request codes 7 to 11 must stay distinct; onRequestPermissionsResult tells the groups apart
   * only by this number.
   */
  private static final int REQUEST_GETSINGLEEXSTORAGE = 7;

  private static final int REQUEST_GETSINGLEPHONESTATE = 8;

  private static final int REQUEST_GETSINGLECAMERA = 9;

  private static final int REQUEST_GETSINGLELOCATION = 10;

  private static final int REQUEST_GETMULTI = 11;

  /**
   * Each array is the full permission set for one group, and its string matches the Manifest
   * constant the activity's annotations use.
   */
  private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_GETSINGLEPHONESTATE = new String[] {"android.permission.READ_PHONE_STATE"};

  private static final String[] PERMISSION_GETSINGLECAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Location asks for both fine and coarse at once, so one system prompt covers the pair.
   */
  private static final String[] PERMISSION_GETSINGLELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

  private static final String[] PERMISSION_GETMULTI = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"};

  private BasePermissionFragmentActivityPermissionsDispatcher() {
  }

   /**
    * Three outcomes: already held runs the grant method at once, rationale wanted shows the
    * explanation dialog with a retry handle, otherwise the system prompt is shown and the answer
    * comes back with this group's request code.
    */
   static void getSingleExStorageWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
      target.getSingleExStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
        // The request is not sent yet; it is sent only if the dialog calls proceed on this handle.
        target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
      }
    }
  }

   /**
    * Same three-way flow for phone state.
    */
   static void getSinglePhoneStateWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEPHONESTATE)) {
      target.getSinglePhoneState();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
        target.showSinglePhoneState(new GetSinglePhoneStatePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
      }
    }
  }

   /**
    * Same three-way flow for camera.
    */
   static void getSingleCameraWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
      target.getSingleCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
        target.showSingleCamera(new GetSingleCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
      }
    }
  }

   /**
    * Same three-way flow for the location pair; hasSelfPermissions must hold for both.
    */
   static void getSingleLocationWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLELOCATION)) {
      target.getSingleLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
        target.showSingleLocation(new GetSingleLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
      }
    }
  }

   /**
    * Same three-way flow for the storage-plus-camera group, shown with the activity's
    * showRationale dialog.
    */
   static void getMultiWithCheck(BasePermissionFragmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
      target.getMulti();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
        target.showRationale(new GetMultiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
      }
    }
  }

   /**
    * Called from the activity with the system's result; the permission names are not needed
    * because the request code alone picks the group.
    */
   static void onRequestPermissionsResult(BasePermissionFragmentActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETSINGLEEXSTORAGE:
        // verifyPermissions requires every entry to be granted; one denied entry sends the whole
        // group to the denial branches.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getSingleExStorage();
        } else {
          // A denial with no rationale offered afterwards is treated as permanent and leads to the
          // settings dialog; if a rationale is still offered it is an ordinary denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.ExStorageNeverAsk();
          } else {
            target.ExStorageDenied();
          }
        }
        break;
      case REQUEST_GETSINGLEPHONESTATE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getSinglePhoneState();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.PhoneStateNeverAsk();
          } else {
            target.PhoneStateDenied();
          }
        }
        break;
      case REQUEST_GETSINGLECAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getSingleCamera();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
            target.CameraNeverAsk();
          } else {
            target.CameraAudioDenied();
          }
        }
        break;
      case REQUEST_GETSINGLELOCATION:
        // Example: the user allows coarse but denies fine, so grantResults holds one denied entry,
        // verification fails, and the rationale state chooses between LocationNeverAsk and
        // LocationDenied.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getSingleLocation();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
            target.LocationNeverAsk();
          } else {
            target.LocationDenied();
          }
        }
        break;
      case REQUEST_GETMULTI:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getMulti();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
            target.multiNeverAsk();
          } else {
            target.multiDenied();
          }
        }
        break;
      // Results with any other request code, including the settings-screen code, are ignored here.
      default:
        break;
    }
  }

  /**
   * The handle outlives the call that created it while its dialog is open; the weak reference
   * keeps it from holding the activity alive.
   */
  private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetSingleExStoragePermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
    }

    /**
     * Re-sends the same system request with the same code so the result reaches the same switch
     * case; it does nothing once the activity has been collected.
     */
    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
    }

    /**
     * Cancelling from the rationale dialog ends in the same denied hook as an ordinary denial.
     */
    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      target.ExStorageDenied();
    }
  }

  /**
   * Same retry handle for phone state; cancel ends in PhoneStateDenied.
   */
  private static final class GetSinglePhoneStatePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetSinglePhoneStatePermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      target.PhoneStateDenied();
    }
  }

  /**
   * Same retry handle for camera; cancel ends in CameraAudioDenied.
   */
  private static final class GetSingleCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetSingleCameraPermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      target.CameraAudioDenied();
    }
  }

  /**
   * Same retry handle for the location pair; proceed asks for both permissions again.
   */
  private static final class GetSingleLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetSingleLocationPermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      target.LocationDenied();
    }
  }

  /**
   * Retry handle for the combined group; proceed re-sends all three permissions under
   * REQUEST_GETMULTI.
   */
  private static final class GetMultiPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragmentActivity> weakTarget;

    private GetMultiPermissionRequest(BasePermissionFragmentActivity target) {
      this.weakTarget = new WeakReference<BasePermissionFragmentActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }

    @Override
    public void cancel() {
      BasePermissionFragmentActivity target = weakTarget.get();
      if (target == null) return;
      target.multiDenied();
    }
  }
}
