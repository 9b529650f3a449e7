/*
 * Lets the user choose which message event kinds (dz values) and which cameras the message center
 * filters by, then hands the choice back to the screen that opened it. initValues reads the two
 * public static lists, which must be filled before this activity starts. It deduplicates them,
 * keeps only supported dz values, fills two list adapters and saves the starting selections
 * through MsgFireareHelper. The two select-all boxes drive the adapters. The back button and the
 * back key both go through finishCheck, which only closes the screen when both selections are
 * non-empty.
 */
package vstc.CSAIR.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.MessageCameraAdapter;
import vstc.CSAIR.adapter.MessageDzAdapter;
import vstc.CSAIR.bean.results.MsgCenterDeatilsBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mvp.helper.MsgFireareHelper;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.widgets.MyListView;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

/***
 * 消息中心大分类设备筛选界面
 */
public class LMessageFiltrateActivity extends GlobalActivity implements View.OnClickListener {

    /**
     * sdz is the dz+type-deduplicated message list and ss the uid-deduplicated one. getCheck and
     * getCameraC loop over their sizes, so those methods only work after initValues has run.
     */
    List<MsgCenterDeatilsBean> sdz, ss;
    private RelativeLayout filtrate_back;
    private MyListView lv_filtrate_type;
    private MyListView lv_choose_camera;

    /*... 全选的勾选框 ...*/
    private CheckBox btn_choose_type, btn_choose_camera;
    private int dznum, cameranum;
    private MessageDzAdapter messageDzAdapter;
    private MessageCameraAdapter messageCameraAdapter;
    private boolean contrast = false;
    /**
     * Snapshot of the helper's dz and uid strings taken when the screen opens. finishCheck
     * compares the final choice against it to decide whether to raise the change flag.
     */
    private String dzString = "", uidString = "";

    /**
     * Both static lists are only read here. removedz and removeuid copy them through a TreeSet
     * into new lists, so the static lists keep their order and contents.
     */
    public static List<MsgCenterDeatilsBean> mMessageCameraEntity_list = new ArrayList<>();
    public static List<MsgCenterDeatilsBean> mMsgCenterDeatilsBean = new ArrayList<>();

    private MyDBUtils dbUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_filtrate);
        // The order matters: initViews must run before initValues, which calls setChecked on
        // btn_choose_camera. initListener comes last because its listeners use the adapters that
        // initValues creates.
        initViews();
        initValues();
        initListener();
    }

    /**
     * 注册组件
     */
    private void initViews() {
        filtrate_back = findViewById(R.id.filtrate_back);
        lv_choose_camera = findViewById(R.id.lv_choose_camera);
        lv_filtrate_type = findViewById(R.id.lv_filtrate_type);
        btn_choose_type = findViewById(R.id.btn_choose_type);
        btn_choose_camera = findViewById(R.id.btn_choose_camera);
        LogTools.print("mMessageCameraEntity_list.size=" + mMessageCameraEntity_list.size());
        LogTools.print("mMsgCenterDeatilsBean.size=" + mMsgCenterDeatilsBean.size());
    }

    /**
     * 初始化值
     */
    private void initValues() {
        SharedPreferences sharedPreferences = getSharedPreferences("userdata", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        dbUtils = MyDBUtils.getDbUtils(this);
        /*... 记录当前的 dz 与 uid, 返回时用于对比 ...*/
        dzString = MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).getAllDz();
        // Both snapshots are taken before saveDZ and saveSS run further down in this method.
        uidString = MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).getAllUid();
        /*... 按 dz 与 type 去重 ...*/
        sdz = removedz(mMsgCenterDeatilsBean);
        List<MsgCenterDeatilsBean> fitList = new ArrayList<>();
        for (int i = 0; i < sdz.size(); i++) {
            LogTools.print("fit dz:" + sdz.get(i).getDz());
            MsgCenterDeatilsBean deatilsBean = sdz.get(i);
            if (isfitDz(deatilsBean.getDz())) {
                fitList.add(deatilsBean);
                LogTools.print("Sdz:" + deatilsBean.getDz());
            }
        }
        /*... 设置 dz 的 adapter ...*/
        messageDzAdapter = new MessageDzAdapter(this, fitList) {
            @Override
            public void chooseAction(boolean ischecked) {
                btn_choose_type.setChecked(ischecked);
            }
        };
        lv_filtrate_type.setAdapter(messageDzAdapter);

        // Both branches refresh the list. Only a non-empty list is passed to saveDZ, so an empty
        // list leaves the helper's stored dz untouched.
        if (fitList.size() == 0) {
            dataChanged();
        } else {
            MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).saveDZ(fitList);
            dataChanged();
        }

        /*... 设置 uid 的 adapter ...*/
        ss = removeuid(mMessageCameraEntity_list);
        messageCameraAdapter = new MessageCameraAdapter(this, ss) {
            @Override
            public void chooseAction(boolean isChecked) {
                btn_choose_camera.setChecked(isChecked);
            }
        };

        lv_choose_camera.setAdapter(messageCameraAdapter);

        /*... 收集并保存 uid ...*/
        List<String> uidlist = new ArrayList<>();
        for (int i = 0; i < ss.size(); i++) {
            MsgCenterDeatilsBean detail = ss.get(i);
            uidlist.add(detail.getUid());
            LogTools.print("Uid:" + detail.getUid());
        }
        // With no cameras the list is only refreshed. Otherwise every uid is saved and the
        // select-all camera box starts checked. No matching setChecked is made for the type box
        // here.
        if (uidlist.size() == 0) {
            cameraChanged();
        } else {
            MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).saveSS(uidlist);
            btn_choose_camera.setChecked(true);
        }
    }

    /**
     * 注册监听事件
     */
    private void initListener() {
        /*... 注册返回键的点击事件 ...*/
        filtrate_back.setOnClickListener(this);
        btn_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box stays disabled until the adapter's onFinish callback re-enables it,
                // which blocks repeat taps while the select-all or clear-all operation runs.
                btn_choose_type.setEnabled(false);
                // A CheckBox toggles itself before onClick fires, so isChecked() already holds the
                // state the user just picked.
                if (btn_choose_type.isChecked()) {
                    messageDzAdapter.AllChoose(new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String isT) {
                            btn_choose_type.setEnabled(true);
                        }
                    });
                } else {
                    messageDzAdapter.AllNotChoose(new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String isT) {
                            btn_choose_type.setEnabled(true);
                        }
                    });
                }
                // The helper gets the new all-chosen state straight away, without waiting for the
                // adapter's onFinish.
                MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).setAllDzChosen(btn_choose_type.isChecked());
            }
        });
        btn_choose_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_choose_camera.setEnabled(false);
                if (btn_choose_camera.isChecked()) {
                    messageCameraAdapter.AllChoose(new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String isT) {
                            btn_choose_camera.setEnabled(true);
                        }
                    });
                } else {
                    messageCameraAdapter.AllNotChoose(new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String isT) {
                            btn_choose_camera.setEnabled(true);
                        }
                    });
                }
                // Same as the type box: the new state is recorded right away, without waiting for
                // the adapter's onFinish.
                MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).setAllCameraChosen(btn_choose_camera.isChecked());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only filtrate_back is registered with this listener; the two select-all boxes have their
        // own listeners.
        int i = view.getId();
        if (i == R.id.filtrate_back) {
            finishCheck();
        }
    }

    /**
     * 设备分类的 uid 与 dz 的值判定
     */
    private void finishCheck() {
        // An empty string from either getter means nothing is chosen in that list.
        String Duid = MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).getAllDzChoose();
        String Cuid = MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).getAllUidChoose();
        // Each invalid case shows its own dialog code: 6 when both lists are empty, 4 when only dz
        // is empty, 5 when only uid is empty. The dialog listeners do nothing, so the screen stays
        // open until the user picks something.
        if (Cuid.equals("") && Duid.equals("")) {
            SwitchOperateDialog operateDialog = new SwitchOperateDialog(this);
            operateDialog.showDialog(6, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            if (Duid.equals("")) {
                SwitchOperateDialog operateDialog = new SwitchOperateDialog(this);
                operateDialog.showDialog(4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } else {
                if (Cuid.equals("")) {
                    SwitchOperateDialog operateDialog = new SwitchOperateDialog(this);
                    operateDialog.showDialog(5, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    // The flag is only ever set to true here. If both strings match the snapshot,
                    // whatever value the helper already holds is left as it is.
                    if (!dzString.equals(Duid) || !uidString.equals(Cuid)) {
                        MsgFireareHelper.getHelper(LMessageFiltrateActivity.this).setChange(true);
                    }
                    Intent i = new Intent();
                    i.putExtra("AllDz", Duid);
                    // AllUid and AllDz both carry the current choice.
                    i.putExtra("AllUid", Cuid);
                    // Result code 13107 is only sent when both selections are non-empty.
                    setResult(13107, i);
                    finish();
                }
            }
        }
    }

    private void dataChanged() {
        // 通知listView刷新
        messageDzAdapter.notifyDataSetChanged();
    }

    private void cameraChanged() {
        messageCameraAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCheck();
            // Returning true consumes the back key, so the default finish never runs and the
            // screen can only close through finishCheck.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The TreeSet treats beans with equal uid as duplicates and keeps the first one added. The
     * result is sorted by uid in ascending order. A null uid throws NullPointerException inside
     * compareTo.
     */
    private List<MsgCenterDeatilsBean> removeuid(List<MsgCenterDeatilsBean> getData) {
        /*... 创建一个比较的规则,按照uid排序去重 ...*/
        TreeSet<MsgCenterDeatilsBean> set = new TreeSet<>(new Comparator<MsgCenterDeatilsBean>() {
            @Override
            public int compare(MsgCenterDeatilsBean o1, MsgCenterDeatilsBean o2) {
                return o1.getUid().compareTo(o2.getUid());
            }
        });
        set.addAll(getData);
        return new ArrayList<>(set);
    }

    /**
     * The key is dz and type joined as strings, so dz "1" with type "23" and dz "12" with type "3"
     * both give "123" and only the first of the two is kept.
     */
    private List<MsgCenterDeatilsBean> removedz(List<MsgCenterDeatilsBean> getData) {
        /*... 创建一个比较的规则,先按照dz排序如果dz相同再按照type排 ...*/
        TreeSet<MsgCenterDeatilsBean> set = new TreeSet<MsgCenterDeatilsBean>(new Comparator<MsgCenterDeatilsBean>() {
            @Override
            public int compare(MsgCenterDeatilsBean o1, MsgCenterDeatilsBean o2) {
                return (o1.getDz() + o1.getType()).compareTo(o2.getDz() + o2.getType());
            }
        });
        set.addAll(getData);
        return new ArrayList<MsgCenterDeatilsBean>(set);
    }

    /**
     * Writes the given key plus fixed "ischoose", "allDz", "numdz" and "cutoff" entries to the
     * "userdata" file. commit() writes synchronously before returning.
     */
    public void saveCheck(String key, String data, String isChecked, String allDz, int dznum, boolean isSet) {
        SharedPreferences sharedPreferences = getSharedPreferences("userdata", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, data);
        editor.putString("ischoose", isChecked);
        editor.putString("allDz", allDz);
        editor.putInt("numdz", dznum);
        editor.putBoolean("cutoff", isSet);
        editor.commit();
    }

    /**
     * Reads "savedz" as a string of flags, one character per position. A '1' at position i marks
     * adapter row i as selected, so "101" selects rows 0 and 2. Rows past the string's end, and
     * any other character, are left as they are; nothing is ever set to false.
     */
    public void getCheck() {
        SharedPreferences sharedPreferences = getSharedPreferences("userdata", MODE_PRIVATE);
        String data = sharedPreferences.getString("savedz", "");
        for (int i = 0; i < sdz.size(); i++) {
            if (data.length() > i) {

                if (data.charAt(i) == '1') {

                    MessageDzAdapter.getIsSelected().put(i, true);
                }
            }
        }
    }

    /**
     * Saves the camera choice under "chooseid", "isamend", "allUid" and "cUdz" in the same
     * "userdata" file that saveCheck uses.
     */
    public void setCameraChoose(String chooseid, String isamend, String cUid, int cUdz) {
        SharedPreferences sharedPreferences = getSharedPreferences("userdata", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("chooseid", chooseid);
        editor.putString("isamend", isamend);
        editor.putString("allUid", cUid);
        editor.putInt("cUdz", cUdz);
        editor.commit();
    }

    /**
     * Reads back the camera flags in the same way getCheck reads the dz flags: a '1' at position i
     * selects camera row i, and rows past the string's end stay as they are.
     */
    public void getCameraC() {
        SharedPreferences sharedPreferences = getSharedPreferences("userdata", MODE_PRIVATE);
        String data = sharedPreferences.getString("chooseid", "");
        for (int i = 0; i < ss.size(); i++) {

            if (i < data.length()) {

                if (data.charAt(i) == '1') {

                    MessageCameraAdapter.getIsCselected().put(i, true);
                }
            }
        }
    }

    /**
     * Stored in the separate "meaagsebacksave" file, which RemoveAccountResultActicity clears
     * together with "userdata".
     */
    public void backChoose(String ischoose) {
        SharedPreferences sharedPreferences = getSharedPreferences("meaagsebacksave", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("backdz", ischoose);
        editor.commit();
    }

    /**
     * Saves the camera back-choice under "backcam" in the same "meaagsebacksave" file as
     * backChoose.
     */
    public void backCameraScreen(String ischoose) {
        SharedPreferences sharedPreferences = getSharedPreferences("meaagsebacksave", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("backcam", ischoose);
        editor.commit();
    }

    private boolean isfitDz(String dz) {
        // && binds tighter than ||, so the check reads as (integer and not "44" and not "45") or
        // one of the listed names. For example, "12" passes, "44" fails, "doorbell" passes and "x"
        // fails.
        if ((StringUtils.isInteger(dz)) && !dz.equals("44") && !dz.equals("45") || dz.equals("doorbell") || dz.equals("online") || dz.equals("offline") || dz.equals("handmove") || dz.equals("lowPower") || dz.equals("dismantle") || dz.equals("a") || dz.equals("b") || dz.equals("c") || dz.equals("d") || dz.equals("e")) {
            return true;
        }
        return false;
    }
}
