/*
 * Lets the user choose which message types (newdz values) and which cameras (uids) the message
 * list keeps. On creation it copies the whole message list and reduces it to one record per
 * distinct newdz and one per distinct uid. It keeps only the newdz values isfitDz accepts, saves
 * both sets through MsgDzFilter, and binds each set to its own adapter, each list with a check-all
 * box that its adapter keeps in step. Leaving, by the back view or the back key, always goes
 * through finishCheck, which closes the screen with a result only when at least one type and one
 * camera are chosen.
 */
package com.mirobex.msg_center.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.adpter.MessageCameraAdapter;
import com.mirobex.msg_center.adpter.MessageDzAdapter;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.UidDzSize;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.insertdb.WholeDataListIns;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.SelectDzOrderUtils;
import com.mirobex.msg_center.view.dialog.MsgProgressDialog;
import com.mirobex.msg_center.view.widget.MsgListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.widgets.SwitchOperateDialog;

/**
 * 过滤消息
 */

public class LMessageFiltrateActivity extends SmartGlobalActivity  implements View.OnClickListener{
    private MsgListView lv_choose_camera;//选择摄像头
    private MsgListView lv_filtrate_type;//选择消息类型
    private MessageCameraAdapter messageCameraAdapter;
    private int cameranum;
    private MessageDzAdapter messageDzAdapter;
    private int dznum;
    /**
     * Two separate lists holding the same message records; the first feeds the newdz deduplication
     * and the second the uid deduplication.
     */
    public List<MsgInfo> mMsgInfo;
    public List<MsgInfo> mMessageCameraEntity_list;
    private RelativeLayout filtrate_back;
    private MsgProgressDialog progressDialog;
    private CheckBox btn_choose_type;
    private CheckBox btn_choose_camera;
    private boolean contrast = false;
    private String dzString = "";
    private String uidString = "";
    /**
     * One record per distinct newdz and one per distinct uid, each in ascending string order; both
     * are filled in initValues.
     */
    List<MsgInfo> dzFilteredList ;
    List<MsgInfo> uidFilteredList ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run first, because initValues and initListener both use the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_filtrate);
        initViews();
        initValues();
        initListener();
    }



    private void initViews() {
        filtrate_back = (RelativeLayout) findViewById(R.id.filtrate_back);
        lv_choose_camera = (MsgListView) findViewById(R.id.lv_choose_camera);
        lv_filtrate_type = (MsgListView) findViewById(R.id.lv_filtrate_type);
        btn_choose_type = (CheckBox) findViewById(R.id.btn_choose_type);
        btn_choose_camera = (CheckBox) findViewById(R.id.btn_choose_camera);
    }

    private void initValues() {
        progressDialog = new MsgProgressDialog(this);
        progressDialog.show();
        MySharedPreferenceUtil.getString(this, "userid", "");
        mMsgInfo = new ArrayList<>();
        mMessageCameraEntity_list = new ArrayList<>();
        // The two new lists share their elements with the list WholeDataListIns returns; only the
        // containing lists are new, so adding to or removing from them leaves the source list
        // unchanged.
        List<MsgInfo> allInfos = WholeDataListIns.l().getList();
        mMsgInfo.addAll(allInfos);
        mMessageCameraEntity_list.addAll(allInfos);
        MsgLog.print("mMessageCameraEntity_list.size=" + mMessageCameraEntity_list.size());
        MsgLog.print("mMsgInfo.size=" + mMsgInfo.size());
         dzFilteredList = removedz(mMsgInfo);//筛选出所有不重复的dz
        List<MsgInfo> todataList = new ArrayList<>();
        for(int i = 0;i<dzFilteredList.size();i++){
            MsgLog.print("fit dz:"+dzFilteredList.get(i).getNewdz());
            MsgInfo msgInfo = dzFilteredList.get(i);

            // Example: newdz values online, 5, online, x come out of removedz as 5, online, x
            // (lexicographic order); x is then dropped, and 5 is kept if StringUtils.isInteger
            // accepts it.
            if (isfitDz(msgInfo.getNewdz())){
                todataList.add(msgInfo);
                MsgLog.print("Sdz:"+msgInfo.getNewdz());
            }
        }
        // The accepted types are saved in their unsorted order; only the list handed back by the
        // sort callback reaches the adapter.
        MsgDzFilter.saveAllDz(this,todataList);
        // messageDzAdapter is assigned only inside this callback, so the type check-all handler
        // relies on the callback having run before the box is clicked.
        SelectDzOrderUtils.l().sort(todataList,new ActionCall<List<MsgInfo>>(){
            @Override
            public void call(final List<MsgInfo> val) {
                messageDzAdapter = new MessageDzAdapter(LMessageFiltrateActivity.this,val) {
                    @Override
                    public void chooseAction(final boolean isAllChoose) {
                        // The check-all state is posted to the main thread, so the CheckBox is
                        // changed there whichever thread calls chooseAction.
                        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_choose_type.setChecked(isAllChoose);
                            }
                        });
                    }
                };
                lv_filtrate_type.setAdapter(messageDzAdapter);
            }
        });

        // Unlike the types, the cameras are not passed through isfitDz or a separate sort; they
        // keep removeuid's order and are bound without a callback.
        uidFilteredList = removeuid(mMessageCameraEntity_list);
        MsgDzFilter.saveAllUid(this,uidFilteredList);
        messageCameraAdapter = new MessageCameraAdapter(LMessageFiltrateActivity.this,uidFilteredList) {
            @Override
            public void chooseAction(boolean isAllChoose) {
                btn_choose_camera.setChecked(isAllChoose);
            }
        };
        lv_choose_camera.setAdapter(messageCameraAdapter);
        List<String> chooseUid = new ArrayList<>();
        for(int i = 0;i<uidFilteredList.size();i++){
            MsgInfo msgInfo = uidFilteredList.get(i);
            chooseUid.add(msgInfo.getUid());
            MsgLog.print("Uid:"+msgInfo.getUid());
        }
        progressDialog.dismiss();
  }


    private void initListener() {
        filtrate_back.setOnClickListener(this);
        btn_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box stays disabled until the adapter's completion callback turns it back on,
                // so a second click cannot start another select-all or clear-all while one is
                // still running.
                btn_choose_type.setEnabled(false);
                // CheckBox toggles its own state before the click listener runs, so isChecked()
                // already holds the newly chosen state: checked selects every type, unchecked
                // clears them all.
                if (btn_choose_type.isChecked()) {
                    /*全选按钮的背景颜色随着按钮的状态进行改变*/
                    messageDzAdapter.AllChoose(new ActionCall<String>() {
                        @Override
                        public void call(String val) {
                            btn_choose_type.setEnabled(true);
                        }
                    });

                } else {
                    messageDzAdapter.AllNotChoose(new ActionCall<String>() {
                        @Override
                        public void call(String val) {
                            btn_choose_type.setEnabled(true);
                        }
                    });
                }
            }
        });

        btn_choose_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //每次点击操作之前禁用按钮，操作完毕后启用按钮，禁止快速点击，避免数据出现异常
                btn_choose_camera.setEnabled(false);
                // Same rule as the type box: isChecked() is the state just chosen, so checked
                // selects every camera and unchecked clears them.
                if (btn_choose_camera.isChecked()) {

                    /*全选按钮的背景颜色随着按钮的状态进行改变*/
                    messageCameraAdapter.AllChoose(new ActionCall<String>() {
                        @Override
                        public void call(String val) {
                            btn_choose_camera.setEnabled(true);
                        }
                    });

                } else {
                    messageCameraAdapter.AllNotChoose(new ActionCall<String>() {
                        @Override
                        public void call(String val) {
                            btn_choose_camera.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled here, and it takes the same path as the hardware back key.
        if (view.getId() == R.id.filtrate_back) {
            finishCheck();
        }
    }

    /**
     * 点击返回时检查是否选择了消息类型和摄像头
     */
    private void finishCheck() {
        UidDzSize dzBeean = MsgDzFilter.getChooseDzBeean(this);
        UidDzSize uidBean = MsgDzFilter.getChooseUidBean(this);
        MsgLog.print("fliterString;dzBean.getChoseDz sixe;"+dzBeean.toString()+"_____uidBean:uidBean getChooseUid size;"+uidBean.toString());
        // The both-empty case is tested first; otherwise the types-only branch would catch it and
        // show code 4 instead of 6. Example: 0 types and 3 cameras shows dialog 4; 2 types and 0
        // cameras shows dialog 5.
        if(dzBeean.getChooseSize() == 0 && uidBean.getChooseSize() == 0){
            // The listener is empty, so the dialog adds no action and this screen stays open.
            new SwitchOperateDialog(LMessageFiltrateActivity.this).showDialog(6, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if(dzBeean.getChooseSize() == 0){
            new SwitchOperateDialog(LMessageFiltrateActivity.this).showDialog(4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if(uidBean.getChooseSize() == 0){
            new SwitchOperateDialog(LMessageFiltrateActivity.this).showDialog(5, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{//提交通知更新数据;通知更新
            new Intent();
            // The result carries no Intent data, only Constant.FILTRATE_REQUEST_CODE as the result
            // code.
            setResult(Constant.FILTRATE_REQUEST_CODE);
            LMessageFiltrateActivity.this.finish();
        }


    }

    private void dataChanged() {
        messageDzAdapter.notifyDataSetChanged();
    }
    private void cameraChanged() {
        messageCameraAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the activity closes only through finishCheck's
        // accepting branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCheck();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 放入摄像头队列排序
     */
    private List<MsgInfo> removeuid(List<MsgInfo> list) {
        // TreeSet treats records whose uids compare equal as duplicates and keeps the first one
        // added. The result is one record per uid in ascending String order; for example, uids B2,
        // A1, B2 give A1 and then the first B2. A null uid makes compareTo throw.
        Set<MsgInfo> set = new TreeSet<>(new Comparator<MsgInfo>() {
            @Override
            public int compare(MsgInfo o1,MsgInfo o2) {
                return o1.getUid().compareTo(o2.getUid());
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }


    /**
     * 放入Dz队列排序
     */
    private List<MsgInfo> removedz(List<MsgInfo> list) {
        // Same scheme as removeuid, keyed on getNewdz(). The ordering is lexicographic, so 10
        // sorts before 9.
        Set<MsgInfo> set = new TreeSet<>(new Comparator<MsgInfo>() {
            @Override
            public int compare(MsgInfo o1,MsgInfo o2) {
                return o1.getNewdz().compareTo(o2.getNewdz());
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * A value is accepted if StringUtils.isInteger reports an integer or if it exactly matches one
     * of eleven fixed names. Matching is case-sensitive, so lowPower passes but LowPower does not.
     */
    private boolean isfitDz(String newDzStr){
        if (StringUtils.isInteger(newDzStr)){
            return true;
        }
        boolean isfit = false;
        if(newDzStr.equals("doorbell")
                || newDzStr.equals("online")
                || newDzStr.equals("offline")
                || newDzStr.equals("handmove")
                || newDzStr.equals("lowPower")
                || newDzStr.equals("dismantle")
                || newDzStr.equals("a")
                || newDzStr.equals("b")
                || newDzStr.equals("c")
                || newDzStr.equals("d")
                || newDzStr.equals("e")
                ){
            isfit = true;
        }
        return isfit;
    }

}
