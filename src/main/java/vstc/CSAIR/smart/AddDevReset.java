/*
 * Shows the reset instructions for one kind of smart device. It reads the device type and a few
 * other values from the launching intent, picks the matching instruction text and picture for that
 * type, and closes when the title's left button is tapped.
 */
package vstc.CSAIR.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class AddDevReset extends GlobalActivity {
	private ImageView resetImg;
	private TextView resetText;
	private boolean isNewDeviceFound;
	private int text;
	private int imgint;;
	private int type;
	String locatname;
	int shownum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddev_reset);
		BaseApplication.getInstance().addActivity(this);
		// init has to run before the switch, because it reads type from the intent and looks up
		// the two views that are filled below.
		init();
		// type falls back to 0x20 when the intent carries no type extra, which selects the light
		// instructions.
		switch (type) {
		case 0x10:
			text = com.common.R.string.plug_reset;
			imgint = R.drawable.plug_reset;
			break;
		case 0x20:
			text = com.common.R.string.light_reset;
			imgint = R.drawable.light_reset;
			break;
		case 0x30:
			text = com.common.R.string.infra_reset;
			imgint = R.drawable.infra_reset;
			break;
		case 0x50:
			text = com.common.R.string.custain_reset;
			imgint = R.drawable.custain_reset;
			break;

		default:
			break;
		}
		resetText.setText(text);
		resetImg.setImageResource(imgint);
	}

	private void init() {
		View view = findViewById(R.id.title_btn_left);
		resetText = (TextView) findViewById(R.id.reset_text);
		// When LanguageUtil.isItLanguage() holds, the reset text is drawn at size 15 instead of
		// the layout's own size.
		if (LanguageUtil.isItLanguage()) {
			resetText.setTextSize(15);
		}
		resetImg = (ImageView) findViewById(R.id.reset_img);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		type = intent.getIntExtra("type", 0x20);
	}

}
