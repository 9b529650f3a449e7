/*
 * Lets the user view and edit a detection area drawn over a device snapshot, reading the device's
 * current area plan and writing an edited plan back. initData reads the device id, password and
 * draw type from the intent, sizes the preview to 16:9 and shows a cached snapshot; setListenner
 * registers this activity with IndexCgiHelper, sizes MoveDrawAreaView and requests the plan, whose
 * values arrive through paramCall. Clicks move the view between the Normal, Darw and Clean modes,
 * and every save passes a confirm dialog before commitAreaPlan. The needToFinish and
 * needShowEditSuceess flags hold a pending save's outcome until the next paramCall, which shows
 * the toast or closes the screen.
 */
package vstc.CSAIR.activity.ai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.content.ContentCommon;
import com.common.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelix.decode.GLFrameRenderer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.dialog.TipSelectDialog;
import vstc.CSAIR.helper.IndexCgiHelper;
import vstc.CSAIR.helper.MoveAreaInterface;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.MoveDrawAreaView;

import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * Detection area management
 */
public class AIMoveDrawAreaActivity extends BaseActivity implements MoveAreaInterface, CameraSettingDao {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Empty until initData copies the "did" and "pwd" intent extras; both are sent with every
     * IndexCgiHelper plan request.
     */
    private String uid = "";
    private String pwd = "";
    @BindView(R.id.mdav_area)
    MoveDrawAreaView mdavArea;
    @BindView(R.id.btn_draw)
    Button btnDraw;
    @BindView(R.id.btn_erase)
    Button btnErase;
    @BindView(R.id.btn_full_screen)
    Button btnFullScreen;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Created on first use and shared by the clear, save and back prompts; each use replaces its
     * text and OK listener before show().
     */
    private TipSelectDialog tipSelectDialog;
    @BindView(R.id.csvv_surface)
    ImageView csvvSurface;

    private GLFrameRenderer mGLFRenderer;

    /**
     * Fixed-size list of 18 slots, all null until a plan is read or committed; set() works, but
     * add or remove throws UnsupportedOperationException because Arrays.asList wraps the array.
     * Its size equals the 18 passed to setHeighNumY.
     */
    private java.util.List<Integer> areaPlan = Arrays.asList(new Integer[18]);
    @BindView(R.id.rl_land_play)
    RelativeLayout rl_land_play;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private Context mContext;
    private final int UPDATE_LOAD_STATUS = 99;
    private final int SETTING_GLFRAME_BG = 100;
    private boolean isInit = false;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    private String cameraType = "0";
    @BindView(R.id.ll_layout_v)
    LinearLayout llLayoutV;

    @Override
    public void setContentView() {
        setContentView(R.layout.move_draw_activity);
        mContext = AIMoveDrawAreaActivity.this;
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        llLayoutV.setVisibility(View.VISIBLE);

        // The dialog is dismissed by its own timeout listener; nothing else in this class
        // dismisses it.
        CustomProgressDialog customProgressDialog = CustomProgressDialog.createDialog(mContext, 500L, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                dialog.dismiss();
            }
        });
        customProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListenner() {
        // Registers this activity before the plan request at the end of the method, then gives the
        // drawing view the same 16:9 size and grid as initData.
        IndexCgiHelper.L().setMoveAreaInterface(AIMoveDrawAreaActivity.this);
        int width = AppUtils.getWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mdavArea.getLayoutParams();
        layoutParams.width = width;
        // Integer 16:9 height from the screen width, e.g. 1080 px gives 9720 / 16 = 607.
        layoutParams.height = (width * 9) / 16;
        mdavArea.setWidthNumX(22);
        mdavArea.setHeighNumY(18);
        mdavArea.setLayoutParams(layoutParams);
        mdavArea.setVisibility(View.VISIBLE);
        mdavArea.redraw();
        // Sends uid and pwd as they stand when this runs; initData is where they are filled from
        // the intent.
        IndexCgiHelper.L().getO18devieDrawPlan(uid, pwd);
        // The change listener is posted through ThreadUtils so the save label's colour is updated
        // on the main thread: white when the view reports a change, help_button_view otherwise.
        mdavArea.setOnChangeListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean result) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            tvSave.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            tvSave.setTextColor(getResources().getColor(R.color.help_button_view));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        uid = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        // Defaults to 0 when the extra is absent.
        int drawType = getIntent().getIntExtra("draw_type", 0);
        TextView textVieww = (TextView) findViewById(R.id.tv_tip);
        textVieww.setText(com.common.R.string.move_draw_detect_tip);

        IndexCgiHelper.L().setDrawType(drawType);

        // Same width and 16:9 rule as mdavArea in setListenner, so the grid and the snapshot
        // behind it get equal sizes.
        int width = AppUtils.getWidth(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_land_play.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (width * 9) / 16;
        rl_land_play.setLayoutParams(layoutParams);

        mdavArea.setWidthNumX(22);
        mdavArea.setHeighNumY(18);

        // Show the cached snapshot of the device as the background, if there is one
        String imgCachePath = ContentCommon.BASE_SDCARD_IMAGES + uid;
        File file = new File(imgCachePath.replace("file://", ""));
        // A failure in the check or in displayImage is logged and leaves the background without
        // the snapshot.
        try {
            if (file.exists()) {
                ImageLoader.getInstance().displayImage(imgCachePath, csvvSurface);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogTools.print("Exception===" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.btn_draw, R.id.btn_erase, R.id.btn_full_screen, R.id.tv_save, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                backCheck();
                break;

            case R.id.btn_erase:
                if (mdavArea.getType().equals(MoveDrawAreaView.Type.Normal)) {
                    return;
                }

                // Erase toggles between Clean and Darw, and the button background shows which mode
                // is active.
                if (!mdavArea.getType().equals(MoveDrawAreaView.Type.Clean)) {
                    mdavArea.setType(MoveDrawAreaView.Type.Clean);
                    btnErase.setBackgroundResource(R.drawable.move_draw_erase_select_v);
                } else {
                    mdavArea.setType(MoveDrawAreaView.Type.Darw);
                    btnErase.setBackgroundResource(R.drawable.move_draw_erase_v);
                }

                break;

            case R.id.btn_draw:
                if (mdavArea.getType().equals(MoveDrawAreaView.Type.Normal)) {
                    return;
                }

                // Asks before clearing; on OK the view is redrawn and the save label recoloured
                // from isChange, and a refusal clears needShowEditSuceess.
                if (tipSelectDialog == null)
                    tipSelectDialog = new TipSelectDialog(this);
                tipSelectDialog.setText(getResources().getString(com.common.R.string.remove_all));
                tipSelectDialog.setOkListenner(new TipSelectDialog.OkListenner() {
                    @Override
                    public void ok(boolean isOk) {
                        if (isOk) {
                            mdavArea.redraw();

                            if (mdavArea.isChange()) {
                                tvSave.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                tvSave.setTextColor(getResources().getColor(R.color.help_button_view));
                            }
                        }

                        if (!isOk)
                            needShowEditSuceess = false;
                    }
                });
                tipSelectDialog.show();
                break;

            case R.id.tv_save:
                // With no change the tap does nothing. needShowEditSuceess is set right after
                // show(), so it is already true when the dialog answers, and a refusal clears it.
                if (mdavArea.isChange()) {
                    if (tipSelectDialog == null)
                        tipSelectDialog = new TipSelectDialog(this);
                    tipSelectDialog.setText(getResources().getString(com.common.R.string.save_edit_or_not));
                    tipSelectDialog.setOkListenner(new TipSelectDialog.OkListenner() {
                        @Override
                        public void ok(boolean isOk) {
                            // The plan is committed only when the user confirms; a refusal
                            // also suppresses the success toast.
                            if (isOk) {
                                tvSave.setTextColor(getResources().getColor(R.color.help_button_view));
                                commitAreaPlan();
                            }

                            if (!isOk)
                                needShowEditSuceess = false;
                        }
                    });
                    tipSelectDialog.show();

                    needShowEditSuceess = true;
                }
                break;

            case R.id.tv_edit:
                // Darw mode is what lets the draw and erase buttons and the back prompt act.
                tvSave.setVisibility(View.VISIBLE);
                mdavArea.setType(MoveDrawAreaView.Type.Darw);
                break;
        }
    }

    /**
     * Submits the drawn area to the device
     */
    private void commitAreaPlan() {
        // Normal is set before the data is read, so editing clicks are ignored and backCheck does
        // not prompt while the plan is sent.
        mdavArea.setType(MoveDrawAreaView.Type.Normal);
        // The callback needs at least 18 decimal strings: fewer throw IndexOutOfBoundsException, a
        // non-numeric one throws NumberFormatException, and entries past index 17 are ignored.
        mdavArea.getDrawData(new RxOnFinishListenner<List<String>>() {
            @Override
            public void onFinish(List<String> areaDrawData) {
                areaPlan.set(0, Integer.valueOf(areaDrawData.get(0)));
                areaPlan.set(1, Integer.valueOf(areaDrawData.get(1)));
                areaPlan.set(2, Integer.valueOf(areaDrawData.get(2)));
                areaPlan.set(3, Integer.valueOf(areaDrawData.get(3)));
                areaPlan.set(4, Integer.valueOf(areaDrawData.get(4)));
                areaPlan.set(5, Integer.valueOf(areaDrawData.get(5)));
                areaPlan.set(6, Integer.valueOf(areaDrawData.get(6)));
                areaPlan.set(7, Integer.valueOf(areaDrawData.get(7)));
                areaPlan.set(8, Integer.valueOf(areaDrawData.get(8)));
                areaPlan.set(9, Integer.valueOf(areaDrawData.get(9)));
                areaPlan.set(10, Integer.valueOf(areaDrawData.get(10)));
                areaPlan.set(11, Integer.valueOf(areaDrawData.get(11)));
                areaPlan.set(12, Integer.valueOf(areaDrawData.get(12)));
                areaPlan.set(13, Integer.valueOf(areaDrawData.get(13)));
                areaPlan.set(14, Integer.valueOf(areaDrawData.get(14)));
                areaPlan.set(15, Integer.valueOf(areaDrawData.get(15)));
                areaPlan.set(16, Integer.valueOf(areaDrawData.get(16)));
                areaPlan.set(17, Integer.valueOf(areaDrawData.get(17)));

                // Sends the same areaPlan list instance that paramCall later overwrites.
                IndexCgiHelper.L().setO18deviceDrawPlan(uid, pwd, areaPlan);
            }
        });

    }

    /**
     * Only paramCall acts on incoming data; this and the other device callbacks below have empty
     * bodies.
     */
    @Override
    public void CallBackGetStatus(String arg0, String arg1, int resultCode) {

    }

    /**
     * Receives the area plan read from the device and draws it
     */
    @Override
    public void paramCall(String s0, String s1, String s2, String s3, String s4, String s5,
                          String s6, String s7, String s8, String s9, String s10, String s11,
                          String s12, String s13, String s14, String s15, String s16, String s17, String s18) {

        // Each string must be a decimal integer; Integer.valueOf throws NumberFormatException on
        // anything else, including null, before anything is drawn.
        areaPlan.set(0, Integer.valueOf(s0));
        areaPlan.set(1, Integer.valueOf(s1));
        areaPlan.set(2, Integer.valueOf(s2));
        areaPlan.set(3, Integer.valueOf(s3));
        areaPlan.set(4, Integer.valueOf(s4));
        areaPlan.set(5, Integer.valueOf(s5));
        areaPlan.set(6, Integer.valueOf(s6));
        areaPlan.set(7, Integer.valueOf(s7));
        areaPlan.set(8, Integer.valueOf(s8));
        areaPlan.set(9, Integer.valueOf(s9));
        areaPlan.set(10, Integer.valueOf(s10));
        areaPlan.set(11, Integer.valueOf(s11));
        areaPlan.set(12, Integer.valueOf(s12));
        areaPlan.set(13, Integer.valueOf(s13));
        areaPlan.set(14, Integer.valueOf(s14));
        areaPlan.set(15, Integer.valueOf(s15));
        areaPlan.set(16, Integer.valueOf(s16));
        areaPlan.set(17, Integer.valueOf(s17));

        for (int i = 0; i < areaPlan.size(); i++) {
            LogTools.print("drawCommitArea list:" + i + "___" + String.valueOf(areaPlan.get(i)));
        }

        // drawArea runs on the caller's thread; only the widget and flag updates below are posted
        // to the main thread.
        mdavArea.drawArea(areaPlan);

        if (areaPlan.size() > 0) {
            // Both flags are consumed here and then reset, so a later plan reply neither toasts
            // nor finishes. A save from tv_save only toasts, while a confirmed save from backCheck
            // toasts and then closes the screen.
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tvSave.setVisibility(View.VISIBLE);
                    tvSave.setTextColor(getResources().getColor(R.color.help_button_view));

                    // Switch to drawing mode once the area has been loaded
                    mdavArea.setType(MoveDrawAreaView.Type.Darw);
                    btnErase.setBackgroundResource(R.drawable.move_draw_erase_v);

                    if (needShowEditSuceess)
                        ToastUtils.showInThread(AIMoveDrawAreaActivity.this, getResources().getString(com.common.R.string.edit_camera_sucess));

                    if (needToFinish)
                        AIMoveDrawAreaActivity.this.finish();

                    needToFinish = false;
                    needShowEditSuceess = false;
                }
            });

        }
    }

    @Override
    public void camraInfoBack(String p1, String p2, int p3) {

    }

    @Override
    public void setCameraParamNotify(String p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) {

    }

    @Override
    public void setVideoData(String p1, byte[] p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) {

    }

    @Override
    public void setPPPPMsgNotifyData(String p1, int p2, int p3) {

    }

    @Override
    public void setCallBackTransCMDString(String did, String pcmd) {

    }

    @Override
    public void CallBack_CameraStatusParams(String did, String type, String status, String st) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when both codes equal 2222 is the whole setListenner setup rerun: re-registering,
        // resizing, redrawing and fetching the plan again.
        if (requestCode == 2222 && resultCode == 2222) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setListenner();
                }
            });
        }
    }

    /**
     * Set only by a confirmed save in backCheck; read and cleared in paramCall's main-thread
     * block.
     */
    private boolean needToFinish = false;
    /**
     * Set by a save from tv_save or backCheck, cleared by any declined dialog and after paramCall
     * has used it.
     */
    private boolean needShowEditSuceess = false;

    @Override
    public void onBackPressed() {
        backCheck();
    }

    private void backCheck() {
        if (mdavArea.isChange()) {// Unsaved changes: ask whether to save them before leaving
            // When changes exist but the view is in Normal mode, as after commitAreaPlan, the
            // press is ignored and the screen stays open.
            if (!mdavArea.getType().equals(MoveDrawAreaView.Type.Normal)) {
                if (tipSelectDialog == null)
                    tipSelectDialog = new TipSelectDialog(this);
                tipSelectDialog.setText(getResources().getString(com.common.R.string.save_edit_or_not));
                tipSelectDialog.setOkListenner(new TipSelectDialog.OkListenner() {
                    @Override
                    public void ok(boolean isOk) {
                        // On confirm the screen stays open until paramCall sees needToFinish; on
                        // refusal it closes without saving.
                        if (isOk) {
                            needToFinish = true;
                            needShowEditSuceess = true;
                            commitAreaPlan();
                        } else {
                            AIMoveDrawAreaActivity.this.finish();
                        }
                    }
                });
                tipSelectDialog.show();
            }
        } else {
            finish();
        }

    }
}
