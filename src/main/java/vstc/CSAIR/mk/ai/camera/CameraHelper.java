/*
 * Drives one camera2 device for still photos: openCamera reads the chosen camera's
 * characteristics, picks a JPEG size and a preview size of the same shape, sizes the texture view
 * and asks for the device. When the device opens, startPreview builds a session over the texture
 * and the ImageReader, starts the repeating preview and reports CameraReady. takePhone stores the
 * target file and rotation in fields, stops the preview and sends one still capture, which the
 * ImageReader listener writes to that file before calling TakePhotoListener. The preview stays
 * stopped after a photo until resumePreview is called.
 */
package vstc.CSAIR.mk.ai.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.utils.LogTools;

/**
 * Runs a camera2 camera for the face photo screen: a preview on an AutoFitTextureView, a flash
 * setting and JPEG photos written to a file. Camera work runs on a background thread (start it
 * with startBackgroundThread before openCamera); the listeners are called on the main thread.
 */
public class CameraHelper implements ICamera2 {
    private static final String TAG = "cameraHelper";
    /** Photos are not taken larger than this on their long side. */
    private static final int MAX_PHOTO_SIDE = 1920;

    /**
     * Used for the permission check and to post listener calls and view changes to the main
     * thread.
     */
    private final Activity mActivity;
    private final CameraManager mCameraManager;
    private AutoFitTextureView mTextureView;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    /**
     * Set in mStateCallback on the background thread and cleared by closeCamera, onDisconnected or
     * onError; startPreview, onConfigured and takePhone each return early while it is null.
     */
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mPreviewBuilder;
    private ImageReader mImageReader;
    /**
     * Chosen in openCamera and read later by startPreview to size the texture's buffers, so it
     * must stay the size that the view's aspect ratio was set from.
     */
    private Size mPreviewSize;
    /**
     * Degrees (0, 90, 180 or 270) that the sensor image must turn clockwise to be upright; 0 if
     * the camera does not report it.
     */
    private int mSensorOrientation;
    private boolean mFlashSupported;
    private CameraType mCameraType = CameraType.FRONT;
    private FlashState mFlashState = FlashState.CLOSE;
    private int mDeviceRotation = Surface.ROTATION_0;

    /**
     * Handed from takePhone to the image listener, which runs on the background thread; the
     * listener copies both into locals first, so a later takePhone cannot change what the listener
     * reports.
     */
    private File mPhotoFile;
    private int mPhotoRotation;

    private TakePhotoListener mTakePhotoListener;
    private CameraReady mCameraReady;

    public CameraHelper(Activity activity) {
        mActivity = activity;
        mCameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        mTakePhotoListener = listener;
    }

    public void setCameraReady(CameraReady cameraReady) {
        mCameraReady = cameraReady;
    }

    public void setTextureView(AutoFitTextureView textureView) {
        mTextureView = textureView;
    }

    /** The display rotation (Surface.ROTATION_*), so photos are stored upright. */
    public void setDeviceRotation(int rotation) {
        mDeviceRotation = rotation;
    }

    /**
     * A new file path for the next photo, in the folder the face pictures are cropped from.
     */
    public String getPhotoFilePath() {
        File dir = new File(AiConfig.AI_DISCERN_IMAGES_PATH_CROP);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names come from the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        return new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public void startBackgroundThread() {
        // Calling this twice keeps the first thread, so handlers already passed to camera2 stay
        // valid.
        if (mBackgroundThread != null) {
            return;
        }
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    public void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }
        // quitSafely lets messages already queued finish, and join waits for them, so no camera
        // callback runs after this returns; the interrupt flag is restored if the wait is cut
        // short.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    /**
     * Returns true once the device has been requested, not opened: the session and CameraReady
     * follow later through mStateCallback. False means nothing was started (no texture view, no
     * permission, no camera facing that way, no stream map or an access error).
     */
    @Override
    public boolean openCamera(CameraType type) {
        if (mCameraManager == null || mTextureView == null) {
            return false;
        }
        if (mActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LogTools.debug(TAG, "no camera permission");
            return false;
        }
        mCameraType = type;
        try {
            String cameraId = findCamera(type);
            if (cameraId == null) {
                LogTools.debug(TAG, "no camera facing " + type);
                return false;
            }
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return false;
            }
            Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mSensorOrientation = sensor == null ? 0 : sensor;
            Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            mFlashSupported = flash != null && flash;

            // Example: JPEG sizes 4000x3000, 1920x1080 and 1280x960 with a limit of 1920;
            // 4000x3000 is skipped and 1920x1080 wins on area (2,073,600 against 1,228,800).
            Size photoSize = largestUpTo(map.getOutputSizes(ImageFormat.JPEG), MAX_PHOTO_SIDE);
            mPreviewSize = previewSizeFor(map.getOutputSizes(SurfaceTexture.class), photoSize);
            // The reader holds up to two images; the listener closes each one after copying it, so
            // slots are freed for the next photo.
            mImageReader = ImageReader.newInstance(photoSize.getWidth(), photoSize.getHeight(), ImageFormat.JPEG, 2);
            mImageReader.setOnImageAvailableListener(mOnImageAvailable, mBackgroundHandler);

            // the sensor is landscape; a portrait screen shows the preview turned
            final boolean swapped = mSensorOrientation == 90 || mSensorOrientation == 270;
            // Posted to the main thread because openCamera may be called off it and the view may
            // only be changed there.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTextureView != null) {
                        if (swapped) {
                            mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
                        } else {
                            mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
                        }
                    }
                }
            });
            mCameraManager.openCamera(cameraId, mStateCallback, mBackgroundHandler);
            return true;
        } catch (CameraAccessException | SecurityException e) {
            LogTools.debug(TAG, "open camera failed: " + e);
            return false;
        }
    }

    @Override
    public void closeCamera() {
        // Session first, then the device, then the reader whose surface the session targets; each
        // field is nulled so a second call does nothing.
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    @Override
    public boolean switchCamera(CameraType type) {
        // Closes fully before reopening, so the texture view gets a new aspect ratio and a new
        // session for the other camera.
        closeCamera();
        return openCamera(type);
    }

    @Override
    public void flashSwitchState(FlashState state) {
        // The state is kept even with no session yet; startPreview and takePhone read it through
        // applyFlash when they build their requests.
        mFlashState = state;
        if (mPreviewBuilder != null && mSession != null) {
            applyFlash(mPreviewBuilder);
            repeatPreview();
        }
    }

    @Override
    public void takePhone(String path, MediaType mediaType) {
        if (mCameraDevice == null || mSession == null || mImageReader == null) {
            LogTools.debug(TAG, "take photo: camera not ready");
            return;
        }
        // mediaType is not read; the reader was made for JPEG in openCamera.
        mPhotoFile = new File(path);
        int degrees = displayDegrees(mDeviceRotation);
        // Front sensors face the user, so the display rotation adds; back sensors subtract it.
        // Examples: front sensor 270 at ROTATION_90 gives (270+90)%360 = 0; back sensor 90 at
        // ROTATION_270 gives (90-270+360)%360 = 180.
        mPhotoRotation = mCameraType == CameraType.FRONT
                ? (mSensorOrientation + degrees) % 360
                : (mSensorOrientation - degrees + 360) % 360;
        try {
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.JPEG_ORIENTATION, mPhotoRotation);
            applyFlash(builder);
            // The repeating preview stops here and is not restarted by this class after the
            // capture; the caller must call resumePreview.
            mSession.stopRepeating();
            // No capture callback: the result arrives only through the ImageReader listener.
            mSession.capture(builder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            LogTools.debug(TAG, "take photo failed: " + e);
        }
    }

    @Override
    public void resumePreview() {
        repeatPreview();
    }

    private String findCamera(CameraType type) throws CameraAccessException {
        int facing = type == CameraType.FRONT ? CameraCharacteristics.LENS_FACING_FRONT
                : CameraCharacteristics.LENS_FACING_BACK;
        // Returns the first id whose lens faces the wanted way; cameras reporting any other facing
        // never match.
        for (String id : mCameraManager.getCameraIdList()) {
            Integer f = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (f != null && f == facing) {
                return id;
            }
        }
        return null;
    }

    private static int displayDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                // ROTATION_0 and any unknown value give 0.
                return 0;
        }
    }

    private static Size largestUpTo(Size[] sizes, int maxSide) {
        Size best = null;
        for (Size s : sizes) {
            // The limit is on the long side, whatever the orientation of the size.
            if (Math.max(s.getWidth(), s.getHeight()) > maxSide) {
                continue;
            }
            // Areas are multiplied as long so large sizes cannot overflow int.
            if (best == null || (long) s.getWidth() * s.getHeight() > (long) best.getWidth() * best.getHeight()) {
                best = s;
            }
        }
        // When every size exceeds the limit, the smallest by area is taken; an empty array would
        // make Collections.min throw NoSuchElementException.
        if (best == null) {
            best = Collections.min(Arrays.asList(sizes), new Comparator<Size>() {
                @Override
                public int compare(Size a, Size b) {
                    return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
                }
            });
        }
        return best;
    }

    /** The largest preview size (up to 1920 wide) with the photo's aspect ratio, else the largest. */
    private static Size previewSizeFor(Size[] sizes, Size photo) {
        Size best = null;
        for (Size s : sizes) {
            // Ratios are compared by cross-multiplying, exact with no rounding. Example: photo
            // 1600x1200 and preview 1440x1080 give 1,728,000 on both sides and match; 1920x1080
            // gives 2,304,000 against 1,728,000 and is skipped.
            boolean sameRatio = (long) s.getWidth() * photo.getHeight() == (long) s.getHeight() * photo.getWidth();
            if (!sameRatio || s.getWidth() > 1920) {
                continue;
            }
            if (best == null || s.getWidth() > best.getWidth()) {
                best = s;
            }
        }
        // The fallback limits the long side, while the loop above limits only the width.
        return best != null ? best : largestUpTo(sizes, 1920);
    }

    private void applyFlash(CaptureRequest.Builder builder) {
        // Without a flash unit only auto-exposure is set, whatever mFlashState says.
        if (!mFlashSupported) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            return;
        }
        switch (mFlashState) {
            case AUTO:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
            case OPEN:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                break;
            default:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                // CLOSE (and any other state) turns the flash off explicitly so the template's own
                // flash mode is not used.
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
        }
    }

    private void repeatPreview() {
        if (mSession == null || mPreviewBuilder == null) {
            return;
        }
        try {
            // Rebuilds the request each time, so a flash change made on mPreviewBuilder takes
            // effect; IllegalStateException comes from a session that is already closed.
            mSession.setRepeatingRequest(mPreviewBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            LogTools.debug(TAG, "preview failed: " + e);
        }
    }

    private void startPreview() {
        SurfaceTexture texture = mTextureView == null ? null : mTextureView.getSurfaceTexture();
        // Needs the view's SurfaceTexture to exist already; if it does not yet, this returns and
        // no session is made.
        if (mCameraDevice == null || texture == null || mImageReader == null) {
            return;
        }
        // Makes the texture's buffers match the chosen preview size; otherwise the texture's own
        // default size would be used and the picture could stretch.
        texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        Surface surface = new Surface(texture);
        try {
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewBuilder.addTarget(surface);
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            applyFlash(mPreviewBuilder);
            // Both surfaces are session outputs because a capture request can only target surfaces
            // the session was configured with; the still capture in takePhone targets the reader
            // surface.
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The device may have been closed while the session was being
                            // configured; the session is then not kept.
                            if (mCameraDevice == null) {
                                return;
                            }
                            mSession = session;
                            repeatPreview();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCameraReady != null) {
                                        mCameraReady.onCameraReady();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            LogTools.debug(TAG, "session configure failed");
                        }
                    }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            LogTools.debug(TAG, "start preview failed: " + e);
        }
    }

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // Only the device is released here; the session and reader stay until closeCamera.
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            LogTools.debug(TAG, "camera error " + error);
            camera.close();
            mCameraDevice = null;
        }
    };

    private final ImageReader.OnImageAvailableListener mOnImageAvailable = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // May return null when no image is queued; nothing is reported then.
            Image image = reader.acquireNextImage();
            if (image == null) {
                return;
            }
            final File file = mPhotoFile;
            final int width = image.getWidth();
            final int height = image.getHeight();
            boolean saved = false;
            FileOutputStream out = null;
            try {
                // A JPEG image has one plane holding the whole compressed file, so its bytes are
                // written as they are.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                if (file != null) {
                    out = new FileOutputStream(file);
                    out.write(bytes);
                    saved = true;
                }
            } catch (IOException e) {
                LogTools.debug(TAG, "write photo failed: " + e);
            } finally {
                // The image is closed even if writing fails, freeing its reader slot.
                image.close();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The listener is called only when the file was written; a failed write or a null file
            // is only logged, or silent.
            if (saved) {
                final int rotation = mPhotoRotation;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTakePhotoListener != null) {
                            mTakePhotoListener.onTakePhotoFinish(file, rotation, width, height);
                        }
                    }
                });
            }
        }
    };
}
