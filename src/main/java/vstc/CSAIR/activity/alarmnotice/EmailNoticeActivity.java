/*
 * Shows a switch for e-mail alarm notices and a list of the addresses received as intent extras,
 * the values AlarmNoticeWayActivity forwards. Flipping the switch posts the new email_open value
 * to the modify-push-state endpoint at once. A request failure or a non-200 reply shows a toast
 * and turns the switch back, and the reverting flag keeps that change from being posted in turn.
 */
package vstc.CSAIR.activity.alarmnotice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.SimpleScreen;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * E-mail alarm notices: a switch for sending them ("email_open") and the addresses that get them
 * ("Relation_mail1" to "Relation_mail5", each checked when its "Relation_mail_type_" is "1").
 * With no address at all, EmailNoticeDialog explains that one must be added first and closes the
 * screen.
 */
public class EmailNoticeActivity extends GlobalActivity {

    /**
     * Address slots are numbered from 1 to this value; AlarmNoticeWayActivity uses it to forward
     * the same keys.
     */
    public static final int MAIL_SLOTS = 5;

    private Switch openSwitch;
    /**
     * True only while failed() resets the switch, so the listener ignores that change instead of
     * sending it to the server.
     */
    private boolean reverting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = SimpleScreen.page(this, R.string.notice_way_email);
        openSwitch = new Switch(this);
        openSwitch.setText(R.string.notice_way_email);
        int padding = SimpleScreen.dip(this, 16);
        openSwitch.setPadding(padding, padding, padding, padding);
        // The initial state is set before the listener is attached, so showing the screen sends no
        // request.
        openSwitch.setChecked("1".equals(getIntent().getStringExtra("email_open")));
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!reverting) {
                    updateEmailOpen(isChecked ? "1" : "0");
                }
            }
        });
        SimpleScreen.addWithLine(page, openSwitch);

        List<EmailNoticeBean> mails = new ArrayList<EmailNoticeBean>();
        for (int i = 1; i <= MAIL_SLOTS; i++) {
            String mail = getIntent().getStringExtra("Relation_mail" + i);
            // Slots with a null or empty address are skipped: with only slots 2 and 4 filled, the
            // list has two rows, slot 2 first.
            if (!TextUtils.isEmpty(mail)) {
                String type = getIntent().getStringExtra("Relation_mail_type_" + i);
                // A missing type becomes "" so the bean's status is never null.
                mails.add(new EmailNoticeBean(mail, type == null ? "" : type));
            }
        }
        EmailNoticeAdapter adapter = new EmailNoticeAdapter(this);
        adapter.setEmailNoticeLists(mails);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 makes the list take the space left below the switch.
        page.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(page);

        // Checked after setContentView, so the dialog opens over the built screen.
        if (mails.isEmpty()) {
            new EmailNoticeDialog(this).showDialog(this);
        }
    }

    private void updateEmailOpen(final String state) {
        String userid = MySharedPreferenceUtil.getString(this, "userid", "");
        String params = ParamsForm.modifyPushStateParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, "email_open", state);
        VscamApi.L().runPost(HttpConstants.RQ_MODIFY_PUSH_STATE_URL, params, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                failed(state);
            }

            @Override
            public void onResponse(int status, String response) {
                // A 200 reply needs no step, since the switch already shows the new state.
                if (status != 200) {
                    failed(state);
                }
            }
        });
    }

    /**
     * The server kept the old setting: the switch goes back.
     */
    private void failed(final String state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(EmailNoticeActivity.this, getString(R.string.notice_way_update_failed));
                reverting = true;
                // state is the value that was sent, so the switch goes to its opposite: a failed
                // "1" leaves it unchecked.
                openSwitch.setChecked(!"1".equals(state));
                reverting = false;
            }
        });
    }
}
