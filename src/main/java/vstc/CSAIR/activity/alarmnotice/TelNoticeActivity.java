/*
 * Shows and edits the phone-alarm notice settings: the bound number, a remaining count, a one-row
 * list for a second contact, and a toggle that switches phone notice on or off on the server.
 * Screen data comes from intent extras, the user id from shared preferences and the auth key from
 * the login token database. The delete and toggle requests post a message code to rHandler, which
 * applies the resulting view changes. The delete request and its handler both rebuild the adapter
 * from relationTelLists, so that list is state shared between the network callbacks and the
 * handler.
 */
package vstc.CSAIR.activity.alarmnotice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.common.LoadingDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 功能描述：电话提醒界面
 */
public class TelNoticeActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "alarmnotice";
    private RelativeLayout atn_back_relative;
    private RelativeLayout atn_code_relative;
    private TextView atn_first_tv;
    private TextView atn_remain_tv;
    private ToggleButton atn_tb;
    private EditText atn_code_et;
    private Button atn_sure_btn;
    private Button atn_send_code_btn;
    private LinearLayout atn_whole_linear;
    private MySwipeMenuListView atn_listview;
    /**
     * Always holds exactly one entry: the second contact's number, or "" when none is set, so the
     * list shows a single row either way.
     */
    private List<String> relationTelLists = new ArrayList<>();
    private RelationTelAdapter relationTelAdapter;
    /**
     * Copied from intent extras in initValues; tel_open "0" means phone notice is off and any
     * other value means on.
     */
    private String bindtel,Relation_tel,tel_num,tel_open;
    private Context mContext;
    private ResultDialog resultDialog;
    private LoadingDialog loadingDialog;
    private String userid,accountName;
    private LoginTokenDB loginDB;
    /**
     * Message codes for rHandler. BIND_FAILURE is sent for every failed request here, delete and
     * toggle alike, not only for binding.
     */
    private static final int DELETE_SUCCESS = 1007;
    private String authkey;
    private final int BIND_FAILURE = 1002;
    private final int MODIFY_CLOSE_SUCCESS = 1004;
    private final int MODIFY_OPEN_SUCCESS = 1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_tel_notice);
        BaseApplication.getInstance().addActivity(this);
        mContext=this;
        // Views must exist before initValues writes to them. Listeners are attached last, so the
        // setChecked call in initValues does not fire controlTelNotice and send a request on
        // startup.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        atn_back_relative=findViewById(vstc.CSAIR.client.R.id.atn_back_relative);
        atn_code_relative=findViewById(vstc.CSAIR.client.R.id.atn_code_relative);
        atn_first_tv=findViewById(vstc.CSAIR.client.R.id.atn_first_tv);
        atn_remain_tv=findViewById(vstc.CSAIR.client.R.id.atn_remain_tv);
        atn_tb=findViewById(vstc.CSAIR.client.R.id.atn_tb);
        atn_code_et=findViewById(vstc.CSAIR.client.R.id.atn_code_et);
        atn_sure_btn=findViewById(vstc.CSAIR.client.R.id.atn_sure_btn);
        atn_send_code_btn=findViewById(vstc.CSAIR.client.R.id.atn_send_code_btn);
        atn_whole_linear=findViewById(vstc.CSAIR.client.R.id.atn_whole_linear);
        atn_listview=findViewById(vstc.CSAIR.client.R.id.atn_listview);
    }

    private void initValues() {
        resultDialog = new ResultDialog(mContext);
        loadingDialog = new LoadingDialog(mContext);
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        loginDB = new LoginTokenDB(mContext);
        // The database is opened only long enough to read the last login token for this account,
        // then closed.
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();

        Intent intent=getIntent();
        bindtel=intent.getStringExtra("bindtel");
        Relation_tel=intent.getStringExtra("Relation_tel");
        tel_num=intent.getStringExtra("tel_num");
        tel_open=intent.getStringExtra("tel_open");

        // Fills the remaining_item format string with the tel_num extra, passed through as text.
        atn_remain_tv.setText(getString(R.string.remaining_item,tel_num));
        atn_first_tv.setText(bindtel);

        //第二联系人相关信息
        if (StringUtils.isEmpty(Relation_tel)){
            //添加空的联系人
            relationTelLists.add("");
        }else {
            // The swipe-to-delete menu is attached only when a second contact exists; the empty
            // placeholder row gets no delete action.
            relationTelLists.add(Relation_tel);
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                    openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
                    // A 90 dp width is converted to pixels so the delete button keeps its size
                    // across screen densities.
                    openItem.setWidth(ScreenUtils.dipConvertPx(mContext, 90));
                    openItem.setTitle(getString(R.string.delete_this_picture));
                    openItem.setTitleSize(18);
                    openItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem);
                }
            };
            atn_listview.setMenuCreator(creator);
        }
        // The adapter receives the confirm button, the code panel, its input field and the
        // send-code button, so it can drive the verification-code flow for the contact row itself.
        relationTelAdapter = new RelationTelAdapter(mContext, relationTelLists,atn_sure_btn,atn_code_relative,atn_code_et,atn_send_code_btn,bindtel,Relation_tel,userid,authkey,resultDialog);
        atn_listview.setAdapter(relationTelAdapter);

        // The toggle and the contact panel start in the stored server state; any value other than
        // "0" shows them as on.
        if (tel_open.equals("0")){
            atn_tb.setChecked(false);
            atn_whole_linear.setVisibility(View.GONE);
        }else {
            atn_tb.setChecked(true);
            atn_whole_linear.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        atn_back_relative.setOnClickListener(this);

        atn_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When turning on, the panel is shown at once, before the server replies. When
                // turning off, the panel is hidden only after the server confirms, through
                // MODIFY_CLOSE_SUCCESS.
                if (b){
                    atn_whole_linear.setVisibility(View.VISIBLE);
                    //开启电话提醒
                    controlTelNotice("1");
                }else {
                    //关闭电话提醒
                    controlTelNotice("0");
                }
            }
        });

        // The list has one row and one menu item, so any menu click here deletes the second
        // contact.
        atn_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                //删除第二联系人
                deleteRelationTel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (relationTelAdapter!=null){
            // Clears the adapter's isRunThread flag when the screen is destroyed.
            relationTelAdapter.isRunThread=false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back area is registered with this listener, so this one check covers every
        // click that reaches it.
        if (id==vstc.CSAIR.client.R.id.atn_back_relative){
            finish();
        }
    }

    /**
     * 删除第二联系人
     */
    private void deleteRelationTel() {
        // The delete request identifies the user only by user id and auth key; it carries no phone
        // number.
        String rParams = ParamsForm.deleteRelationTelParams(userid,authkey);
        LogTools.d(TAG,"删除第二联系人");
        VscamApi.getInstance().runPost("https://api.vendor.example/S001/tel2/delete",
                rParams, new ApiCallBack() {
            @Override
            public void onFailure(String errMsg) {
                LogTools.d(TAG,"删除第二联系人 -- onFailure");
                rHandler.sendEmptyMessage(BIND_FAILURE);
            }

            @Override
            public void onResponse(int code, String response) {
                LogTools.d(TAG,"绑定第二联系人 -- code:"+code+",json:"+response);
                switch (code){
                    case 200:
                        // The shared list is reset to the single empty placeholder before the
                        // message is sent, so the adapter that rHandler rebuilds shows an empty
                        // row.
                        relationTelLists.clear();
                        relationTelLists.add("");
                        rHandler.sendEmptyMessage(DELETE_SUCCESS);
                        break;
                    default:
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * 关闭/开启 电话提醒
     */
    private void controlTelNotice(final String flag) {
        // The same push-switch endpoint is used with the "tel_open" key, and flag is "1" to enable
        // or "0" to disable.
        String rParams = ParamsForm.modifyPushStateParams(userid,authkey,"tel_open",flag);
        LogTools.d(TAG,"修改电话推送状态");
        VscamApi.getInstance().runPost("https://api.vendor.example/user/push_switch/update",
                rParams, new ApiCallBack() {
                    @Override
                    public void onFailure(String errMsg) {
                        LogTools.d(TAG,"修改电话推送状态 -- onFailure");
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                    }

                    @Override
                    public void onResponse(int code, String response) {
                        LogTools.d(TAG,"修改电话推送状态 -- code:"+code+",json:"+response);
                        switch (code){
                            case 200:
                                // The flag sent decides which success message follows: "0" hides
                                // the panel, and anything else shows it.
                                if (flag.equals("0")){
                                    rHandler.sendEmptyMessage(MODIFY_CLOSE_SUCCESS);
                                }else {
                                    rHandler.sendEmptyMessage(MODIFY_OPEN_SUCCESS);
                                }
                                break;
                            default:
                                rHandler.sendEmptyMessage(BIND_FAILURE);
                                break;
                        }
                    }
                });
    }

    /**
     * Every network result is applied here, so view changes happen on the thread that created the
     * handler, not in the HTTP callbacks.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case DELETE_SUCCESS:
                    ToastUtils.showToast(mContext,getString(R.string.smart_sensor_delete_success));
                    // The contact is gone, so the swipe-delete menu is removed before the list is
                    // rebuilt with its empty placeholder row.
                    atn_listview.clearMenuCreator();
                    // A new adapter is built over the cleared list instead of refreshing the old
                    // one.
                    relationTelAdapter = new RelationTelAdapter(mContext, relationTelLists,atn_sure_btn,atn_code_relative,atn_code_et,atn_send_code_btn,bindtel,Relation_tel,userid,authkey,resultDialog);
                    atn_listview.setAdapter(relationTelAdapter);
                    // Any verification-code panel left open for the deleted contact is hidden.
                    if (atn_code_relative.getVisibility()==View.VISIBLE){
                        atn_code_relative.setVisibility(View.GONE);
                    }
                    break;
                case BIND_FAILURE:
                    // Any failure, network error or non-200 code, shows the same timeout message,
                    // and the views are left unchanged.
                    ToastUtils.showToast(mContext,getString(R.string.smart_login_time_timeout));
                    break;
                case MODIFY_CLOSE_SUCCESS:
                    atn_whole_linear.setVisibility(View.GONE);
                    break;
                case MODIFY_OPEN_SUCCESS:
                    atn_whole_linear.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
