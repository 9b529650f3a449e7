/*
 * Lets the user type an emergency phone number on a numeric keyboard. Done returns the number to
 * the caller as the "urgent_phone" extra with RESULT_OK and also stores it in preferences before
 * finishing; Back finishes without setting a result.
 */
package vstc.CSAIR.mk.widgts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;

public class EditActivity extends Activity implements View.OnClickListener {

	private EditText editTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		// Registers this activity in the activity list kept by BaseApplication.
		BaseApplication.getInstance().addActivity(this);

		findViewById(R.id.back_relative).setOnClickListener(this);
		findViewById(R.id.done_tv).setOnClickListener(this);
		findViewById(R.id.clear_iv).setOnClickListener(this);

		editTv = (EditText) findViewById(R.id.edit_tv);
		// Sets a numeric input type so the soft keyboard shows a number pad.
		editTv.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_relative:
			finish();
			break;
		case R.id.clear_iv:
			// Clearing only empties the field; nothing is saved or returned until Done.
			editTv.setText("");
			break;
		case R.id.done_tv:
			Intent edit = new Intent();
			edit.putExtra("urgent_phone", editTv.getText().toString());
			setResult(RESULT_OK, edit);
			// Saved under the account name plus "urgent_phone", so each account keeps its own
			// number; "dralenex" is the fallback account name.
			MySharedPreferenceUtil.putString(this,
					MySharedPreferenceUtil.getString(this, "accountname", "dralenex") + "urgent_phone", editTv.getText().toString());
			finish();
			break;
		default:
			break;
		}
	}
	
}
