/*
 * Lists the faces enrolled for one camera, identified by the "did" extra, and lets the user add,
 * edit or delete them and open related settings. On creation it sends AiHelper requests for the
 * stranger-switch state and for all face data. Results come back through msgCallBack, which
 * rebuilds shareAccountLists and the nameId-to-photo cache pathLists on the main thread. Every
 * list redraw and every progress-dialog change goes through rHandler messages, and delayed
 * UPDATE_LAST messages apply sample photos that arrive late. Edits and deletions made on the edit
 * screen return through onActivityResult, and an entry handed over in the static resume fields is
 * added once in onResume.
 */
package vstc.CSAIR.activity.ai;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.ai.AIUserAdapter;
import vstc.CSAIR.bean.ai.AIUserBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.AIDisscernDeleteDialog;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.ai.AIStrangerAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AiFuncVisiableUtils;
import vstc.CSAIR.mk.ai.able.AiDealNotify;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.core.AiRequest;
import vstc.CSAIR.mk.ai.data.NotifyAiBean;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.device.smart.utils.ScreenUtil;

/**
 * 人识别
 */
public class AIDiscernActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {

    /**
     * Set to this in onCreate, before any view, dialog or intent is built from it.
     */
    private Context mContext;
    /**
     * Rows shown in the list, sorted by nameId in descending, case-insensitive order. updateData
     * rebuilds it; deletion, edits and resumeData change it in place. Each redraw wraps this same
     * list in a new adapter.
     */
    private ArrayList<AIUserBean> shareAccountLists = new ArrayList<AIUserBean>();
    private MySwipeMenuListView mml_ai_discern_list;
    private AIUserAdapter mAIUserAdapter;
    private LinearLayout ll_back;
    private ImageView iv_add;
    private TextView tv_add;
    private RelativeLayout rl_ai_discern_unfamiliar;
    private TextView tv_ai_discern_status;
    private TextView tv_ai_discern_hint;
    /**
     * Created in findview and shown from the swipe menu. Its confirm callback deletes the row
     * whose id is held in nameID.
     */
    private AIDisscernDeleteDialog mAIDisscernDeleteDialog;//滑动删除dialog

    /**
     * Cache of nameId to sample image path, filled by updateData and setPhotoPath. savePhotoPath
     * copies it into the row beans on UPDATE_LAST, so a path that arrives after the list is built
     * still reaches its row.
     */
    private Map<String, String> pathLists = new HashMap<String, String>();//存放图片路径
    /**
     * One listener instance is attached to every AiRequest this screen sends. It filters
     * notifications by did.
     */
    private msgCallBack msgListen = new msgCallBack();
    /**
     * did, name and pwd are replaced in getDate by the launching intent's extras, which are null
     * when an extra is absent. They are forwarded to every child screen and request.
     */
    private String did = "";
    private String name = "";
    private String pwd = "";
    /**
     * nameId of the row most recently swiped. The delete dialog's confirm action reads it later,
     * so it must be set before the dialog is shown.
     */
    private String nameID = "";

    /**
     * Message codes for rHandler: list redraw, redraw after applying cached photos, show progress,
     * hide progress, and apply resumed data.
     */
    private final int UPDATE = 0;
    private final int UPDATE_LAST = 1;
    private final int START_PROGRESS = 2;
    private final int STOP_PROGRESS = 3;
    private final int RESUME = 4;
    /**
     * Runs all list redraws and dialog changes on the main thread. Callers send through it instead
     * of touching views directly. Callers also remove pending UPDATE or UPDATE_LAST messages
     * before sending, so repeated requests merge into one redraw.
     */
    private Handler rHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    // Plain redraw. Photos cached in pathLists are not applied here, and the
                    // progress dialog is left open.
                    mAIUserAdapter = new AIUserAdapter(mContext, shareAccountLists, did);
                    mml_ai_discern_list.setAdapter(mAIUserAdapter);
                    mAIUserAdapter.notifyDataSetChanged();
                    break;
                case UPDATE_LAST:
                    // Cached paths are copied into the beans first, so the new adapter already
                    // shows late-arriving photos. This message also ends the loading state by
                    // closing the progress dialog.
                    savePhotoPath();
                    mAIUserAdapter = new AIUserAdapter(mContext, shareAccountLists, did);
                    mml_ai_discern_list.setAdapter(mAIUserAdapter);
                    mAIUserAdapter.notifyDataSetChanged();
                    stopProgressDialog();
                    break;
                case START_PROGRESS:
                    startProgressDialog();
                    break;
                case STOP_PROGRESS:
                    stopProgressDialog();
                    break;
                // Sent 1000 ms after onResume when isResume was set.
                case RESUME:
                    resumeData();
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Created lazily by startProgressDialog and set back to null when dismissed, so the next start
     * builds a fresh dialog.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        // The extras must be read before findview and initValue, because the click handlers and
        // the initial requests use did and pwd.
        getDate();
        findview();
        initValue();
    }

    //获取数据
    private void getDate() {
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(UI)：did=" + did + ", name=" + name);
        }
    }

    //初始化
    private void findview() {
        // Row that opens the drawing screen with draw_type 4. initValue decides through
        // AiFuncVisiableUtils whether it is shown.
        findViewById(R.id.rl_ai_face_alarm_area).setOnClickListener(this);
        //滑动删除dialog
        mAIDisscernDeleteDialog = new AIDisscernDeleteDialog(this);
        mAIDisscernDeleteDialog.setOkListenner(new AIDisscernDeleteDialog.AiEditListenner() {
            @Override
            public void result(int action, int progress) {
                // Only action 1 from the dialog sends a delete. An empty or null nameID sends
                // nothing, because no row was recorded.
                if (action == 1) {
                    if (nameID != null && !nameID.isEmpty()) {
                        //确定删除
                        deleteAiDiscern(did, nameID);
                    }
                }
            }
        });
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        rl_ai_discern_unfamiliar = (RelativeLayout) findViewById(R.id.rl_ai_discern_unfamiliar);
        rl_ai_discern_unfamiliar.setOnClickListener(this);
        tv_ai_discern_status = (TextView) findViewById(R.id.tv_ai_discern_unfamiliar_status);
        //侧滑
        mml_ai_discern_list = (MySwipeMenuListView) findViewById(R.id.mml_ai_discern_list);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
                // set item width
                deleteItem.setWidth(ScreenUtil.dipConvertPx(mContext, 90.0F));
                // set a icon
                deleteItem.setIcon(R.drawable.msg_delete_view);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mml_ai_discern_list.setMenuCreator(creator);
        // step 2. listener item click event
        mml_ai_discern_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (AiConfig.debugUI) {
                    LogTools.debug("ai_ui_camera_config", "(UI)：delete position=" + position + ", index=" + index);
                }
                // The row's nameId is recorded only when position lies within shareAccountLists.
                // The dialog is shown in either case.
                if (position < shareAccountLists.size()) {
                    AIUserBean mAIUserBean = shareAccountLists.get(position);
                    nameID = mAIUserBean.getNameId();
                }
                //执行滑动操作，若已打开dialog，则不再响应
                if (mAIDisscernDeleteDialog != null && !mAIDisscernDeleteDialog.isShowing()) {
                    mAIDisscernDeleteDialog.show();
                }
            }
        });
        // A tap opens the edit screen with request code 102 and action 0, passing the row's id,
        // name, identity, sample photo and audio. Its result is handled in onActivityResult.
        mml_ai_discern_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(mContext, AIDiscernEditActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                // arg2 is the clicked row position, used directly as an index into
                // shareAccountLists.
                AIUserBean mUserBean = shareAccountLists.get(arg2);
                intent.putExtra("nameIdAi", mUserBean.getNameId());
                intent.putExtra("nameAi", mUserBean.getName());
                intent.putExtra("identityAi", mUserBean.getIdentity());
                intent.putExtra("url", mUserBean.getSamplePath());
                intent.putExtra("audioName", mUserBean.getWelcome());
                intent.putExtra("audioPath", mUserBean.getAudioPath());
                intent.putExtra("action", 0);
                startActivityForResult(intent, 102);
            }
        });
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_ai_discern_hint = (TextView) findViewById(R.id.tv_ai_discern_hint);
    }

    //设置数据
    private void initValue() {
        // The switch-status request waits 1000 ms through setDelayMsExe, while the info request
        // runs at once. Either request's reply can arrive first, because msgCallBack dispatches by
        // command.
        getStrangeSwitchStatus(did, pwd);
        getAiDiscernInfo(did);
        //显示ai功能：drawsetting
        AiFuncVisiableUtils.eareDrawSettingShow(findViewById(R.id.rl_ai_face_alarm_area));
        //显示框
        rHandler.sendEmptyMessage(START_PROGRESS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws with whatever the list holds now, for example when returning from a child
        // screen.
        rHandler.sendEmptyMessage(UPDATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResume is a static flag set outside this class. It is cleared here so the handoff is
        // consumed only once, and RESUME runs 1000 ms later.
        if (isResume) {
            isResume = false;
            rHandler.sendEmptyMessageDelayed(RESUME, 1000);
        }
        // Both callbacks are empty, so the plan returned for the device does not change this
        // screen.
        AIStrangerAlarmCgiHelper.getInstance().getDevicePlan(did, pwd, new AIStrangerAlarmCgiHelper.ResetPlanDeatils() {
            @Override
            public void planChange(Map<Integer, Integer> map) {

            }

            @Override
            public void planEnable(boolean state) {

            }
        });
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            // Opens the stranger screen with request code 101. The status it returns updates the
            // on/off text in onActivityResult.
            case R.id.rl_ai_discern_unfamiliar:
                Intent intent = new Intent(mContext, AIDiscernStrangeActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                startActivityForResult(intent, 101);
                break;
            // Opens the entry screen with action 1. No result is read back for this launch.
            case R.id.iv_add://录入
                Intent intent1 = new Intent(mContext, AIDiscernEnterActivity.class);
                intent1.putExtra("did", did);
                intent1.putExtra("name", name);
                intent1.putExtra("pwd", pwd);
                intent1.putExtra("action", 1);
                startActivity(intent1);
                break;
            case R.id.rl_ai_face_alarm_area:
                Intent intent2 = new Intent(this, AIMoveDrawAreaActivity.class);
                intent2.putExtra("did", did);
                intent2.putExtra("pwd", pwd);
                intent2.putExtra("draw_type", 4);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空数据
        AiHelper.clearRequest(did);
        stopProgressDialog();
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // Called by the progress dialog after its 60 s timeout. It shows a load-failure toast and
        // closes the screen.
        Toast.makeText(mContext, getString(com.common.R.string.userset_data_getfail), Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(UI)：result requestCode=" + requestCode + ", resultCode=" + resultCode);
        }
        switch (requestCode) {
            case 101:
                if (data != null) {
                    // A missing status extra counts as off. The text change is posted through
                    // runOnMainThread.
                    final boolean status = data.getBooleanExtra("status", false);
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status) {
                                tv_ai_discern_status.setText(com.common.R.string.timing_on);
                            } else {
                                tv_ai_discern_status.setText(com.common.R.string.timing_off);
                            }
                        }
                    });
                }
                break;
            case 102://删除或编辑
                //注意刷新数据,判断是否删除
                if (resultCode == 1) {
                    String nameId = data.getStringExtra("nameid");
                    deleteNameid(nameId);
                } else if (resultCode == 2) {
                    final String editNameId = data.getStringExtra("nameid");
                    final String editName = data.getStringExtra("name");
                    final String editIdentity = data.getStringExtra("identity");
                    final String audioName = data.getStringExtra("audioName");
                    int action = data.getIntExtra("action", 0);//默认为0，将会更新；1为添加，则由上层刷新
                    if (AiConfig.debugUI) {
                        LogTools.debug("ai_ui_camera_config", "(UI)：result requestCode=" + requestCode + ", resultCode=" + resultCode + ", editNameId=" + editNameId + ", action=" + action);
                    }
                    // Changes are applied in place only for action 0 with a non-empty nameid. Any
                    // other action leaves the list as it is.
                    if (action == 0 && editNameId != null && editNameId.length() > 0) {
                        editNameid(editNameId, editName, editIdentity, audioName);
                    }
                }
                break;
            default:
                break;
        }
    }


    /*===============================API==============================*/
    //获取人识别开关状态
    private void getStrangeSwitchStatus(String did, String pwd) {
        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(API)：get strange switch status did=" + did);
        }
        // Built with the device password and a 1000 ms execution delay. Its reply comes back as
        // get_strange_switch to msgListen.
        AiRequest req = new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setDelayMsExe(1000)
                .setListen(msgListen).setCmd(AiConfig.AI_CMD.get_strange_switch)
                .build();
        AiHelper.apply(req);
    }

    //获取人识别数据
    private void getAiDiscernInfo(String did) {
        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(API)：get info all did=" + did);
        }
        // Requests every face record for did. Replies arrive as get_info_all notifications, with
        // action 6 for the whole set and action 1000 for sample paths.
        AiRequest req = new AiRequest.Builder().setSurport(true).setUid(did)
                .setListen(msgListen).setCmd(AiConfig.AI_CMD.get_info_all)
                .build();

        AiHelper.apply(req);
    }

    //删除人识别数据
    private void deleteAiDiscern(String did, String nameId) {
        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(API)：delete nameid did=" + did + ", nameId=" + nameId);
        }
        // The reply arrives as delete_nameid. The row is removed only when that notification
        // reports action 2 with success.
        AiRequest req = new AiRequest.Builder().setSurport(true).setUid(did)
                .setListen(msgListen)
                .setNameId(nameId)
                .setCmd(AiConfig.AI_CMD.delete_nameid)
                .build();
        AiHelper.apply(req);
    }

    /**
     * Receives AiHelper notifications and ignores any whose uid differs from did. View work is
     * posted through runOnMainThread. Any exception, including one from a null uid, is caught and
     * printed, so it does not reach the caller.
     */
    class msgCallBack implements AiDealNotify {
        @Override
        public void notify(NotifyAiBean mNotify) {
            try {
                if (mNotify.getUid().equals(did)) {
                    //按命令分发事件
                    switch (mNotify.getCmd()) {
                        case get_info_all://得到所有数据
                            if (AiConfig.debugUI) {
                                LogTools.debug("ai_ui_camera_config", "(UI)：--------------notify---get_info_all---------mAction=" + mNotify.getAction() +
                                        ", isSuccess=" + mNotify.isSuccess() + ", mDid=" + mNotify.getUid() + ", mNameId=" + mNotify.getNameId() + ", mSampleId=" + mNotify.getSampleid() + ", path=" + mNotify.getPath());
                            }
                            // A successful action 6 rebuilds the whole list through updateData.
                            if (mNotify.getAction() == 6) {
                                //此处统一更新页面
                                if (mNotify.isSuccess()) {
                                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateData();//刷新数据
                                        }
                                    });
                                }
                            } else if (mNotify.getAction() == 1000) {
                                // Only sample 0 is used, matching updateData, which reads sample 0
                                // as each row's photo. Its path goes to the cache through
                                // setPhotoPath.
                                if (mNotify.getSampleid() == 0) {
                                    if (mNotify.isSuccess()) {
                                        final NotifyAiBean pathBean = mNotify;
                                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setPhotoPath(pathBean.getUid(), pathBean.getNameId(), pathBean.getPath());//此时更新的是采样数据
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        case delete_nameid://删除成功
                            if (AiConfig.debugUI) {
                                LogTools.debug("ai_ui_camera_config", "(UI)：--------------notify---delete_nameid---------mAction=" + mNotify.getAction() +
                                        ", isSuccess=" + mNotify.isSuccess() + ", mDid=" + mNotify.getUid() + ", mNameId=" + mNotify.getNameId() + ", mSampleId=" + mNotify.getSampleid() + ", path=" + mNotify.getPath());
                            }
                            // deleteNameid is called directly here, not through runOnMainThread.
                            // It changes the list and then redraws through rHandler.
                            if (mNotify.getAction() == 2 && mNotify.isSuccess())
                                deleteNameid(mNotify.getNameId());
                            break;
                        case get_strange_switch:
                            //未识别人开关状态
                            if (AiConfig.debugUI) {
                                LogTools.debug("ai_ui_camera_config", "(UI)：--------------notify---get_strange_switch---------mAction=" + mNotify.getAction() + ", isSuccess=" + mNotify.isSuccess() + ", mDid=" + mNotify.getUid() + ", mNameId=" + mNotify.getNameId() + ", mSampleId=" + mNotify.getSampleid() + ", path=" + mNotify.getPath());
                            }
                            // A successful action 11 sets the on/off text from isStrangeAble.
                            if (mNotify.getAction() == 11 && mNotify.isSuccess()) {
                                final NotifyAiBean bean = mNotify;
                                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bean.isStrangeAble()) {
                                            tv_ai_discern_status.setText(com.common.R.string.timing_on);
                                        } else {
                                            tv_ai_discern_status.setText(com.common.R.string.timing_off);
                                        }
                                    }
                                });
                            }
                        default:break;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //刷新数据
    private void updateData() {
        // When this returns null, the current rows are kept, but the redraw and photo check below
        // still run.
        ArrayList<String> mNameLists = AiHelper.getAiDiscernNameIdAll(did);
        if (mNameLists != null) {
            // Both the list and the photo cache are cleared, so records that no longer exist drop
            // out.
            shareAccountLists.clear();
            pathLists.clear();
            for (int i = 0; i < mNameLists.size(); i++) {
                String strName = AiHelper.getAiDiscernName(did, mNameLists.get(i));
                String strIdentity = AiHelper.getAiDiscernIdentity(did, mNameLists.get(i));
                String strAudioName = AiHelper.getAiDiscernAudioName(did, mNameLists.get(i));
                String strPath = AiHelper.getAiDiscernSampleSingle(did, mNameLists.get(i), 0);
                String strAudioPath = AiHelper.getAiDiscernAudioPath(did, mNameLists.get(i));
                //检查是否有重复，若没有重复，则填充
                boolean isDouble = checkNameId(mNameLists.get(i));
                if (!isDouble) {
                    AIUserBean mUserBean = new AIUserBean(did, mNameLists.get(i), strName, strIdentity, strAudioName, strPath, strAudioPath);
                    shareAccountLists.add(mUserBean);
                    pathLists.put(mNameLists.get(i), strPath);//放入存储图片的缓存
                }
            }
            // 重新排序
            Collections.sort(shareAccountLists, new Comparator<AIUserBean>() {
                @Override
                public int compare(AIUserBean lhs, AIUserBean rhs) {
                    return rhs.getNameId().compareToIgnoreCase(lhs.getNameId());
                }
            });
        }
        for (int i = 0; i < shareAccountLists.size(); i++) {
            AIUserBean mUserBean = shareAccountLists.get(i);
            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config", "(UI)：show data (all) nameid=" + mUserBean.getNameId() + ", photoPath=" + mUserBean.getSamplePath());
            }
        }
        // Any queued UPDATE is removed first, so a burst of refreshes draws once.
        rHandler.removeMessages(UPDATE);
        rHandler.sendEmptyMessage(UPDATE);
        // When any row still has no photo, UPDATE_LAST runs after 5000 ms, by which time
        // action-1000 paths may have filled pathLists. Otherwise the progress dialog is closed
        // now.
        if (checkPhotoPath()) {//如果有一个没有图片则再次刷新
            rHandler.removeMessages(UPDATE_LAST);
            rHandler.sendEmptyMessageDelayed(UPDATE_LAST, 1000 * 5);
        } else {
            rHandler.sendEmptyMessage(STOP_PROGRESS);
        }

    }

    //删除对应阵脸数据
    private void deleteNameid(String nameId) {
        // Only the first row with a matching id is removed. With an empty list nothing is redrawn.
        // UPDATE_LAST redraws and also closes the progress dialog.
        if (shareAccountLists.size() > 0) {
            for (Iterator<AIUserBean> iterator = shareAccountLists.iterator(); iterator.hasNext(); ) {
                AIUserBean mUserBean = iterator.next();
                if (mUserBean.getNameId().equals(nameId)) {
                    iterator.remove();
                    break;
                }
            }
            rHandler.removeMessages(UPDATE_LAST);
            rHandler.sendEmptyMessage(UPDATE_LAST);
        }
    }

    //编辑人脸数据
    private void editNameid(String nameId, String name, String identity, String welcome) {
        // Updates name, identity and welcome on the first matching row. The sample photo and audio
        // path stay as they were.
        if (shareAccountLists.size() > 0) {
            for (AIUserBean mUserBean : shareAccountLists) {
                if (mUserBean.getNameId().equals(nameId)) {
                    mUserBean.setName(name);
                    mUserBean.setIdentity(identity);
                    mUserBean.setWelcome(welcome);
                    break;
                }
            }
            rHandler.removeMessages(UPDATE_LAST);
            rHandler.sendEmptyMessage(UPDATE_LAST);
        }
    }

    /**
     * Static handoff read by onResume and resumeData. These fields are shared by every instance of
     * this screen and are written outside this class.
     */
    public static boolean isResume = false;
    public static String resumeName = null;
    public static String resumeIden = null;
    public static String resumeAudioName = null;
    public static String resumePath = null;
    public static String resumeAudioPath = null;
    public static String resumeNameId = null;

    //恢复数据
    private void resumeData() {
        // An entry is added only when it has both a non-empty nameId and a non-empty photo path,
        // and its id is not already listed. The list is then re-sorted and redrawn directly,
        // without rHandler.
        if (resumeNameId != null && resumeNameId.length() > 0) {
            if (resumePath != null && resumePath.length() > 0) {
                boolean isDouble = checkNameId(resumeNameId);
                if (!isDouble) {
                    AIUserBean mUserBean = new AIUserBean(did, resumeNameId, resumeName, resumeIden, resumeAudioName, resumePath, resumeAudioPath);
                    shareAccountLists.add(mUserBean);
                    Collections.sort(shareAccountLists, new Comparator<AIUserBean>() {
                        @Override
                        public int compare(AIUserBean lhs, AIUserBean rhs) {
                            return rhs.getNameId().compareToIgnoreCase(lhs.getNameId());
                        }
                    });
                    mAIUserAdapter = new AIUserAdapter(mContext, shareAccountLists, did);
                    mml_ai_discern_list.setAdapter(mAIUserAdapter);
                    mAIUserAdapter.notifyDataSetChanged();
                }
            }
        }
        // All handoff fields are cleared whether or not the entry was added, so stale data cannot
        // be applied on a later resume.
        resumeAudioPath = null;
        resumePath = null;
        resumeAudioName = null;
        resumeIden = null;
        resumeName = null;
        resumeNameId = null;
    }


    //保存图片路径
    private void savePhotoPath() {
        // Each cached path is copied to the bean with the same nameId, and entries with no row are
        // ignored. For example, with cache {a: p1, z: p2} and rows a and b, only a gets p1.
        if (pathLists.size() > 0) {
            Iterator<String> iterator = pathLists.keySet().iterator();
            while (iterator.hasNext()) {
                String nameId = iterator.next();
                String photo = pathLists.get(nameId);
                for (AIUserBean mUserBean : shareAccountLists) {
                    if (mUserBean.getNameId().equals(nameId)) {
                        mUserBean.setSamplePath(photo);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < shareAccountLists.size(); i++) {
            AIUserBean mUserBean = shareAccountLists.get(i);
            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config", "(UI)：show data (update) nameid=" + mUserBean.getNameId() + ", photoPath=" + mUserBean.getSamplePath());
            }
        }
    }

    //设置图片的路径
    private void setPhotoPath(String did, String nameId, String path) {
        // Ignores a null nameId, a null path, or a notification for another device.
        if (nameId == null)
            return;
        if (path == null)
            return;
        if (!this.did.equals(did))
            return;
        //更新缓存
        if (pathLists.containsKey(nameId)) {
            pathLists.remove(nameId);
            pathLists.put(nameId, path);
        } else {
            pathLists.put(nameId, path);
        }
        // Each new path pushes UPDATE_LAST back to 1500 ms after it arrives. For example, paths
        // arriving at 0, 400 and 900 ms give a single redraw at 2400 ms.
        rHandler.removeMessages(UPDATE_LAST);
        rHandler.sendEmptyMessageDelayed(UPDATE_LAST, 1000 + 500);
    }


    //测试有无图片
    private boolean checkPhotoPath() {
        // Returns true as soon as any row has a null or empty photo path. An empty list returns
        // false.
        if (shareAccountLists.size() > 0) {
            for (int i = 0; i < shareAccountLists.size(); i++) {
                AIUserBean mUserBean = shareAccountLists.get(i);
                String photoPath = mUserBean.getSamplePath();
                if (photoPath == null || photoPath.length() <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    //测试有无此人
    private boolean checkNameId(String nameId) {
        // A null nameId never matches, so it always counts as not present.
        if (shareAccountLists.size() > 0) {
            for (int i = 0; i < shareAccountLists.size(); i++) {
                AIUserBean mUserBean = shareAccountLists.get(i);
                if (nameId != null && nameId.equals(mUserBean.getNameId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startProgressDialog() {
        // Created once with a 60 s timeout and this activity as the timeout listener. It is not
        // shown while the activity is finishing.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 60 * 1000,
                    this);
            progressDialog.setActivity(this);
        }
        if (!this.isFinishing())
            progressDialog.show();
    }

    private void stopProgressDialog() {
        // Dismissed and dropped only when showing. A dialog that exists but is hidden is kept and
        // reused.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
