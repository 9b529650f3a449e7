/*
 * Routes runtime permission requests for BasePermissionActivity through a check, explain, request
 * and answer cycle for seven permission groups. Each WithCheck method runs the activity's action
 * at once when every permission in its group is already held. Otherwise it hands the activity a
 * PermissionRequest so it can explain the need first, or it asks the system directly. The system's
 * answer must be passed back through onRequestPermissionsResult, which matches the request code to
 * its group and calls the action, a Denied callback or a NeverAsk callback. The fixed request
 * codes and permission arrays are shared by every path.
 */
package vstc.device.smart.utils.permissions;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Holds only static members and keeps no state between calls; the only pending state lives in the
 * PermissionRequest objects it hands to the activity.
 */
final class BasePermissionActivityPermissionsDispatcher {
    /**
     * Request codes 0 to 6 pair one to one with the permission arrays below. The same code is used
     * when asking and when matching the answer, so each must stay unique among the activity's
     * requests.
     */
    private static final int REQUEST_GETSINGLEEXSTORAGE = 0;

    private static final int REQUEST_GETSINGLEPHONESTATE = 1;

    private static final int REQUEST_GETSINGLECALLPHONE = 2;

    private static final int REQUEST_GETSINGLERECORDAUDIO = 3;

    private static final int REQUEST_GETSINGLECAMERA = 4;

    private static final int REQUEST_GETSINGLELOCATION = 5;

    private static final int REQUEST_GETMULTISTORAGE = 6;

    /**
     * Each array is the full set that is checked, explained and requested together for one group.
     */
    private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_GETSINGLEPHONESTATE = new String[] {"android.permission.READ_PHONE_STATE"};

    private static final String[] PERMISSION_GETSINGLECALLPHONE = new String[] {"android.permission.CALL_PHONE"};

    private static final String[] PERMISSION_GETSINGLERECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

    private static final String[] PERMISSION_GETSINGLECAMERA = new String[] {"android.permission.CAMERA"};

    /**
     * Both location permissions are checked together, so holding only one of them still counts as
     * not granted and leads to a new request for both.
     */
    private static final String[] PERMISSION_GETSINGLELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * This group also includes phone state, and all three must be granted before getMultiStorage
     * runs.
     */
    private static final String[] PERMISSION_GETMULTISTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

      /**
       * Private so the class is used only through its static methods.
       */
      private BasePermissionActivityPermissionsDispatcher() {
      }

      /**
       * Makes the same three-way choice as every other WithCheck method: run now, explain first,
       * or ask the system.
       */
      static void getSingleExStorageWithCheck(@NonNull BasePermissionActivity target) {
        // hasSelfPermissions is true only when every listed permission is already granted, so the
        // action runs with no dialog at all.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
          target.getSingleExStorage();
        } else {
          // True when the system suggests explaining the request, usually after an earlier plain
          // denial. The activity then decides, through the request object, whether to proceed or
          // cancel.
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
          } else {
            // The answer arrives later in the activity's result callback, which must forward it to
            // onRequestPermissionsResult with this code.
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
          }
        }
      }

      static void getSinglePhoneStateWithCheck(@NonNull BasePermissionActivity target) {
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

      static void getSingleCallPhoneWithCheck(@NonNull BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECALLPHONE)) {
          target.getSingleCallPhone();
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECALLPHONE)) {
            target.showSingleCallPhone(new GetSingleCallPhonePermissionRequest(target));
          } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECALLPHONE, REQUEST_GETSINGLECALLPHONE);
          }
        }
      }

      static void getSingleRecordAudioWithCheck(@NonNull BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLERECORDAUDIO)) {
          target.getSingleRecordAudio();
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
            target.showSingleRecordAudio(new GetSingleRecordAudioPermissionRequest(target));
          } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLERECORDAUDIO, REQUEST_GETSINGLERECORDAUDIO);
          }
        }
      }

      static void getSingleCameraWithCheck(@NonNull BasePermissionActivity target) {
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
       * Example: if fine location was granted earlier but coarse was not, the check fails and both
       * are requested again.
       */
      static void getSingleLocationWithCheck(@NonNull BasePermissionActivity target) {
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
       * Asks for storage and phone state in one system dialog rather than one at a time.
       */
      static void getMultiStorageWithCheck(@NonNull BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTISTORAGE)) {
          target.getMultiStorage();
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
            // The explanation hook for this group is showMuStorage, while the action is
            // getMultiStorage.
            target.showMuStorage(new GetMultiStoragePermissionRequest(target));
          } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
          }
        }
      }

      /**
       * Must be called from the activity's own permission result handler. Codes not listed here
       * fall to the default and are ignored, so other requests made by the same activity are left
       * alone.
       */
      static void onRequestPermissionsResult(@NonNull BasePermissionActivity target, int requestCode,
          @NonNull int[] grantResults) {
        switch (requestCode) {
          case REQUEST_GETSINGLEEXSTORAGE:
          // verifyPermissions requires every entry in grantResults to be granted, so a single
          // refusal sends the flow to the denial branch.
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.getSingleExStorage();
          } else {
            // Checked again after the refusal. If the system would still show an explanation, the
            // user simply declined and the Denied callback runs; if not, the user asked not to be
            // asked again and the NeverAsk callback runs.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
              target.ExStorageDenied();
            } else {
              target.ExStorageNeverAsk();
            }
          }
          break;
          
            case REQUEST_GETSINGLEPHONESTATE:
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.getSinglePhoneState();
          } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
              target.PhoneStateDenied();
            } else {
              target.PhoneStateNeverAsk();
            }
          }
          break;
          
            case REQUEST_GETSINGLECALLPHONE:
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.getSingleCallPhone();
          } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECALLPHONE)) {
              target.CallPhoneDenied();
            } else {
              target.CallPhoneNeverAsk();
            }
          }
          break;
          
            case REQUEST_GETSINGLERECORDAUDIO:
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.getSingleRecordAudio();
          } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
              target.RecordAudioDenied();
            } else {
              target.RecordAudioNeverAsk();
            }
          }
          break;
          
            // For camera the refusal callback is CameraAudioDenied and the never-ask callback is
            // CameraNeverAsk.
            case REQUEST_GETSINGLECAMERA:
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.getSingleCamera();
          } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
              target.CameraAudioDenied();
            } else {
              target.CameraNeverAsk();
            }
          }
          break;
          
            // Example: grantResults of granted then denied for fine and coarse location fails
            // verification, and the rationale check then picks LocationDenied or LocationNeverAsk.
            case REQUEST_GETSINGLELOCATION:
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.getSingleLocation();
          } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
              target.LocationDenied();
            } else {
              target.LocationNeverAsk();
            }
          }
          break;
          
            // A refusal of any one of the three, phone state included, leads to muStorageDenied or
            // muStorageNeverAsk.
            case REQUEST_GETMULTISTORAGE:
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.getMultiStorage();
          } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
              target.muStorageDenied();
            } else {
              target.muStorageNeverAsk();
            }
          }
          break;
          
          default:
            break;
        }
      }

    /**
     * Handed to showSingleExStorage so the activity can continue or abandon the request after
     * showing its explanation.
     */
    private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending explanation that still holds this object does not keep a
     * finished activity in memory.
     */
    private final WeakReference<BasePermissionActivity> weakTarget;

    private GetSingleExStoragePermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
        public void proceed() {
          BasePermissionActivity target = weakTarget.get();
          // If the activity has already been collected, proceeding does nothing.
          if (target == null) return;
          // Uses the same request code as the direct path, so the answer lands in the matching
          // case of onRequestPermissionsResult.
          ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }

    @Override
        public void cancel() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          // Cancelling after the explanation counts as an ordinary denial and never reaches the
          // never-ask callback.
          target.ExStorageDenied();
        }
    }

        /**
         * Same pattern for phone state: proceed re-requests under code 1, and cancel reports
         * PhoneStateDenied.
         */
        private static final class GetSinglePhoneStatePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private GetSinglePhoneStatePermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
        public void proceed() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
        }

    @Override
        public void cancel() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          target.PhoneStateDenied();
        }
    }

        /**
         * Same pattern for placing calls: proceed re-requests under code 2, and cancel reports
         * CallPhoneDenied.
         */
        private static final class GetSingleCallPhonePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private GetSingleCallPhonePermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
        public void proceed() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECALLPHONE, REQUEST_GETSINGLECALLPHONE);
        }

    @Override
        public void cancel() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          target.CallPhoneDenied();
        }
    }

        /**
         * Same pattern for audio recording: proceed re-requests under code 3, and cancel reports
         * RecordAudioDenied.
         */
        private static final class GetSingleRecordAudioPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private GetSingleRecordAudioPermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
        public void proceed() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLERECORDAUDIO, REQUEST_GETSINGLERECORDAUDIO);
        }

    @Override
        public void cancel() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          target.RecordAudioDenied();
        }
    }

        /**
         * Same pattern for the camera, with proceed re-requesting under code 4.
         */
        private static final class GetSingleCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private GetSingleCameraPermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
        public void proceed() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }

    @Override
        public void cancel() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          // Cancelling the camera explanation calls the same callback a refused camera result
          // uses.
          target.CameraAudioDenied();
        }
    }

        /**
         * Same pattern for the two location permissions, which are re-requested together under
         * code 5.
         */
        private static final class GetSingleLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private GetSingleLocationPermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
        public void proceed() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          // Both location permissions go into one system request, so the result carries two grant
          // entries.
          ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
        }

    @Override
        public void cancel() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          target.LocationDenied();
        }
    }

        /**
         * Request object for the three-permission group, passed to showMuStorage.
         */
        private static final class GetMultiStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private GetMultiStoragePermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
        public void proceed() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          // Asks for all three permissions again in one request under code 6, so the answer goes
          // to the multi-storage case.
          ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
        }

    @Override
        public void cancel() {
          BasePermissionActivity target = weakTarget.get();
          if (target == null) return;
          // Cancelling reports muStorageDenied, the same callback a refused multi-storage result
          // uses while an explanation is still possible.
          target.muStorageDenied();
        }
    }
}
