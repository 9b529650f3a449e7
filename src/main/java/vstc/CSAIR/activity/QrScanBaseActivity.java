/*
 * Runs a full-screen QR scanner for subclasses. onCreate builds the preview surface, viewfinder,
 * back key and title, then asks for the camera permission. The camera opens in initCamera only
 * once both the permission and the preview surface exist, reached from onResume, surfaceCreated or
 * the permission grant, whichever comes last. Opening the driver creates the decoding handler,
 * which reports codes through handleDecode. onPause stops the handler and closes the driver, and
 * onDestroy shuts down the inactivity timer; subclasses supply the title and onScanResult and may
 * call restartScan.
 */
package vstc.CSAIR.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.decoding.CommonActivityHandler;
import com.fenletro.app.zxing.decoding.InactivityTimer;
import com.fenletro.app.zxing.view.ViewfinderView;
import com.google.zxing.Result;

import java.io.IOException;

import vstc.CSAIR.GlobalActivity;

/**
 * A full-screen QR scanner: the camera preview under the scanning frame, with a back key and a
 * title. The subclass gets the text of the first code read (spaces removed) and decides what
 * follows; restartScan reads the next code. Asks for the camera permission first and closes when
 * it is refused.
 */
public abstract class QrScanBaseActivity extends GlobalActivity implements SurfaceHolder.Callback {

    /**
     * Request code matched in onRequestPermissionsResult to tell this camera request from others.
     */
    private static final int REQUEST_CAMERA = 0x51;

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    /**
     * Exists only while the camera driver is open; onPause sets it back to null, so getHandler and
     * restartScan see null then.
     */
    private CommonActivityHandler handler;
    private InactivityTimer inactivityTimer;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; decides whether onResume or a
     * permission grant can open the camera at once or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    protected TextView titleView;

    /**
     * The text of a code that was read.
     */
    protected abstract void onScanResult(String result);

    /**
     * The title shown over the scanner.
     */
    protected abstract int titleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any CameraManager.get call, which both initCamera and onPause make.
        CameraManager.init(getApplication());
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewfinderView = new ViewfinderView(this);
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        TextView back = new TextView(this);
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        titleView = new TextView(this);
        titleView.setText(titleRes());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        inactivityTimer = new InactivityTimer(this);
        // Until this is granted, initCamera returns without opening anything, so the grant branch
        // below has to open the camera itself.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Without a surface yet, surfaceCreated opens the camera later, once the
                // permission check in initCamera passes.
                if (hasSurface) {
                    initCamera(surfaceView.getHolder());
                }
            } else {
                // An empty result, as when the request is cancelled, counts as a refusal and
                // closes the screen.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            // Registers this screen so that surfaceCreated and surfaceDestroyed keep hasSurface in
            // step with the preview.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Decoding is stopped before the driver closes; the handler is dropped so the next
            // initCamera builds a fresh one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Leaves the camera closed and no handler when the permission is missing or openDriver throws,
     * so no scanning starts in either case.
     */
    private void initCamera(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Keeps an existing handler, so a second call while open does not start another decoder.
        if (handler == null) {
            handler = new CommonActivityHandler(this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Called by the scanner with the code it read.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        // Spaces anywhere in the read text are removed, so "AB 12 CD" reaches the subclass as
        // "AB12CD".
        onScanResult(result.getText().replace(" ", ""));
    }

    /**
     * Reads the next code.
     */
    protected void restartScan() {
        // Does nothing while paused or before the camera opened, since the handler is null then.
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }
}
