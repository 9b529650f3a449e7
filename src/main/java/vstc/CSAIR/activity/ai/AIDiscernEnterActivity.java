/*
 * Entry screen for adding a face: the user takes a photo or picks one from the gallery, the image
 * is cropped, re-encoded when the file is large, and passed to the face scan screen. Device and
 * user extras read in onCreate are kept in fields and forwarded unchanged at the end. Each source
 * has its own request code: 1 for the system camera, 2 for the gallery, 4 for the in-app camera
 * and 69 for the crop result. onActivityResult sends the first three into the cropper, and only
 * the crop result moves on to the next screen.
 */
package vstc.CSAIR.activity.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.ProtocolActivity;
import com.pelnerix.vsopencv.vsOpenCvInterface;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.AiTipDialog;
import vstc.CSAIR.mk.ai.camera.CameraDemoActivity;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.crop.CropUtils;
import vstc.CSAIR.utils.LogTools;

/**
 * Besides explicit intents, this screen can also be opened through the router path.
 */
@Route(path = "/ai/add_face")
public class AIDiscernEnterActivity extends GlobalActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private RelativeLayout rl_ai_alarm;
    private Button bt_camera;
    private Button bt_photo;
    private Context mContext;
    /**
     * These defaults do not survive onCreate, because getDate overwrites them with getStringExtra,
     * which gives null when the caller left an extra out.
     */
    private String did = "";
    private String name = "";
    private String pwd = "";
    private String nameId = "";
    private int type = 0;
    private int action = 0;
    private AiTipDialog mAiTipDialog;
    TextView tv_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern_enter);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        // Extras must be read before findview, which passes did to the device preference lookup.
        getDate();
        findview();

    }


    private void getDate() {
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameId = intent.getStringExtra("nameId");
        type = intent.getIntExtra("type", 0);
        action = intent.getIntExtra("action", 0);
        if (AiConfig.debugUI) {
            LogTools.debug("ai_camera_config", "(UI)：did=" + did + ", name=" + name + ", pwd=***" + ", nameId=" + nameId + ", type=" + type + ", action=" + action);
        }
    }

    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        bt_camera = (Button) findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(this);
        bt_photo = (Button) findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(this);
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);
        // The localized title is wrapped in corner brackets so it reads as a document name.
        tv_protocol.setText("《"+getString(com.common.R.string.face_management_function_use_need_to_know)+"》");
        // Korean-language users do not see the notice link at all.
        if (LanguageUtil.isKRLanguage()) {
            tv_protocol.setVisibility(View.GONE);
        }
        MySharedPreferenceUtil.getDeviceInformation(this, did, "camera_ai");
        mAiTipDialog = new AiTipDialog(mContext);
        // Confirming the tip dialog takes the same camera path as the camera button.
        mAiTipDialog.setOkListenner(new AiTipDialog.OkListenner() {
            @Override
            public void ok() {
                cameraSwitch(true);
            }
        });

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_camera:
                // The camera opens only when this check returns false; cameraSwitch then runs its
                // own CAMERA permission check.
                if (!reqPermission("custom_camera_mix")) {
                    cameraSwitch(true);
                }
                break;
            case R.id.bt_photo:
                cameraSwitch(false);
                break;
            case R.id.tv_protocol:
                IntentUtil.startActivity(this, ProtocolActivity.class, "title", com.common.R.string.face_management_function_use_need_to_know, "id", R.string.privacy_policy_content_face);
                break;
        }

    }

    protected void cameraSwitch(boolean isCanmera) {
        try {
            if (isCanmera) {
                // A true result returns without launching anything, so the user has to tap again.
                if(reqPermission("android.permission.CAMERA")){
                    return;
                }
                Intent captureIntent = CropUtils.getCaptureIntent(this);
                // On API 23 and above the in-app camera is used and replies under request 4. Older
                // devices use the system capture intent under request 1, whose output file is read
                // back later through CropUtils.getFilePath.
                if (Build.VERSION.SDK_INT >= 23) {
                    startActivityForResult(new Intent(mContext, CameraDemoActivity.class), 4);
                } else {
                    startActivityForResult(captureIntent, 1);
                }
            } else {
                Intent pickIntent = CropUtils.getPickIntent(this);
                startActivityForResult(pickIntent, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AiConfig.debugUI) {
            LogTools.debug("ai_camera_config", "(UI)：requestCode=" + requestCode + ", resultCode=" + resultCode + ", path=" + CropUtils.getFilePath());
        }
        // The system camera writes to the file CropUtils tracks, so that path is turned into a Uri
        // for the cropper.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startUCrop(CropUtils.getUrl(mContext, CropUtils.getFilePath()));
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // A gallery pick carries the chosen image's Uri in the result data.
            if (data != null) {
                startUCrop(data.getData());
            }
        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            if (AiConfig.debugUI) {
                LogTools.debug("ai_camera_config", "(UI)：data=" + data);
            }
            if (data != null) {
                Bundle bundle = data.getExtras();
                try {
                    // The bitmap is read only so it can be logged.
                    Bitmap bitmap = bundle.getParcelable("data");
                    if (AiConfig.debugUI) {
                        LogTools.debug("ai_camera_config", "(UI)：bitmap=" + bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int imageWidth = data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0);
            int imageHeight = data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 0);
            System.out.println("setResultUri onActivityResult =" + imageWidth + "------" + imageHeight);
            Uri resultUri = UCrop.getOutput(data);
            if (AiConfig.debugUI) {
                LogTools.debug("ai_camera_config", "(UI)：resultUri=" + resultUri);
            }
            // By default the cropped file's own path is forwarded.
            File file = new File(resultUri.getPath());
            String url = resultUri.getPath();
            // Files over 131072 bytes (128 × 1024) are re-encoded into the temp path at a capped
            // size.
            if (file.length() > 1024 * 128) {
                int finalWidth = 512;
                int finalHeight = 640;

                // The target is 512x640 unless the crop is narrower than 512. A 400x500 crop keeps
                // 400x500, while a 1080x1350 crop becomes 512x640.
                if (imageWidth < finalWidth) {
                    finalHeight = imageHeight;
                    finalWidth = imageWidth;
                }
                url = CropUtils.getFileTempPath();
                LogTools.debug("ai_camera_config", "imageWidth:" + imageWidth + "___" + "imageHeight:" + imageHeight);
                LogTools.debug("ai_camera_config", "finalWidth:" + finalWidth + "___" + "finalHeight:" + finalHeight);
                vsOpenCvInterface.PngToJpg(resultUri.getPath(), url, 0, 0, finalWidth, finalHeight);
            }
            LogTools.print("===========:" + CropUtils.getFilePath());
            LogTools.print("===========:" + CropUtils.getFileTempPath());
            // The final image path and every original extra go to the scan screen. Calling finish
            // means Back does not return here.
            Intent intent = new Intent(mContext, AIFaceScanEntryActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("did", did);
            intent.putExtra("name", name);
            intent.putExtra("pwd", pwd);
            intent.putExtra("nameId", nameId);
            intent.putExtra("type", type);
            intent.putExtra("action", action);
            startActivity(intent);
            finish();
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // The in-app camera returns the saved photo's file path under "path", which is turned
            // into a Uri for cropping.
            String urlPath = data.getStringExtra("path");
            if (AiConfig.debugUI) {
                LogTools.debug("ai_camera_config", "(UI)：Path=" + urlPath);
            }
            startUCrop(CropUtils.getUrl(mContext, urlPath));
        }
    }

    //裁剪
    private void startUCrop(Uri sourceUri) {
        // The crop options are built around the source image, and start reports the crop back to
        // this activity's onActivityResult.
        CropUtils.getOptions(sourceUri).start(this);
    }


}
