/*
 * Runs runtime permission checks for a BasePermissionActivity and sends each outcome back to that
 * activity. Each `...WithCheck` method runs the granted action at once, hands a rationale request
 * object to the activity, or asks the platform for the permission. The platform's answer must then
 * be passed to onRequestPermissionsResult with the same request code, which calls the granted,
 * denied or never-ask method. The nested request classes let the rationale UI either re-issue the
 * same request or report a denial later, holding the activity only weakly.
 */
package vstc.CSAIR.permissions;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Holds only static methods and private nested classes; no state is kept between calls, so the
 * request code carried through the platform is the only link between a request and its result.
 */
final class BasePermissionActivityPermissionsDispatcher {
    /**
     * Request codes 0 to 6, one per permission group. onRequestPermissionsResult switches on these
     * exact values, so each must stay distinct and paired with its array below.
     */
    private static final int REQUEST_GETSINGLEEXSTORAGE = 0;

    private static final int REQUEST_GETSINGLEPHONESTATE = 1;

    private static final int REQUEST_GETSINGLECALLPHONE = 2;

    private static final int REQUEST_GETSINGLERECORDAUDIO = 3;

    private static final int REQUEST_GETSINGLECAMERA = 4;

    private static final int REQUEST_GETSINGLELOCATION = 5;

    private static final int REQUEST_GETMULTISTORAGE = 6;

    /**
     * Each group's array is used for the first check, the rationale check, the request itself and
     * the result lookup, so editing it changes all four steps together.
     */
    private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_GETSINGLEPHONESTATE = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final String[] PERMISSION_GETSINGLECALLPHONE = new String[]{"android.permission.CALL_PHONE"};

    private static final String[] PERMISSION_GETSINGLERECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private static final String[] PERMISSION_GETSINGLECAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Both location entries must be held for hasSelfPermissions to pass, so holding only one still
     * leads to a request.
     */
    private static final String[] PERMISSION_GETSINGLELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * This group bundles phone state with the two storage permissions, so the multi-storage action
     * runs only when all three are held.
     */
    private static final String[] PERMISSION_GETMULTISTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /**
     * Private constructor keeps the class from being instantiated.
     */
    private BasePermissionActivityPermissionsDispatcher() {
    }

    /**
     * Three-way decision: run the action if already granted; otherwise show a rationale if the
     * platform asks for one; otherwise request directly. Only the first branch runs the action
     * synchronously; the other two finish later through a callback.
     */
    static void getSingleExStorageWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.getSingleExStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            // The activity gets a PermissionRequest and decides when to call proceed or cancel,
            // usually from its own dialog.
            target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
        } else {
            // The result arrives asynchronously in the activity's result callback and must be
            // routed to onRequestPermissionsResult to reach this group's case.
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }
    }


    /**
     * Same flow for phone state, with request code 1.
     */
    static void getSinglePhoneStateWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.getSinglePhoneState();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.showSinglePhoneState(new GetSinglePhoneStatePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);

        }
    }

    /**
     * Same flow for the call permission, with request code 2.
     */
    static void getSingleCallPhoneWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECALLPHONE)) {
            target.getSingleCallPhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECALLPHONE)) {
            target.showSingleCallPhone(new GetSingleCallPhonePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECALLPHONE, REQUEST_GETSINGLECALLPHONE);
        }
    }

    /**
     * Same flow for audio recording, with request code 3.
     */
    static void getSingleRecordAudioWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLERECORDAUDIO)) {
            target.getSingleRecordAudio();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
            target.showSingleRecordAudio(new GetSingleRecordAudioPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLERECORDAUDIO, REQUEST_GETSINGLERECORDAUDIO);
        }
    }

    /**
     * Same flow for the camera, with request code 4.
     */
    static void getSingleCameraWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
            target.getSingleCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
            target.showSingleCamera(new GetSingleCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }
    }

    /**
     * Same flow for location, checking both entries of the two-permission array.
     */
    static void getSingleLocationWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLELOCATION)) {
            target.getSingleLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLELOCATION)) {
            target.showSingleLocation(new GetSingleLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLELOCATION, REQUEST_GETSINGLELOCATION);
        }
    }

    /**
     * Same flow for the three-permission storage group.
     */
    static void getMultiStorageWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTISTORAGE)) {
            target.getMultiStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
            // The rationale hook for this group is showMuStorage, while the success hook is
            // getMultiStorage.
            target.showMuStorage(new GetMultiStoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
        }
    }

    /**
     * Maps a returned request code back to its group. A grant runs the action. A refusal calls one
     * of two hooks: NeverAsk when the platform no longer offers a rationale, or Denied when it
     * does. The permissions array is not read; the group's own array is checked again instead.
     */
    static void onRequestPermissionsResult(BasePermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETSINGLEEXSTORAGE:
                // verifyPermissions passes only when every grant result is granted, so a partial
                // grant counts as a refusal.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleExStorage();
                } else {
                    // After a refusal, a false rationale answer is the platform's sign that the
                    // user chose not to be asked again, so another request would not show a
                    // dialog.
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
            case REQUEST_GETSINGLECALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleCallPhone();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECALLPHONE)) {
                        target.CallPhoneNeverAsk();
                    } else {
                        target.CallPhoneDenied();
                    }
                }
                break;
            case REQUEST_GETSINGLERECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleRecordAudio();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
                        target.RecordAudioNeverAsk();
                    } else {
                        target.RecordAudioDenied();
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
            // Example: if the user allows only coarse location, grantResults is {GRANTED, DENIED},
            // verification fails, and the rationale check on both entries picks LocationNeverAsk
            // or LocationDenied.
            case REQUEST_GETSINGLELOCATION:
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
            // A refusal of any one of the three permissions sends the whole group to
            // muStorageNeverAsk or muStorageDenied.
            case REQUEST_GETMULTISTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMultiStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
                        target.muStorageNeverAsk();
                    } else {
                        target.muStorageDenied();
                    }
                }
                break;
            // Request codes that are not listed here are ignored, so other requests made by the
            // same activity pass through without effect.
            default:
                break;
        }
    }

    /**
     * Handed to the activity's rationale UI. The activity is held in a WeakReference so a pending
     * dialog or listener does not keep a destroyed activity alive.
     */
    private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleExStoragePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            // If the activity has been collected before the user answers, proceed does nothing and
            // no request is sent.
            if (target == null) return;
            // Re-issues the request with the original code, so the result returns to the same
            // switch case as a direct request.
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }

        /**
         * Cancelling from the rationale reports a plain denial, never the never-ask hook, because
         * the platform was not asked.
         */
        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            target.ExStorageDenied();
        }
    }

    /**
     * Rationale request for phone state; it mirrors the storage request with code 1 and
     * PhoneStateDenied on cancel.
     */
    private static final  class GetSinglePhoneStatePermissionRequest implements PermissionRequest{
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSinglePhoneStatePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }


        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Uses the same code as the direct request so the result lands in the phone-state
            // case.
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
     * Rationale request for the call permission; cancel reports CallPhoneDenied.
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
     * Rationale request for audio recording; cancel reports RecordAudioDenied.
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
     * Rationale request for the camera; cancel calls CameraAudioDenied, the same hook the result
     * path uses for a camera denial.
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
            target.CameraAudioDenied();
        }
    }

    /**
     * Rationale request for location; proceed asks for both location entries again in one request.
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
     * Rationale request for the three-permission group; cancel reports muStorageDenied, matching
     * the denial branch of the result switch.
     */
    private static final class GetMultiStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;


        private GetMultiStoragePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }


        @Override
        public void proceed() {
            // Each proceed and cancel reads the weak reference again at call time instead of
            // caching the activity, so a call after collection is simply skipped.
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
        }


        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            target.muStorageDenied();
        }
    }
}
