package vstc.CSAIR.mk.ai.camera;

import java.io.File;

/**
 * A still camera built on the camera2 API: a live preview on a texture and JPEG photos.
 */
public interface ICamera2 {

    enum CameraType {
        FRONT, BACK
    }

    enum FlashState {
        CLOSE, AUTO, OPEN
    }

    enum MediaType {
        JPEG
    }

    interface TakePhotoListener {
        /**
         * The photo is in file. photoRotation is the clockwise rotation (degrees) it was stored
         * with; width and height are its size. Called on the main thread.
         */
        void onTakePhotoFinish(File file, int photoRotation, int width, int height);
    }

    interface CameraReady {
        /** The preview is running. Called on the main thread. */
        void onCameraReady();
    }

    boolean openCamera(CameraType type);

    void closeCamera();

    boolean switchCamera(CameraType type);

    void flashSwitchState(FlashState state);

    /** Takes a photo and writes it to path. */
    void takePhone(String path, MediaType mediaType);

    /** Runs the preview again after a photo. */
    void resumePreview();
}
