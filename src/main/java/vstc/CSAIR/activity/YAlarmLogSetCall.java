/*
 * Lets the user view and change one alarm phone number kept in the "alaemlog" preference file
 * under "alarmlogcall". onCreate finds the views, pre-fills the field with the stored number
 * (empty if none), then wires the confirm and back buttons. Confirm saves the trimmed text, shows
 * a toast and closes; back closes without saving.
 */
package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;

public class YAlarmLogSetCall extends Activity {
	private ImageView call_rebackBtn;
	private TextView tv_set_isok;
	private EditText et_call_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_set_call);
		BaseApplication.getInstance().addActivity(this);
		init();

		// Pre-filling here means the user edits the saved number rather than retyping it.
		SharedPreferences sharedPreferences = getSharedPreferences("alaemlog", Context.MODE_PRIVATE);
		String callNumber = sharedPreferences.getString("alarmlogcall", "");
		et_call_number.setText(callNumber);
		click_isok();
		back();
	}

	public void init() {
		tv_set_isok = (TextView) findViewById(R.id.tv_set_isok);
		et_call_number = (EditText) findViewById(R.id.et_call_number);
		call_rebackBtn = (ImageView) findViewById(R.id.call_rebackBtn);
	}

	public void click_isok() {
		String call_number = et_call_number.getText().toString().trim();
		tv_set_isok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read at click time, so whatever was typed after the screen opened is
				// what gets saved, trimmed of spaces.
				String alarmlog_call_number_str = et_call_number.getText().toString().trim();
				SharedPreferences sharedPreferences = getSharedPreferences("alaemlog", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("alarmlogcall", alarmlog_call_number_str);
				editor.commit();
				// The duration argument 1 equals Toast.LENGTH_LONG.
				Toast.makeText(YAlarmLogSetCall.this, "设置报警电话成功！", 1).show();
				finish();
			}
		});
	}

	public void back() {
		call_rebackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
