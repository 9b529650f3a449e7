/*
 * Shows the face samples held for one camera (did) and one name id in a grid, and lets the user
 * mark and delete them. On each resume, initValue refills faceChooseBeanList from the sample map
 * AiHelper already holds and then requests download_sample_all. Each result comes back through
 * msgCallBack into updateSample, which merges it and schedules a grid refresh on rHandler. The
 * edit dialog either opens AIDiscernEnterActivity or turns on a mode where grid taps collect ids
 * in deleteSample. Confirming removes those ids from the list first and then sends one
 * delete_sample request.
 */
package vstc.CSAIR.activity.ai;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vstc.CSAIR.adapter.ai.AIFaceChooseAdapter;
import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.bean.ai.FaceChooseBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.AIDisscernDeleteDialog;
import vstc.CSAIR.mk.ai.able.AiDealNotify;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.core.AiRequest;
import vstc.CSAIR.mk.ai.data.NotifyAiBean;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.utils.LogTools;

public class AIFaceChooseLibraryActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_camera_addplan)
    TextView tvCameraAddplan;
    @BindView(R.id.iv_face_setting)
    ImageView ivFaceSetting ;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.gr_content)
    GridView grContent;
    @BindView(R.id.rl_delete_faces)
    RelativeLayout rlDeleteFaces;
    @BindView(R.id.iv_setting_cancle)
    TextView ivSettingCancle;
    /**
     * Created in initView over faceChooseBeanList itself, so every refrush call below assumes
     * initView has already run.
     */
    private AIFaceChooseAdapter aiFaceChooseAdapter ;
    /**
     * Backing list for the grid: initValue clears and refills it, updateSample updates or appends
     * entries, and updateDeleteValue removes them.
     */
    private List<FaceChooseBean> faceChooseBeanList = new ArrayList<>();
    /**
     * Sample ids marked while deleteSelect is true; the tap handler checks for an id before adding
     * it, so each id appears at most once.
     */
    private List<Integer> deleteSample = new ArrayList<>();
    private AIDisscernDeleteDialog mAIDisscernDeleteDialog;


    private String did= "";
    private String name= "";
    private String pwd= "";
    private String nameIdAi= "";
    /**
     * Set by flag 2 from the edit dialog and reset by the cancel button; while false, grid taps do
     * nothing.
     */
    private boolean deleteSelect = false ;

    /**
     * Both codes only redraw the grid: 0 is the delayed refresh that updateSample reschedules, and
     * 1 is the immediate refresh after local deletions. The no-argument Handler runs on the looper
     * of the thread that creates the activity.
     */
    private Handler rHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    aiFaceChooseAdapter.refrush(faceChooseBeanList);
                    break;
                case 1:
                    aiFaceChooseAdapter.refrush(faceChooseBeanList);
                    break;
            }
        }
    };

    /**
     * A single listener instance goes with every download request, so all results pass through the
     * same did filter.
     */
    private msgCallBack msgListen = new msgCallBack();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ai_face_choose_library);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        aiFaceChooseAdapter = new AIFaceChooseAdapter(AIFaceChooseLibraryActivity.this,faceChooseBeanList);
        grContent.setAdapter(aiFaceChooseAdapter);
        mAIDisscernDeleteDialog = new AIDisscernDeleteDialog(this);
    }

    @Override
    public void setListenner() {
        grContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside delete mode a tap neither marks nor unmarks anything.
                if(!deleteSelect){
                    return;
                }
                // If the adapter's reset returns true, the tapped sample id is added to
                // deleteSample unless it is already there; if it returns false, the id is removed
                // if present.
                boolean flag = aiFaceChooseAdapter.reset(position);
                boolean have = false ;
                if(flag){
                    int sampleId = faceChooseBeanList.get(position).getSampleId();
                    for (int i = 0; i < deleteSample.size(); i++) {
                        int selectedId = deleteSample.get(i);
                        if(selectedId == sampleId){
                            have = true ;
                            break;
                        }
                    }
                    if(!have){
                        deleteSample.add(sampleId);
                    }
                }else {
                    int sampleId = faceChooseBeanList.get(position).getSampleId();
                    have = false ;
                    for (int i = 0; i < deleteSample.size(); i++) {
                        int selectedId = deleteSample.get(i);
                        if(selectedId == sampleId){
                            have = true ;
                            break;
                        }
                    }
                    if(have){
                        // Integer.valueOf selects List.remove(Object), which removes the id by
                        // value. remove(int) would treat the id as an index, so with [5, 9]
                        // removing 9 would throw.
                        deleteSample.remove(Integer.valueOf(sampleId));
                    }
                }
            }
        });
        mAIDisscernDeleteDialog.setOkListenner(new AIDisscernDeleteDialog.AiEditListenner() {
            @Override
            public void result(int flag,int type) {
                // With type 1, flag 1 opens AIDiscernEnterActivity for this camera and flag 2
                // switches the header into delete mode. With any other type, flag 1 deletes the
                // marked samples.
                if(type == 1){    //编辑
                    if(flag == 1){
                        Intent intent = new Intent(AIFaceChooseLibraryActivity.this, AIDiscernEnterActivity.class);
                        intent.putExtra("did",did);
                        intent.putExtra("name",name);
                        intent.putExtra("pwd",pwd);
                        // The name id is sent under the key "nameId", and "type" is fixed at 1.
                        intent.putExtra("nameId",nameIdAi);
                        intent.putExtra("type",1);
                        AIFaceChooseLibraryActivity.this.startActivity(intent);
                    }else if(flag == 2){
                        // Delete mode swaps the setting icon for the cancel text and shows the
                        // delete bar.
                        deleteSelect = true ;
                        ivFaceSetting.setVisibility(View.GONE);
                        ivSettingCancle.setVisibility(View.VISIBLE);
                        rlDeleteFaces.setVisibility(View.VISIBLE);
                    }
                }else if(flag == 1){  //删除
                    deleteSample();
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Each extra overwrites the empty default, and an absent extra leaves the field null.
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameIdAi = intent.getStringExtra("nameIdAi");
        LogTools.debug("ai_ui_camera_config","did="+did+", name="+name+", nameIdAi="+nameIdAi);
    }

    /**
     * Rebuilds the grid from cached samples and then asks for a fresh download. Clearing
     * deleteSample here drops every mark, which is why the cancel button calls this method.
     */
    private void initValue(){
        // 清空，然后再获取API接口
        deleteSample.clear();
        faceChooseBeanList.clear();
        Map<Integer, String> sampleEffctiveMap = AiHelper.getAiDiscernSampleEffectiveMap(did, nameIdAi);
        LogTools.debug("ai_ui_camera_config", "get sample map="+(sampleEffctiveMap != null ? sampleEffctiveMap.size() : "null"));
        // A null or empty map skips straight to the download request. Entries with a null or empty
        // path are left out, and every added entry starts unmarked.
        if (sampleEffctiveMap != null && 0 < sampleEffctiveMap.size()) {
            Set<Map.Entry<Integer, String>> entries = sampleEffctiveMap.entrySet();
            for (Map.Entry<Integer, String> entry : entries) {
                int sampleId = entry.getKey();
                String path = entry.getValue();
                if (path != null && !path.isEmpty()) {
                    FaceChooseBean faceChooseBean = new FaceChooseBean(did, nameIdAi, sampleId, path, false);
                    faceChooseBeanList.add(faceChooseBean);
                }
            }
            for (int i = 0; i < faceChooseBeanList.size(); i++) {
                FaceChooseBean faceChooseBean = faceChooseBeanList.get(i);
                LogTools.debug("ai_ui_camera_config", "init show sample sampleId="+faceChooseBean.getSampleId()+", path="+faceChooseBean.getUrl());
            }
            aiFaceChooseAdapter.refrush(faceChooseBeanList);
        }

        // This runs even when the cache is empty, so downloaded samples still reach the grid
        // through updateSample.
        getAiDiscernSample(did, nameIdAi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from AIDiscernEnterActivity, so the list is
        // reloaded each time the screen comes back.
        initValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending AiHelper requests for this did for the two commands this screen issues.
        AiHelper.removeRequest(did, AiConfig.AI_CMD.download_sample_all);
        AiHelper.removeRequest(did, AiConfig.AI_CMD.delete_sample);
    }

    @OnClick({R.id.ll_back, R.id.iv_face_setting, R.id.rl_delete_faces, R.id.iv_setting_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_face_setting:
                // The isShowing check keeps a second tap from opening the dialog again while it is
                // visible.
                if (mAIDisscernDeleteDialog != null && !mAIDisscernDeleteDialog.isShowing()) {
                    mAIDisscernDeleteDialog.showDialog(1);
                }
                break;
            case R.id.rl_delete_faces:
                // The delete confirmation opens only when at least one sample is marked.
                if(deleteSample != null && deleteSample.size() > 0){
                    if (mAIDisscernDeleteDialog != null && !mAIDisscernDeleteDialog.isShowing()) {
                        mAIDisscernDeleteDialog.showDialog(2);
                    }
                }
                break;
            case R.id.iv_setting_cancle:
                // initValue clears the marks and reloads the samples, and then the header returns
                // to normal mode.
                initValue();
                ivFaceSetting.setVisibility(View.VISIBLE);
                ivSettingCancle.setVisibility(View.GONE);
                rlDeleteFaces.setVisibility(View.GONE);
                deleteSelect = false ;
                break;
        }
    }

    /**
     * 获取智能侦测的学习成果(照片)
     */
    private void getAiDiscernSample(String uid, String nameid) {
        LogTools.debug("ai_ui_camera_config","(API)：download sample all did="+uid+", nameId="+nameid);
        // The result is asynchronous: samples arrive later through msgListen, and each notify
        // carries at most one sample id and path.
        AiHelper.apply(new AiRequest.Builder().setSurport(true)
                .setUid(uid)
                .setNameId(nameid)
                .setListen(msgListen)
                .setCmd(AiConfig.AI_CMD.download_sample_all)
                .build());
    }

    /**
     * Receives AiHelper notifications and acts only on download_sample_all results for this
     * screen's did.
     */
    class msgCallBack implements AiDealNotify {
        @Override
        public void notify(NotifyAiBean bean) {
            try {
                // A bean with a null uid throws here, and the catch below handles it.
                if (bean.getUid().equals(did)) {
                    switch (bean.getCmd()) {
                        case download_sample_all:
                            LogTools.debug("ai_ui_camera_config","-----------------------notify--download_sample_all----------------"
                                    +"mAction="+bean.getAction()
                                    +", isSuccess="+bean.isSuccess()
                                    +", mDid="+bean.getUid()
                                    +", mNameId="+bean.getNameId()
                                    +", mSampleId="+bean.getSampleid()
                                    +", path="+bean.getPath());
                            // Only action 1000 with success and a positive sample id is merged. A
                            // failed notify, or one with sample id 0, is only logged.
                            if (bean.getAction() == 1000 &&
                                        0 < bean.getSampleid() && bean.isSuccess()) {
                                updateSample(bean.getUid(), bean.getNameId(), bean.getSampleid(), bean.getPath());
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception from reading the bean or from updateSample is printed and not
                // rethrown to the notifier.
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges one downloaded sample. A null name id or path, or a did other than this screen's, is
     * ignored. Every entry with the same name id and sample id gets the new path and is unmarked.
     * If none matches, a new unmarked entry is appended.
     */
    private void updateSample(String did, String nameid, int sampleid, String path) {
        if (nameid == null) {
            return;
        }
        if (path == null) {
            return;
        }
        if (!this.did.equals(did)) {
            return;
        }
        boolean have = false;
        for (FaceChooseBean faceChooseBean : faceChooseBeanList) {
            if (faceChooseBean.getNameId().equals(nameid) &&
                    faceChooseBean.getSampleId() == sampleid) {
                faceChooseBean.setUrl(path);
                faceChooseBean.setChoose(false);
                have = true;
            }
        }

        if (!have) {
            FaceChooseBean faceChooseBean = new FaceChooseBean(did, nameid, sampleid, path, false);
            faceChooseBeanList.add(faceChooseBean);
        }
        for (int i = 0; i < faceChooseBeanList.size(); i++) {
            FaceChooseBean faceChooseBean = faceChooseBeanList.get(i);
            LogTools.debug("ai_ui_camera_config", "update show sample sampleId="+faceChooseBean.getSampleId()+", path="+faceChooseBean.getUrl());
        }

        // This debounces the refresh: each call cancels the pending one and schedules a new one
        // 1500 ms later. For example, samples at 0, 400 and 800 ms cause one redraw at about 2300
        // ms.
        rHandler.removeMessages(0);
        rHandler.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * The local list is pruned first, so the grid drops the items without waiting for the device.
     * The same deleteSample list goes into the request and is cleared once AiHelper.apply returns.
     */
    private void deleteSample(){
        updateDeleteValue();    //从列表中删除数据
        LogTools.debug("ai_ui_camera_config","(API)：delete sample did="+did+", nameIdAi="+nameIdAi+", deleteSample="+deleteSample);
        AiHelper.apply(new AiRequest.Builder().setSurport(true)
                .setUid(did)
                .setNameId(nameIdAi)
                .setDeleteSampleList(deleteSample)
                .setCmd(AiConfig.AI_CMD.delete_sample)
                .build());
        deleteSample.clear();
    }

    private void updateDeleteValue(){
        LogTools.debug("ai_ui_camera_config", "delete sample list="+(deleteSample != null ? deleteSample : "null"));
        // For each marked id, the first bean with that sample id is removed. The break ends the
        // inner scan right after the removal, so the index shift cannot skip an entry. For
        // example, ids [4, 7, 9] with [7] marked become [4, 9], and a marked id with no bean
        // removes nothing.
        if(deleteSample.size() > 0){
            for (int i = 0; i < deleteSample.size(); i++) {
                int sampleId = deleteSample.get(i);
                for (int j = 0; j < faceChooseBeanList.size(); j++) {
                    if(faceChooseBeanList.get(j).getSampleId() == sampleId ){
                        faceChooseBeanList.remove(j);
                        break;
                    }
                }
            }
            // The immediate refresh is sent only when at least one id was marked.
            rHandler.sendEmptyMessage(1);
        }
    }
}
