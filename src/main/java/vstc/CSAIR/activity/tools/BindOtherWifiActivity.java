/*
 * Lets the user type a Wi-Fi name and password and returns them to the caller as "ssid" and "pwd"
 * with RESULT_OK. The name is trimmed and must not be empty; otherwise a toast shows and the
 * screen stays open. Leaving with back sets no result here, so the caller gets Android's default
 * RESULT_CANCELED.
 */
package vstc.CSAIR.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.SimpleScreen;

/**
 * A Wi-Fi network the camera did not list: its name and password are typed in and returned
 * ("ssid", "pwd", RESULT_OK) for the camera to join.
 */
public class BindOtherWifiActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = SimpleScreen.page(this, R.string.bind_other_wifi_title);
        int padding = SimpleScreen.dip(this, 16);
        final EditText ssid = new EditText(this);
        ssid.setHint(R.string.bind_other_wifi_ssid_hint);
        ssid.setSingleLine(true);
        final EditText pwd = new EditText(this);
        pwd.setHint(R.string.bind_other_wifi_pwd_hint);
        pwd.setSingleLine(true);
        // Password variation masks the typed characters.
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button ok = new Button(this);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a name of only spaces counts as empty, and " Home " is returned
                // as "Home".
                String name = ssid.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtils.showToast(BindOtherWifiActivity.this, getString(R.string.bind_other_wifi_ssid_empty));
                    return;
                }
                Intent result = new Intent();
                result.putExtra("ssid", name);
                // The password is sent as typed, untrimmed, and may be empty.
                result.putExtra("pwd", pwd.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // The fields and button sit in a padded vertical form below the page title.
        form.setPadding(padding, padding, padding, padding);
        form.addView(ssid);
        form.addView(pwd);
        form.addView(ok);
        page.addView(form);
        setContentView(page);
    }
}
