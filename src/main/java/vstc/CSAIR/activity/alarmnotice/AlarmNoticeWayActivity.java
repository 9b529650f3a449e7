/*
 * Builds a three-row screen whose labels show whether each alarm notice channel is on, and whose
 * taps open that channel's settings screen with the matching values as extras. Each time the
 * activity resumes, it posts the stored user id and auth key to the push-status endpoint. A 200
 * reply is parsed into a JSONObject and handed to the main thread, where it becomes pushStatus and
 * showStatus relabels the rows. The click handlers read pushStatus only when tapped, so they
 * forward the latest successful load, or defaults while nothing has loaded yet.
 */
package vstc.CSAIR.activity.alarmnotice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.SimpleScreen;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * How the user hears of a camera's alarms ("did" the camera): app push, phone call or e-mail, each
 * row showing whether it is on and opening its own settings. The switches come from the user's
 * push settings on the server, read again whenever the screen is shown.
 */
public class AlarmNoticeWayActivity extends GlobalActivity {

    private static final String TAG = "AlarmNoticeWayActivity";

    /**
     * The parsed reply is posted through this main-looper handler, so pushStatus is replaced and
     * the rows are relabelled on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView appRow;
    private TextView telRow;
    private TextView emailRow;
    /**
     * Starts as an empty object so taps before the first load still work: optString gives "" for
     * the mail and tel fields, and the explicit "0" defaults for tel_num, tel_open and email_open.
     */
    private JSONObject pushStatus = new JSONObject();
    private String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can be null when the launching intent carries no "did"; it is only passed on to the tel
        // and email screens.
        did = getIntent().getStringExtra("did");
        LinearLayout page = SimpleScreen.page(this, R.string.notice_way_title);
        appRow = SimpleScreen.row(this, getString(R.string.notice_way_app), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AlarmNoticeWayActivity.this, ClientNoticeActivity.class));
            }
        });
        telRow = SimpleScreen.row(this, getString(R.string.notice_way_tel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlarmNoticeWayActivity.this, TelNoticeActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("bindtel", pushStatus.optString("bindtel"));
                intent.putExtra("Relation_tel", pushStatus.optString("Relation_tel"));
                // The "0" default applies when the key is absent from pushStatus, for instance
                // before any reply has arrived.
                intent.putExtra("tel_num", pushStatus.optString("tel_num", "0"));
                intent.putExtra("tel_open", pushStatus.optString("tel_open", "0"));
                startActivity(intent);
            }
        });
        emailRow = SimpleScreen.row(this, getString(R.string.notice_way_email), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlarmNoticeWayActivity.this, EmailNoticeActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("email_open", pushStatus.optString("email_open", "0"));
                // Copies slots 1 to MAIL_SLOTS, the same range EmailNoticeActivity reads, so both
                // use keys such as "Relation_mail3" and "Relation_mail_type_3".
                for (int i = 1; i <= EmailNoticeActivity.MAIL_SLOTS; i++) {
                    intent.putExtra("Relation_mail" + i, pushStatus.optString("Relation_mail" + i));
                    intent.putExtra("Relation_mail_type_" + i, pushStatus.optString("Relation_mail_type_" + i));
                }
                startActivity(intent);
            }
        });
        SimpleScreen.addWithLine(page, appRow);
        SimpleScreen.addWithLine(page, telRow);
        SimpleScreen.addWithLine(page, emailRow);
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate lets a change made on a settings screen show once
        // the user comes back.
        loadPushStatus();
    }

    private void loadPushStatus() {
        String userid = MySharedPreferenceUtil.getString(this, "userid", "");
        String params = ParamsForm.getUserPushStatusParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        VscamApi.L().runPost(HttpConstants.RQ_GET_USER_PUSH_STATUS_URL, params, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.d(TAG, "push status failed: " + msg);
            }

            @Override
            public void onResponse(int status, String response) {
                // Any status other than 200 is dropped with nothing shown, and the rows and
                // pushStatus keep their previous values.
                if (status != 200) {
                    return;
                }
                try {
                    final JSONObject object = new JSONObject(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The whole object is replaced, not merged, so a field missing from
                            // the new reply falls back to its default on the next tap.
                            pushStatus = object;
                            showStatus();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showStatus() {
        // Only the exact string "1" counts as on; "0", empty or any other value gives the off
        // label.
        appRow.setText(label(R.string.notice_way_app, "1".equals(pushStatus.optString("app_open"))));
        telRow.setText(label(R.string.notice_way_tel, "1".equals(pushStatus.optString("tel_open"))));
        emailRow.setText(label(R.string.notice_way_email, "1".equals(pushStatus.optString("email_open"))));
    }

    private String label(int nameRes, boolean open) {
        // Two spaces separate the channel name from its state word.
        return getString(nameRes) + "  " + getString(open ? R.string.notice_way_on : R.string.timing_off);
    }
}
