/*
 * Portrait camera screen that previews on a TextureView, lets the user cycle the flash mode and
 * swap front and back cameras, and captures one JPEG to a file path supplied by CameraHelper.
 * initView binds the controls and builds the CameraHelper, registering this activity for
 * photo-finished and camera-ready callbacks. onResume opens the camera once the texture exists,
 * and onPause closes it. When a capture finishes, front-camera images are mirrored off the UI
 * thread, then savePhoto returns the path to the caller and finishes. TEXTURE_STATE gates the
 * opening and closing, with 0 meaning live preview.
 */
package vstc.CSAIR.mk.ai.camera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;

/**
 * Marked for API 23 and above, so it must not be started on older devices.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class CameraDemoActivity extends CameraBaseActivity implements View.OnClickListener, ICamera2.TakePhotoListener,
        ICamera2.CameraReady, CustomProgressDialog.OnTimeOutListener {

    private ImageView video_switch_flash;
    private ImageView video_switch_camera;
    private ImageButton video_record;
    private ImageButton video_delete;
    private ImageButton video_save;
    private ImageView video_photo;
    private AutoFitTextureView video_texture;

    /**
     * Preview state: 0 means live preview, so onResume may open and onPause may close the camera;
     * canclePhoto treats 2 as the captured-photo state and resets it to 0.
     */
    public int TEXTURE_STATE = 0;
    private CameraHelper cameraHelper;

    /**
     * Starts on the front camera; onClick toggles it, and onTakePhotoFinish reads it to decide
     * whether to mirror the image.
     */
    private ICamera2.CameraType mNowCameraType = ICamera2.CameraType.FRONT;

    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so the
     * next show builds a fresh dialog.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        // Locks the screen to portrait before the layout id is handed back for inflation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return R.layout.activity_camera_demo;
    }

    @Override
    protected void initView() {
        video_photo  = findViewById(R.id.video_photo);
        video_texture  = findViewById(R.id.video_texture);
        video_switch_flash  = findViewById(R.id.video_switch_flash);
        video_switch_flash.setOnClickListener(this);
        video_switch_camera  = findViewById(R.id.video_switch_camera);
        video_switch_camera.setOnClickListener(this);
        video_record  = findViewById(R.id.video_record);
        video_record.setOnClickListener(this);
        video_delete  = findViewById(R.id.video_delete);
        video_delete.setOnClickListener(this);
        video_save  = findViewById(R.id.video_save);
        video_save.setOnClickListener(this);

        // Starts in capture mode: flash, switch and shutter visible, delete, save and the still
        // image hidden.
        cameraPhotoView();



        // Creates cameraHelper, which initData later needs for the photo path.
        initCameraMode();
    }

    /**
     * Target file for the capture, refreshed from cameraHelper by initData; while it is null,
     * pressing the shutter takes no photo.
     */
    private String mCameraPath;
    @Override
    protected void initData() {
        // Dereferences cameraHelper, so this must run only after initCameraMode has created it.
        mCameraPath = cameraHelper.getPhotoFilePath();
        LogTools.debug("cameraDemo","mCameraPath=" + mCameraPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_switch_flash:
                //闪光灯切换
                Object flash_tag = video_switch_flash.getTag();
                // The tag holds the current mode: no tag or 0 goes to AUTO (tag 1), 1 goes to OPEN
                // (tag 2), anything else goes to CLOSE (tag 0); e.g. three taps from the start
                // give AUTO, OPEN, CLOSE.
                if (flash_tag != null){
                    Integer integer = (Integer) flash_tag;
                    if (integer == 0){
                        video_switch_flash.setBackgroundResource(R.drawable.flash_auto);
                        video_switch_flash.setTag(1);
                        cameraHelper.flashSwitchState(ICamera2.FlashState.AUTO);
                    }else if (integer == 1){
                        video_switch_flash.setBackgroundResource(R.drawable.flash_open);
                        video_switch_flash.setTag(2);
                        cameraHelper.flashSwitchState(ICamera2.FlashState.OPEN);
                    }else {
                        video_switch_flash.setBackgroundResource(R.drawable.flash_close);
                        video_switch_flash.setTag(0);
                        cameraHelper.flashSwitchState(ICamera2.FlashState.CLOSE);
                    }
                }else {
                    video_switch_flash.setBackgroundResource(R.drawable.flash_auto);
                    video_switch_flash.setTag(1);
                    cameraHelper.flashSwitchState(ICamera2.FlashState.AUTO);
                }
                break;
            case R.id.video_switch_camera:
                //切换摄像头
                if (mNowCameraType == ICamera2.CameraType.FRONT) {
                    // The field is updated alongside the switch so the mirroring check in
                    // onTakePhotoFinish matches the active camera.
                    cameraHelper.switchCamera(ICamera2.CameraType.BACK);
                    mNowCameraType = ICamera2.CameraType.BACK;
                } else {
                    cameraHelper.switchCamera(ICamera2.CameraType.FRONT);
                    mNowCameraType = ICamera2.CameraType.FRONT;
                }
                break;
            case R.id.video_record:
                //拍照
                recordVideoOrTakePhoto();
                break;
            case R.id.video_delete:
                //取消
                canclePhoto();
                break;
            case R.id.video_save:
                //保存
                savePhoto();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The helper's background thread is restarted on each resume because onPause stops it.
        if (cameraHelper != null) {
            cameraHelper.startBackgroundThread();
        }
        // If the surface already exists, the camera opens now; otherwise the open is deferred to
        // onSurfaceTextureAvailable.
        if (video_texture.isAvailable()) {
            if (TEXTURE_STATE==0)initCamera(mNowCameraType);
        } else {
            video_texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (TEXTURE_STATE==0)initCamera(mNowCameraType);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Camera and background thread are released only in preview state 0; in other states they
        // stay as they are across a pause.
        if (TEXTURE_STATE==0){
            //关闭相机
            cameraHelper.closeCamera();
            cameraHelper.stopBackgroundThread();
        }

    }

    /**
     * Capture callback from CameraHelper; the rotation, width and height are only logged.
     */
    @Override
    public void onTakePhotoFinish(final File file, int photoRotation, int width, int height) {
        LogTools.debug("cameraDemo","file=" + file.getPath() + ", photoRotation=" + photoRotation + ", width=" + width + ", height=" + height);
        // Decoding, mirroring and rewriting the JPEG run through ThreadUtils' single thread, and
        // savePhoto is posted back to the UI thread because it touches views and finishes the
        // activity.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // Front-camera images are mirrored horizontally and written back over the same
                // file, so the returned path stays mCameraPath.
                if (mNowCameraType == ICamera2.CameraType.FRONT) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    Bitmap bitmap1 = convertBmp(bitmap);
                    saveBitmap(file.getPath(), bitmap1);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        savePhoto();
                    }
                });
            }
        });
    }

    @Override
    public void onCameraReady() {
        LogTools.debug("cameraDemo","ready ok!!!");
    }


    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initCameraMode() {
        //初始化相机
        initCamera(mNowCameraType);
        //初始化相机工具类
        cameraHelper = new CameraHelper(this);
        //设置拍照回调
        cameraHelper.setTakePhotoListener(this);
        //相机已准备
        cameraHelper.setCameraReady(this);
        LogTools.debug("cameraDemo","(new cameraHelper)");
    }


    private void initCamera(ICamera2.CameraType type) {
        // Does nothing until initCameraMode has created the helper.
        if (cameraHelper == null) return;
        LogTools.debug("cameraDemo","(cameraHelper.setTextureView)");
        // The texture is set before every open so the preview targets the current view.
        cameraHelper.setTextureView(video_texture);
        LogTools.debug("cameraDemo","(cameraHelper.openCamera) cameraType="+type);
        cameraHelper.openCamera(type);
    }


    /**
     * Guard for recordVideoOrTakePhoto; it is set and cleared within the same call.
     */
    private boolean hasRecordClick = false;
    /**
     * 点击拍照
     */
    private void recordVideoOrTakePhoto() {
        if (hasRecordClick){
            return;
        }
        hasRecordClick = true;
        //拍照
        if (mCameraPath != null) {
            // The current display rotation is passed so the helper can orient the JPEG for how the
            // screen is turned.
            int surfaceRotation = getWindowManager().getDefaultDisplay().getRotation();
            cameraHelper.setDeviceRotation(surfaceRotation);  //相机拍照时适配屏幕方向
            // Writes the capture to mCameraPath as JPEG; completion arrives in onTakePhotoFinish,
            // and the progress dialog covers the wait.
            cameraHelper.takePhone(mCameraPath, ICamera2.MediaType.JPEG);
            startProgressDialog();
        }

        hasRecordClick = false;
    }

    private void closeCamera() {
        cameraHelper.closeCamera();
        cameraHelper.stopBackgroundThread();
    }

    /**
     * 取消保存
     */
    private void canclePhoto() {
        // Only in the captured state 2 is there a file to discard: it is deleted, the preview
        // resumed and the capture controls restored.
        if (TEXTURE_STATE==2){
            // 删除文件
            File vFile = new File(mCameraPath);
            if(vFile.exists()){
                vFile.delete();
            }
            cameraHelper.resumePreview();
            cameraPhotoView();
        }
        // Always re-reads the target path and returns to preview state 0, whatever the previous
        // state.
        initData();
        TEXTURE_STATE = 0;
    }

    /**
     * 保存
     */
    private void savePhoto() {
        Intent intent = new Intent();
        // The caller gets the file path under "path" and the string "image" under "mediaType".
        intent.putExtra("path", mCameraPath);
        intent.putExtra("mediaType", "image");
        // A media-scan broadcast lets other apps see the new file.
        saveMedia(new File(mCameraPath));
        // The result must be set before finish() for the caller to receive RESULT_OK and this
        // intent.
        setResult(RESULT_OK, intent);
        startProgressDialog();
        finish();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it does not outlive the activity's window.
        stopProgressDialog();
    }

    private void saveMedia(File path) {
        // Asks the system media scanner to index the single file behind this file URI.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(path);
        intent.setData(uri);
        sendBroadcast(intent);
    }


    /**
     * Result mode: hides the capture controls and the preview, and shows the still image with
     * delete and save.
     */
    private void savePhotoView() {
        video_switch_flash.setVisibility(View.GONE);
        video_switch_camera.setVisibility(View.GONE);
        video_record.setVisibility(View.GONE);
        video_delete.setVisibility(View.VISIBLE);
        video_save.setVisibility(View.VISIBLE);
        video_texture.setVisibility(View.GONE);

        video_photo.setVisibility(View.VISIBLE);
    }

    /**
     * Capture mode, the exact inverse of savePhotoView.
     */
    private void cameraPhotoView(){
        video_switch_flash.setVisibility(View.VISIBLE);
        video_switch_camera.setVisibility(View.VISIBLE);
        video_record.setVisibility(View.VISIBLE);
        video_delete.setVisibility(View.GONE);
        video_save.setVisibility(View.GONE);
        video_texture.setVisibility(View.VISIBLE);

        video_photo.setVisibility(View.GONE);
    }


    public Bitmap convertBmp(Bitmap bmp){
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image, and createBitmap shifts the result back into view, so
        // a pixel at x=0 ends up at x=w-1 in a new w by h bitmap.
        matrix.postScale(-1,1);//镜像水平翻转

        //执行水平翻转
        Bitmap convertBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        return convertBmp;
    }


    //保存图
    private void saveBitmap(String path, Bitmap bm) {
        try {
            File files = new File(path);
            files.createNewFile();
            FileOutputStream out = new FileOutputStream(files);
            // Quality 100 re-encodes at the highest JPEG quality, replacing the file's previous
            // contents.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {

        }
    }





    /**
     * 显示加载对话框
     */
    private void startProgressDialog() {
        // Created once, with a 60000 ms (60 second) timeout and this activity as its timeout
        // listener.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 60000, this);
            progressDialog.setActivity(this);
        }
        // A finishing activity's window is going away, so the dialog is not shown then.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    private void stopProgressDialog() {
        // Only a showing dialog is dismissed and cleared; one that was built but is hidden is kept
        // for reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The timeout callback is empty, so this activity takes no action of its own when the 60
     * seconds run out.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
    }
}
