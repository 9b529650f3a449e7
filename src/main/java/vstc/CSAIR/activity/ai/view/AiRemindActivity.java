/*
 * Lets the user choose how alarm notifications are delivered for one push-config entry: in the app
 * with a chosen sound, or by email, WeChat, phone call and SMS. When a faceId extra is present,
 * every read and write goes to that face's sub-entry instead, and each handler repeats the same
 * empty check to pick the target. Each change updates the in-memory model. Then updateInfo merges
 * it back into the full InfoBean, mirrors it to related keys, sends it through the presenter and
 * saves it as JSON in the local push table. Presenter callbacks supply the user's binding state,
 * which gates the WeChat, phone and SMS toggles, and also supply the bound email list.
 */
package vstc.CSAIR.activity.ai.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.data.LocalCameraData;
import com.common.entity.BaseInfo;
import com.common.entity.EmailInfo;
import com.common.entity.InfoBean;
import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.NewPushUtils;
import com.common.view.button.ButtonArrow;
import com.common.view.button.ButtonSwitch;
import com.common.view.dialog.CommonDialog;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.activity.ai.contract.AiRemindContract;
import vstc.CSAIR.activity.ai.presenter.AiRemindPresenter;
import vstc.CSAIR.activity.user.BindPhoneActivity;
import vstc.CSAIR.activity.voicemagt.view.VoiceLocaPushActivity;
import vstc.CSAIR.bean.UserBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fragment.SAlarmFragment;
import vstc.CSAIR.mk.dualauthentication.crl.DualConfig;
import vstc.CSAIR.utils.PackUtils;

public class AiRemindActivity extends MVPBaseActivity<AiRemindPresenter> implements AiRemindContract.View, BindMailListAdapter.OnItemListener {
    private ButtonArrow ai_remind_client;
    private ButtonArrow ai_remind_voice;
    private ButtonSwitch ai_remind_mail;
    private ButtonSwitch ai_remind_weixin;
    private ButtonSwitch ai_remind_phone;
    private ButtonSwitch ai_remind_sms;
    LQRRecyclerView ai_remind_mail_list;
    LinearLayout ai_remind_mail_linearLayout;
    private BindMailListAdapter adapter;
    private List<EmailInfo> list = new ArrayList<>();
    ButtonArrow ai_remind_mail_add;
    TextView ai_remind_voice_hint;
    TextView tv_mail_hint;
    TextView ai_remind_weixin_hint;
    TextView ai_remind_phone_hint;

    /**
     * Entry being edited. addAction copies its settings, and updatePushConfig puts it back into
     * info.
     */
    private InfoBean.PushConfig pc;
    /**
     * Face sub-entry of pc, looked up only when faceId is non-empty, so every use sits behind that
     * same check.
     */
    private InfoBean.PushConfig.app_faceID faceInfo;
    private BaseInfo bi;
    /**
     * Full push configuration that is sent to the presenter and saved locally after each change.
     */
    private InfoBean info;
    private String faceId;
    private UserBean mUserInfos;

    @Override
    protected void initBundleData(Intent intent) {
        // The extras are read without checks, and initData and updateInfo dereference pc, bi and
        // info, so the caller must supply all three.
        pc = (InfoBean.PushConfig) intent.getSerializableExtra("PushConfig");
        bi = (BaseInfo) intent.getSerializableExtra("BaseInfo");
        info = (InfoBean) intent.getSerializableExtra("info");
        faceId = intent.getStringExtra("faceId");
    }

    @Override
    protected void initView() {
        ai_remind_client = (ButtonArrow) initById(R.id.ai_remind_client);
        ai_remind_voice = (ButtonArrow) initById(R.id.ai_remind_voice);
        ai_remind_voice_hint = (TextView) findViewById(R.id.ai_remind_voice_hint);
        ai_remind_mail = (ButtonSwitch) findViewById(R.id.ai_remind_mail);
        tv_mail_hint = (TextView) findViewById(R.id.tv_mail_hint);
        ai_remind_weixin = (ButtonSwitch) findViewById(R.id.ai_remind_weixin);
        ai_remind_weixin_hint = (TextView) findViewById(R.id.ai_remind_weixin_hint);
        ai_remind_phone = (ButtonSwitch) findViewById(R.id.ai_remind_phone);
        ai_remind_phone_hint = (TextView) findViewById(R.id.ai_remind_phone_hint);
        ai_remind_sms = (ButtonSwitch) findViewById(R.id.ai_remind_sms);
        ai_remind_mail_list = (LQRRecyclerView) findViewById(R.id.ai_remind_mail_list);
        ai_remind_mail_linearLayout = (LinearLayout) findViewById(R.id.ai_remind_mail_linearLayout);

        // The adapter reports row actions back to this activity, and it is built over list, which
        // onSuccess(List) refills in place.
        ai_remind_mail_list.setAdapter(adapter = new BindMailListAdapter(this, list, this));
        ai_remind_mail_add = (ButtonArrow) initById(R.id.ai_remind_mail_add);
        ai_remind_mail_add.setArrowHidden();
        ai_remind_mail_add.setNameColor(getResources().getColor(com.common.R.color.main_blue));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from a bind screen fetches the user again and
        // refreshes the binding flags that the toggle handlers read.
        mPresenter.getUserInfo(bi);
        mPresenter.getPushInfo(bi);
    }

    @Override
    protected void initData() {
        // Without a faceId, faceInfo stays unset and all settings come from pc.
        if (!TextUtils.isEmpty(faceId))
            faceInfo = pc.getAppFaceID(faceId);
        boolean isApp;
        if (TextUtils.isEmpty(faceId))
            isApp = pc.isApp();
        else
            isApp = faceInfo.isApp();
        ai_remind_client.setText(getString(isApp ? com.common.R.string.already_open : com.common.R.string.not_open));
        ai_remind_client.setTextColor(isApp ? getResources().getColor(com.common.R.color.main_blue) : getResources().getColor(com.common.R.color.main_sencod_font), 14);
        // The sound row needs both the app switch and NewPushUtils.getVendor(), while its hint
        // needs the app switch and a non-Korean language.
        ai_remind_voice.setVisibility(isApp && NewPushUtils.getVendor() ? View.VISIBLE : View.GONE);
        ai_remind_voice_hint.setVisibility(isApp && !LanguageUtil.isKRLanguage() ? View.VISIBLE : View.GONE);
        ai_remind_voice.setTextColor(getResources().getColor(com.common.R.color.main_sencod_font), 14);
        // Turns the stored sound file name into a display label, from pc's beep or the face
        // entry's voice.
        ai_remind_voice.setText(NewPushUtils.getVoiceText(this, TextUtils.isEmpty(faceId) ? pc.getApp_beep() : faceInfo.getApp_voice()));
        if (DualConfig.isKR()) {
            tv_mail_hint.setVisibility(View.GONE);
        }
        // Both WeChat rows are hidden when PackUtils reports the app as unavailable.
        boolean hasWechat = PackUtils.isWeixinAvilible(this, false);
        ai_remind_weixin.setVisibility(hasWechat ? View.VISIBLE : View.GONE);
        ai_remind_weixin_hint.setVisibility(hasWechat ? View.VISIBLE : View.GONE);

        // isPh is set here and read later by updateInfo, so initData must run before any toggle
        // can save.
        isPh = LocalCameraData.getCameraInfoLink(bi.did);
        ai_remind_phone.setVisibility((isPh && LanguageUtil.isCN()) ? View.VISIBLE : View.GONE);
        ai_remind_phone_hint.setVisibility((isPh && LanguageUtil.isCN()) ? View.VISIBLE : View.GONE);

        // Each helper first loads its toggle from the model, then installs the click handler that
        // writes it back.
        mailButtonOnClick();
        WXButtonOnClick();
        phoneButtonOnClick();
        smsButtonOnClick();
    }

    /**
     * Email needs no binding check: switching it only shows or hides the address list and saves.
     */
    public void mailButtonOnClick() {
        if (TextUtils.isEmpty(faceId)) {
            ai_remind_mail.getToggleButton().setChecked(pc.isEmail());
            ai_remind_mail_linearLayout.setVisibility(pc.isEmail() ? View.VISIBLE : View.GONE);
        } else {
            ai_remind_mail.getToggleButton().setChecked(faceInfo.isEmail());
            ai_remind_mail_linearLayout.setVisibility(faceInfo.isEmail() ? View.VISIBLE : View.GONE);
        }
        ai_remind_mail.getToggleButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read inside the click, so this is the state after the user's tap.
                boolean checked = ai_remind_mail.getToggleButton().isChecked();
                ai_remind_mail_linearLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(faceId))
                    pc.setEmail(checked);
                else
                    faceInfo.setEmail(checked);
                updateInfo();
            }
        });
    }

    public void WXButtonOnClick() {
        if (TextUtils.isEmpty(faceId)) {
            ai_remind_weixin.getToggleButton().setChecked(pc.isWechat());
        } else {
            ai_remind_weixin.getToggleButton().setChecked(faceInfo.isWechat());
        }
        ai_remind_weixin.getToggleButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = ai_remind_weixin.getToggleButton().isChecked();
                // bandWeixin stays false until onSuccess(UserBean) reports a bound account, so
                // early taps go to the binding dialog.
                if (bandWeixin) {
                    if (TextUtils.isEmpty(faceId))
                        pc.setWechat(checked);
                    else
                        faceInfo.setWechat(checked);
                    updateInfo();
                } else {
                    // Only a switch-on is undone; a switch-off while unbound stays off, and
                    // nothing is saved.
                    if (checked) {
                        //未绑定者开启按钮，开启按钮复原
                        ai_remind_weixin.getToggleButton().setChecked(false);
                    }
                    CommonDialog(getString(com.common.R.string.push_unbind_wechat), 1);
                }
            }
        });
    }

    /**
     * Binding flags are filled by onSuccess(UserBean) and stay false until that reply arrives.
     */
    private boolean bandMail;
    private boolean bandWeixin;
    private boolean bandPhone;
    /**
     * Result of LocalCameraData.getCameraInfoLink for this device; it controls the phone rows and
     * the extra keys in updateInfo.
     */
    private boolean isPh;

    public void phoneButtonOnClick() {
        if (TextUtils.isEmpty(faceId))
            ai_remind_phone.getToggleButton().setChecked(pc.isVoice());
        else
            ai_remind_phone.getToggleButton().setChecked(faceInfo.isVoice());
        ai_remind_phone.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ai_remind_phone.getToggleButton().isChecked();
                // Phone call and SMS both depend on a bound phone number (bandPhone).
                if (bandPhone) {
                    if (TextUtils.isEmpty(faceId))
                        pc.setVoice(checked);
                    else
                        faceInfo.setVoice(checked);
                    updateInfo();
                } else {
                    if (checked) {
                        //未绑定者开启按钮，开启按钮复原
                        ai_remind_phone.getToggleButton().setChecked(false);
                    }
                    CommonDialog(getString(com.common.R.string.push_unbind_phone_number), 2);
                }
            }
        });
    }

    public void smsButtonOnClick() {
        if (TextUtils.isEmpty(faceId))
            ai_remind_sms.getToggleButton().setChecked(pc.isSms());
        else
            ai_remind_sms.getToggleButton().setChecked(faceInfo.isSms());
        ai_remind_sms.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ai_remind_sms.getToggleButton().isChecked();
                // Same check as the phone toggle, but it passes dialog type 3 so the binding
                // result switches on SMS rather than calls.
                if (bandPhone) {
                    if (TextUtils.isEmpty(faceId))
                        pc.setSms(checked);
                    else
                        faceInfo.setSms(checked);
                    updateInfo();
                } else {
                    if (checked) {
                        //未绑定者开启按钮，开启按钮复原
                        ai_remind_sms.getToggleButton().setChecked(false);
                    }
                    CommonDialog(getString(com.common.R.string.push_unbind_phone_number), 3);
                }
            }
        });
    }

    /**
     * On confirm, opens the binding screen for the given type: 0 email, 1 WeChat, 2 and 3 phone.
     * Types 2 and 3 use the type as the request code so onActivityResult knows which toggle to
     * turn on. Cancel does nothing.
     */
    public void CommonDialog(String content, final int type) {
        CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    switch (type) {
                        case 0:
                            IntentUtil.startActivity(AiRemindActivity.this, BindNoticeEmailActivity.class, "object", mPresenter.getObject());
                            break;
                        case 1:
                            IntentUtil.startActivity(AiRemindActivity.this, BindWXActivity.class, "BaseInfo", bi);
                            break;
                        case 2:
                            IntentUtil.startActivityForResult(AiRemindActivity.this, BindPhoneActivity.class, "type", 1, 2);
                            break;
                        case 3:
                            IntentUtil.startActivityForResult(AiRemindActivity.this, BindPhoneActivity.class, "type", 1, 3);
                            break;
                    }
                }
            }
        });
        dialog.setContent(content).show();
    }

    /**
     * Order matters: the face entry is put into pc's face list first, so that pc, placed into info
     * next, already carries it.
     */
    public void updateInfo() {
        if (!TextUtils.isEmpty(faceId))
            updateFacePushConfig1(faceInfo, pc.getApp_faceID());
        // Replaces the element with the same key in info's push list.
        updatePushConfig(pc, info.getPush_config());
        // When isPh is true, keys 1, 5, 6 and 10 receive this entry's delivery settings.
        if (isPh) {
            addAction("1");
            addAction("5");
            addAction("6");
            addAction("10");
        }
        // AKEY is a shared static that onDestroy clears; when set, that key is mirrored too.
        if (!TextUtils.isEmpty(SAlarmFragment.AKEY))
            addAction(SAlarmFragment.AKEY);
        // Key 37 is mirrored to 41 and key 100 to 104.
        if (pc.getKey().equals("37"))
            addAction("41");
        if (pc.getKey().equals("100"))
            addAction("104");
        // Sends the whole InfoBean, then stores the same data as JSON for this user id and device
        // id.
        mPresenter.updateInfo(bi, info);
        NewPushDaoHelper.getInstance().updateData(bi.userid, bi.did, JSON.toJSONString(info));
    }

    /**
     * Fetches the config for key and overwrites its app, sound, WeChat, call, SMS and channel
     * values with pc's. The values always come from pc, even while a face entry is being edited.
     */
    public void addAction(String key) {
        InfoBean.PushConfig tmp = info.getPushConfigForId(key);
        tmp.setKey(key);
        tmp.setApp(pc.isApp());
        tmp.setApp_beep(pc.getApp_beep());
        tmp.setWechat(pc.isWechat());
        tmp.setVoice(pc.isVoice());
        tmp.setSms(pc.isSms());
        tmp.setChannelId(pc.getChannelId());
    }

    /**
     * Replaces the first element whose key matches, and the list is unchanged when none does. With
     * keys [1, 37, 5] and pc key 37, index 1 becomes pc.
     */
    public void updatePushConfig(InfoBean.PushConfig pc, List<InfoBean.PushConfig> ids) {
        for (int i = 0; i < ids.size(); i++) {
            InfoBean.PushConfig tmp = ids.get(i);
            if (pc.getKey().equals(tmp.getKey())) {
                ids.set(i, pc);
                return;
            }
        }
    }

    /**
     * Same replacement as updatePushConfig, matched by faceID instead of key.
     */
    public void updateFacePushConfig1(InfoBean.PushConfig.app_faceID f, List<InfoBean.PushConfig.app_faceID> ids) {
        for (int i = 0; i < ids.size(); i++) {
            InfoBean.PushConfig.app_faceID faceID = ids.get(i);
            if (f.getFaceID().equals(faceID.getFaceID())) {
                ids.set(i, f);
                return;
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Request code 0; the result comes back as the isApp extra.
            case R.id.ai_remind_client:
                if (TextUtils.isEmpty(faceId)) {
                    IntentUtil.startActivityForResult(this, ClientNoticeActivity.class, "isApp", pc.isApp(), 0);
                } else {
                    IntentUtil.startActivityForResult(this, ClientNoticeActivity.class, "isApp", faceInfo.isApp(), 0);
                }
                break;
            case R.id.ai_remind_voice:
                // Request code 1 passes pc's key along with the target's current sound and
                // channel.
                if (TextUtils.isEmpty(faceId))
                    IntentUtil.startActivityForResult(this, VoiceLocaPushActivity.class, "key", pc.getKey(), "fileName", pc.getApp_beep(), "channelId", pc.getChannelId(), 1);
                else
                    IntentUtil.startActivityForResult(this, VoiceLocaPushActivity.class, "key", pc.getKey(), "fileName", faceInfo.getApp_voice(), "channelId", faceInfo.getChannelId(), 1);
                break;
            // Opens the email binding screen without a result; the list changes only when the
            // presenter next calls onSuccess(List).
            case R.id.ai_remind_mail_add:
                IntentUtil.startActivity(this, BindNoticeEmailActivity.class, "object", mPresenter.getObject());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases 0 and 1 do not check resultCode; cases 2 and 3 act only on RESULT_OK.
        switch (requestCode) {
            case 0:
                // If the extra is absent, the app switch is taken as on.
                boolean isApp = data.getBooleanExtra("isApp", true);
                ai_remind_client.setText(getString(isApp ? com.common.R.string.already_open : com.common.R.string.not_open));
                // Here the sound row follows the app switch alone, without the vendor and language
                // checks used in initData.
                ai_remind_voice.setVisibility(isApp ? View.VISIBLE : View.GONE);
                ai_remind_voice_hint.setVisibility(isApp ? View.VISIBLE : View.GONE);
                LogUtils.i(isApp + "");
                if (TextUtils.isEmpty(faceId))
                    pc.setApp(isApp);
                else
                    faceInfo.setApp(isApp);
                updateInfo();
                break;
            case 1:
                String fileName = data.getStringExtra("fileName");
                String channelId = data.getStringExtra("channelId");
                // An empty file name leaves the label and model untouched, and nothing is saved.
                if (!TextUtils.isEmpty(fileName)) {
                    ai_remind_voice.setText(NewPushUtils.getVoiceText(this, fileName));
                    if (TextUtils.isEmpty(faceId)) {
                        pc.setApp_beep(fileName);
                        pc.setChannelId(channelId);
                    } else {
                        faceInfo.setApp_voice(fileName);
                        faceInfo.setChannelId(channelId);
                    }
                    updateInfo();
                }
                break;
            case 2:
                // After a successful binding, the toggle that started the flow is switched on and
                // saved.
                if (resultCode == RESULT_OK) {
                    new BindSuccessDialog(AiRemindActivity.this).setContent(getString(com.common.R.string.push_opend_phone_number_notice)).show();
                    ai_remind_phone.getToggleButton().setChecked(true);
                    if (TextUtils.isEmpty(faceId))
                        pc.setVoice(true);
                    else
                        faceInfo.setVoice(true);
                    updateInfo();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    new BindSuccessDialog(AiRemindActivity.this).setContent(getString(com.common.R.string.push_opend_sms_notice)).show();
                    ai_remind_sms.getToggleButton().setChecked(true);
                    if (TextUtils.isEmpty(faceId))
                        pc.setSms(true);
                    else
                        faceInfo.setSms(true);
                    updateInfo();
                }
                break;
        }
    }

    @Override
    protected AiRemindPresenter getPresenter() {
        return new AiRemindPresenter(this);
    }

    /**
     * A null user leaves all binding flags at their previous values.
     */
    @Override
    public void onSuccess(UserBean bean) {
        mUserInfos = bean;
        if (mUserInfos == null)
            return;
        bandMail = !TextUtils.isEmpty(mUserInfos.getEmail());
        bandWeixin = mUserInfos.isWechat();
        bandPhone = !TextUtils.isEmpty(mUserInfos.getBindtel());
        LogUtils.i(JSON.toJSONString(pc));
    }

    @Override
    public void onDelSuccess(EmailInfo email) {
        // getIndex returns -1 when the address is no longer in the list, and then nothing is
        // removed.
        int index = adapter.getIndex(email.email);
        if (index != -1) {
            adapter.remove(index);
            adapter.notifyDataSetChanged();
        }
        // The add row is shown only while fewer than 5 addresses are listed.
        ai_remind_mail_add.setVisibility(list.size() < 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(List<EmailInfo> list) {
        this.list.clear();
        for (EmailInfo info : list) {
            if (!TextUtils.isEmpty(info.email))
                this.list.add(info);
        }
        adapter.notifyDataSetChanged();
        ai_remind_mail_add.setVisibility(this.list.size() < 5 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onDel(EmailInfo info) {
        mPresenter.delEmailInfo(bi, info);
    }

    @Override
    public void resend(EmailInfo info) {
        mPresenter.bindNoticeEmail(bi, info);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ai_remind;
    }

    @Override
    protected void onDestroy() {
        // Clears AKEY so that a later screen does not mirror settings to this key.
        super.onDestroy();
        SAlarmFragment.AKEY = "";
    }
}
