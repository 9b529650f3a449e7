/*
 * Runs the scan loop on the thread that creates it. The constructor starts a DecodeThread and
 * makes a first frame request through restartPreviewAndDecode; the camera sends each frame as
 * DECODE to the decode thread's handler. Replies come back here: DECODE_FAILED asks for the next
 * frame, and DECODE_SUCCEEDED hands the result to the activity by reflection and pauses the loop
 * until restartPreviewAndDecode is called again. The state field gates this: new requests start
 * only from SUCCESS, AUTO_FOCUS re-requests focus only in PREVIEW, and quitSynchronously sets
 * DONE.
 */
package com.fenletro.app.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Runs the QR scanner of a scanning screen: starts the preview, keeps the camera focusing, feeds
 * preview frames to a decode thread until one holds a code, then hands the result to the screen.
 * The screen is any activity with the scanner's public methods handleDecode(Result, Bitmap),
 * getViewfinderView() and drawViewfinder(); they are looked up by name.
 */
public final class CommonActivityHandler extends Handler {

    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int RESTART_PREVIEW = 5;
    static final int QUIT = 6;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final Activity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CommonActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // Looked up once. If the activity has no public getViewfinderView or the call fails, call
        // returns null, and the null check in the callback then drops every candidate point.
        final ViewfinderView viewfinderView = (ViewfinderView) call("getViewfinderView");
        ResultPointCallback pointCallback = new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                if (viewfinderView != null) {
                    viewfinderView.addPossibleResultPoint(point);
                }
            }
        };
        decodeThread = new DecodeThread(this, decodeFormats, characterSet, pointCallback);
        decodeThread.start();
        // Set to SUCCESS first because restartPreviewAndDecode only starts scanning from SUCCESS.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus is asked for again only while a frame is being scanned, so the focus cycle
                // stops after a result (SUCCESS) or after quitting (DONE).
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
                // No new frame is requested here; scanning resumes only when the activity calls
                // restartPreviewAndDecode.
                call("handleDecode", new Class<?>[]{Result.class, Bitmap.class}, message.obj, barcode);
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops scanning: the preview stops and the decode thread ends before this returns.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT makes DecodeHandler quit its looper, which ends DecodeThread.run; join then waits
        // at most 500 ms for that.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops replies already queued here, so that no result or retry reaches the activity after
        // stopping.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    /**
     * Scans again after a result was handled.
     */
    public void restartPreviewAndDecode() {
        // Acts only from SUCCESS, so a call while a frame is in flight (PREVIEW) or after quitting
        // (DONE) does nothing and starts no second loop.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            call("drawViewfinder");
        }
    }

    private Object call(String name) {
        return call(name, new Class<?>[0]);
    }

    /**
     * getMethod finds only public methods, inherited ones included, with exactly these parameter
     * types. Any failure, whether the method is missing or throws, is printed and yields null.
     */
    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = activity.getClass().getMethod(name, types);
            return method.invoke(activity, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
