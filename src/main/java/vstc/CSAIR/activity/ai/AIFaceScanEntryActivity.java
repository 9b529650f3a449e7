/*
 * Shows a captured face image under an animated scan overlay while asking the camera's AI service,
 * through AiHelper, to store that image either as a new name id with its first sample (type 0) or
 * as one more sample under an existing nameId (type 1). initData reads the intent extras, starts
 * the GIF after 500 ms, and queues a token request followed by the create request, and only the
 * create request carries msgListen. msgCallBack keeps only results for this device with action
 * 1001, shows a toast, then posts a delayed message to rHandler. rHandler either opens
 * AIDiscernEditActivity with the new name id or closes the screen. onDestroy drops both create
 * commands for the device and stops the animation.
 */
package vstc.CSAIR.activity.ai;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.common.util.AppUtils;
import com.common.util.ImageLoder;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.ai.able.AiDealNotify;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.core.AiRequest;
import vstc.CSAIR.mk.ai.crop.CropUtils;
import vstc.CSAIR.mk.ai.data.NotifyAiBean;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.LoadTextView;

import vstc2.utils.SystemUtil;

public class AIFaceScanEntryActivity extends BaseActivity implements BridgeService.LowPwerInterface {

    /**
     * Message codes for rHandler; msgCallBack posts each one 1000 ms late so the result toast is
     * seen before the screen changes, and rHandler takes no action for CREATE_SAMPLE_FAILED.
     */
    private static final int CREATE_NAMEID_SAMPLE_SUCCESS = 0;
    private static final int CREATE_NAMEID_SAMPLE_FAILED = 1;
    private static final int CREATE_SAMPLE_SUCCESS = 2;
    private static final int CREATE_SAMPLE_FAILED = 3;

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_camera_addplan)
    TextView tvCameraAddplan;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_scan_bg)
    ImageView ivScanBg;
    @BindView(R.id.iv_load_text)
    LoadTextView tvLoadText;
    @BindView(R.id.rl_layout_pic)
    RelativeLayout rlLayoutPic;
    /**
     * Device id: sent with every request, compared against each callback's uid, and used as the
     * key when requests are removed in onDestroy.
     */
    private String did = "";
    private String name = "";
    private String pwd = "";
    private String nameId = "";
    /**
     * Chooses both the request sent in initData and the success message posted in msgCallBack; a
     * value other than 0 or 1 sends only no create request at all.
     */
    private int type = 0;//0 新增， 1 编辑

    /**
     * Image path: sent unchanged to the AI request, but passed through CropUtils.getUrl before
     * being shown in ivHead.
     */
    private String url;

    /**
     * Copied through unchanged to AIDiscernEditActivity; it is separate from the NotifyAiBean
     * action tested in the callback.
     */
    private int action = 0;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ai_face_scan_enter);
        // Binding must follow setContentView so the ids are looked up in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initData() {
        // getStringExtra yields null for a missing key, so these fields can end up null despite
        // their empty initial values.
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameId = intent.getStringExtra("nameId");
        type = intent.getIntExtra("type", 0);
        action = intent.getIntExtra("action", 0);
        // With no image there is nothing to show or upload, so the screen closes before any
        // request is queued.
        if (url == null){
            ToastUtils.showInThread(this, "图片失效，请重试！");
            finish();
            return;
        }

        ImageLoder.getLoder()
                .dispaly(this, CropUtils.getUrl(this, url), ivHead);
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, 500);

        if (type == 0) {
            // 获取token
            if (AiConfig.debugUI){
                LogTools.debug("ai_ui_camera_config", "(API)：get token did=" + did);
            }
            // The token request gets a 10 ms delay and the create request below 1000 ms, which
            // schedules the token fetch ahead of it; no listener is attached here, so its result
            // never reaches this screen.
            AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setDelayMsExe(10).setCmd(AiConfig.AI_CMD.getToken).build());

            if (AiConfig.debugUI){
                LogTools.debug("ai_ui_camera_config", "(API)：create nameid & sample did=" + did + ", url=" + url);
            }
            AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setDelayMsExe(1000).setListen(msgListen)
                    .setPathImage(url).setCmd(AiConfig.AI_CMD.create_nameid_and_sample).build());
        } else if (type == 1) {
            // 获取token
            if (AiConfig.debugUI){
                LogTools.debug("ai_ui_camera_config", "(API)：get token did=" + did);
            }
            AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setDelayMsExe(10).setCmd(AiConfig.AI_CMD.getToken).build());

            if (AiConfig.debugUI){
                LogTools.debug("ai_ui_camera_config", "(API)：create sample did=" + did + ", nameId=" + nameId + ", url=" + url);
            }
            // The edit path sends the image as a sample path tied to the given nameId, rather than
            // as the image for a new name id.
            AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setDelayMsExe(1000).setNameId(nameId)
                    .setListen(msgListen).setPathImageSample(url).setCmd(AiConfig.AI_CMD.create_sample).build());
        }

        tvLoadText.setText(com.common.R.string.ai_face_enter_verification_text);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * UI work is sent to the main thread, toasts through runOnUiThread and navigation through
     * rHandler, so it runs there whatever thread delivers the notification.
     */
    class msgCallBack implements AiDealNotify{
        @Override
        public void notify(NotifyAiBean ai) {
            try {
                String did = ai.getUid();
                // Results for other devices fall through; a null uid throws here and is swallowed
                // by the catch below.
                if (did.equals(AIFaceScanEntryActivity.this.did)){
                    switch (ai.getCmd()){
                        case create_nameid_and_sample:
                        case create_sample:
                            if (AiConfig.debugUI){
                                LogTools.debug("ai_ui_camera_config", "(UI)：--------------notify----create_nameid_and_sample--------" +
                                        "mAction=" + ai.getAction() +
                                        ", isSuccess=" + ai.isSuccess() +
                                        ", mDid=" + ai.getUid() +
                                        ", mNameId=" + ai.getNameId() +
                                        ", mSampleId=" + ai.getSampleid() +
                                        ", path=" + ai.getPath());
                            }
                            int action = ai.getAction();
                            // Only action 1001 is treated as the create result; other actions for
                            // these commands are ignored.
                            if (action == 1001){
                                // 创建nameid， sample返回结果
                                if (ai.isSuccess()){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showCustomToast(AIFaceScanEntryActivity.this, getResources().getString(com.common.R.string.ai_camara_picture_success), 1);
                                        }
                                    });
                                    // Type 0 hands the new name id to the handler in msg.obj for
                                    // the edit screen; type 1 only needs the screen closed.
                                    if (AIFaceScanEntryActivity.this.type == 0) {
                                        Message message1 = rHandler.obtainMessage();
                                        message1.what = CREATE_NAMEID_SAMPLE_SUCCESS;
                                        message1.obj = ai.getNameId();
                                        rHandler.sendMessageDelayed(message1, 1000);
                                    } else if (AIFaceScanEntryActivity.this.type == 1) {
                                        rHandler.sendEmptyMessageDelayed(CREATE_SAMPLE_SUCCESS, 1000);
                                    }
                                }else{
                                    // Any code other than the two limits falls back to the generic
                                    // failure toast, and every failure closes the screen 1000 ms
                                    // later.
                                    int sampleid = ai.getSampleid();// 错误码
                                    if (sampleid == -14){
                                        // sample数量超出
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showCustomToast(AIFaceScanEntryActivity.this, getResources().getString(com.common.R.string.ai_sampleid_num_out), 1);
                                            }
                                        });
                                    }else if (sampleid == -13){
                                        // nameid数量超出
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showCustomToast(AIFaceScanEntryActivity.this, getResources().getString(com.common.R.string.ai_nameid_num_out), 1);
                                            }
                                        });
                                    }else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showCustomToast(AIFaceScanEntryActivity.this, getResources().getString(com.common.R.string.ai_camara_picture_failed), 1);
                                            }
                                        });
                                    }
                                    rHandler.sendEmptyMessageDelayed(CREATE_NAMEID_SAMPLE_FAILED, 1000);
                                }
                            }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private msgCallBack msgListen = new msgCallBack();
    /**
     * The checkActivityIsSurvive guard makes a delayed message that arrives after the activity has
     * gone do nothing, instead of starting a screen or finishing twice.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (!SystemUtil.checkActivityIsSurvive(AIFaceScanEntryActivity.this)){
                return;
            }
            switch (msg.what) {
                case CREATE_NAMEID_SAMPLE_SUCCESS:
                    // The edit screen gets the id under the key "nameIdAi" with the device
                    // credentials and image; finishing afterwards keeps Back from returning to
                    // this scan.
                    String nameId = (String) msg.obj;
                    // 添加标签
                    Intent intent = new Intent(AIFaceScanEntryActivity.this, AIDiscernEditActivity.class);
                    intent.putExtra("did", AIFaceScanEntryActivity.this.did);
                    intent.putExtra("name", AIFaceScanEntryActivity.this.name);
                    intent.putExtra("pwd", AIFaceScanEntryActivity.this.pwd);
                    intent.putExtra("nameIdAi", nameId);
                    intent.putExtra("url", url);
                    intent.putExtra("action", action);
                    startActivity(intent);
                    finish();
                    break;
                case CREATE_NAMEID_SAMPLE_FAILED://创建nameid和add sample失败
                    finish();
                    break;
                case CREATE_SAMPLE_SUCCESS:
                    finish();
                    break;
                case CREATE_SAMPLE_FAILED:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both commands are removed whichever type was used, so a create request still pending for
        // this device is dropped when the screen goes away.
        AiHelper.removeRequest(did, AiConfig.AI_CMD.create_nameid_and_sample);
        AiHelper.removeRequest(did, AiConfig.AI_CMD.create_sample);
        stop();
    }

    @Override
    public void LowPwerCallBack(String did, String cmd, String code, String value) {
        LogTools.debug("set", "did=" + did + ", cmd=" + cmd + ", command=" + code + ", content=" + value);
        if (cmd.equals("2201")){
            if (code.equals("1")){
                try{
                    String result = MyStringUtils.spitValue(value, "result=");
                    String nameid = MyStringUtils.spitValue(value, "nameid=");
                    String error = MyStringUtils.spitValue(value, "error=");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void start() {
        // Loads the face_scan GIF into ivScanBg; stop later reads the drawable set here.
        ImageLoder.getLoder().dispalyGif(this, R.drawable.face_scan, ivScanBg);
    }


    public void stop() {
        // The cast expects ivScanBg to hold a GifDrawable, as start sets, or nothing; an animation
        // that is already stopped is left alone.
        final GifDrawable gifDrawable = (GifDrawable) ivScanBg.getDrawable();
        if (null != gifDrawable) {
            //判断是否执行了
            if (!gifDrawable.isRunning()){
                return;
            }
            //停止执行
            gifDrawable.stop();
        }
    }

    private void resetViewSize() {
        // Sizes the picture box at two thirds of the screen width with a 5:4 ratio; for a width of
        // 1080 this gives 720 by 576, using integer division.
        int w = AppUtils.getWidth(this);
        final int width = w * 2 / 3;
        final int height = width * 4 / 5;
        // Each update is posted so it runs after layout, and each cast matches the view's parent
        // layout type, LinearLayout for rlLayoutPic and RelativeLayout for the two images.
        rlLayoutPic.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlLayoutPic.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                rlLayoutPic.setLayoutParams(layoutParams);
            }
        });
        ivScanBg.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivScanBg.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                ivScanBg.setLayoutParams(layoutParams);
            }
        });
        ivHead.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                ivHead.setLayoutParams(layoutParams);
            }
        });
        ivScanBg.setVisibility(View.VISIBLE);

    }
}
