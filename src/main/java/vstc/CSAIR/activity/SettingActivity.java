/*
 * Shows the app's settings screen, with rows for the camera list layout, the play mode, the
 * language and the voice settings. onCreate finds the views, fills the labels from stored
 * preferences and then attaches one shared click handler. The list layout is kept as "small" or
 * "big" in its own "listtype" preference file, and it decides whether the play-mode row is
 * visible. Tapping the layout row flips that value, saves it and updates the label and the row's
 * visibility together, so the screen stays in step with what is stored.
 */
package vstc.CSAIR.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.OnClickUtils;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.tools.LanguageSettingActicity;
import vstc.CSAIR.activity.voicemagt.view.VoiceMagtActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.PlayWayDialog;

public class SettingActivity extends GlobalActivity implements View.OnClickListener {
	private static final String TAG = "SettingActivity";
	private TextView as_way_tv, as_play_way_tv;
	private ImageView as_back_iv;
	private TextView tv_language_type;
	private RelativeLayout as_rank_relative;
	private RelativeLayout as_play_way_relative;
	private TextView as_rank_tv;
	private Context mContext;
	private PlayWayDialog playWayDialog;
	private RelativeLayout rl_voice_setting;
	private RelativeLayout rl_lan_setting;
	private TextView display_rank_tv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// mContext must be set before initValues, which builds the dialog and reads preferences
		// through it.
		mContext = this;
		BaseApplication.getInstance().addActivity(this);

		// Order matters: initValues writes into views that initViews looks up, and listeners are
		// attached only once the labels hold their starting values.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		as_back_iv = (ImageView) findViewById(R.id.as_back_iv);
		tv_language_type = (TextView) findViewById(R.id.tv_language_type);

		as_rank_relative = (RelativeLayout) findViewById(R.id.as_rank_relative);
		display_rank_tv = (TextView) findViewById(R.id.display_rank_tv);
		as_rank_tv = (TextView) findViewById(R.id.as_rank_tv);
		rl_voice_setting = (RelativeLayout) findViewById(R.id.rl_voice_setting);
		as_play_way_relative = (RelativeLayout) findViewById(R.id.as_play_way_relative);
		as_way_tv = (TextView) findViewById(R.id.as_way_tv);
		as_play_way_tv = (TextView) findViewById(R.id.as_play_way_tv);
		rl_lan_setting = (RelativeLayout) findViewById(R.id.rl_lan_setting);

		// When LanguageUtil.isLunarSetting() is false, the four row labels are shrunk to 12 so
		// longer translated text fits.
		if(!LanguageUtil.isLunarSetting()){
			display_rank_tv.setTextSize(12);
			as_rank_tv.setTextSize(12);
			as_way_tv.setTextSize(12);
			as_play_way_tv.setTextSize(12);
		}
	}

	private void initValues() {
		playWayDialog = new PlayWayDialog(mContext);

		// getListType defaults to "big", so on first launch the label reads big-picture mode and
		// the play-mode row is shown.
		if (getListType().equals("small")) {
			as_rank_tv.setText(getString(com.common.R.string.list_mode));
			as_play_way_relative.setVisibility(View.GONE);
		} else {
			as_rank_tv.setText(getString(com.common.R.string.big_pic_mode));
			as_play_way_relative.setVisibility(View.VISIBLE);
		}

		// With no stored value the default 2 shows the no-play label; a stored value other than 0,
		// 1 or 2 leaves the label as the layout set it.
		int playType = MySharedPreferenceUtil.getInt(mContext, "autoplay", 2);
		if (playType == 0) {
			as_play_way_tv.setText(mContext.getResources().getString(com.common.R.string.wifi_play));
		} else if (playType == 1) {
			as_play_way_tv.setText(mContext.getResources().getString(com.common.R.string.always_play));
		} else if (playType == 2) {
			as_play_way_tv.setText(mContext.getResources().getString(com.common.R.string.no_play));
		}

		// The stored language code is matched against a fixed list; "system" shows the
		// follow-system string, and an unlisted code leaves the label unchanged.
		String language = LocaleUtils.getLanguage(this);
		if (language.equals("system")) {
			tv_language_type.setText(getResources().getString(com.pay.library.R.string.lan_fllow_system));
		} else if (language.equals("zh-CN")) {
			tv_language_type.setText("简体中文");
		} else if (language.equals("zh-CN")) {
			tv_language_type.setText("简体中文");
		} else if (language.equals("zh-HK")) {
			tv_language_type.setText("繁体中文（香港）");
		} else if (language.equals("zh-TW")) {
			tv_language_type.setText("繁體中文（台灣）");
		} else if (language.equals("en")) {
			tv_language_type.setText("English");
		} else if (language.equals("th")) {
			tv_language_type.setText("ไทย");
		} else if (language.equals("ko-rKR")) {
			tv_language_type.setText("한국의");
		} else if (language.equals("ru")) {
			tv_language_type.setText("русский");
		} else if (language.equals("vi")) {
			tv_language_type.setText("tiếng việt");
		} else if (language.equals("ja")) {
			tv_language_type.setText("日本語");
		} else if (language.equals("de")) {
			tv_language_type.setText("Deutsch");
		} else if (language.equals("nl")) {
			tv_language_type.setText("Nederlands");
		} else if (language.equals("fr")) {
			tv_language_type.setText("Français");
		} else if (language.equals("it")) {
			tv_language_type.setText("Italiano");
		} else if (language.equals("hb")) {
			tv_language_type.setText("עברית");
		} else if (language.equals("pl")) {
			tv_language_type.setText("Polski");
		} else if (language.equals("es")) {
			tv_language_type.setText("Español");
		} else if (language.equals("pt")) {
			tv_language_type.setText("Protuguês");
		} else if (language.equals("tk")) {
			tv_language_type.setText("Türkçe");
		}else if (language.equals("ar")) {
			tv_language_type.setText("العربية");
		}else if (language.equals("rm")) {
			tv_language_type.setText("româna");
		} else if (language.equals("id")) {
			tv_language_type.setText("Bahasa Indonesia");
		}else if (language.equals("gr")) {
			tv_language_type.setText("ελληνικά");
		}else if (language.equals("bg")) {
			tv_language_type.setText("български");
		}

	}

	private void initListener() {
		// Every row and the back icon share this activity as listener, and onClick dispatches on
		// the view id.
		rl_voice_setting.setOnClickListener(this);
		as_back_iv.setOnClickListener(this);
		as_rank_relative.setOnClickListener(this);
		as_play_way_relative.setOnClickListener(this);
		rl_lan_setting.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.as_back_iv:
			finish();
			break;
		case R.id.as_play_way_relative:
			// The dialog is handed the label so it can write the chosen play mode into it.
			playWayDialog.showDialog(as_play_way_tv);
			break;
		case R.id.as_rank_relative:
			// Toggle: a stored "small" becomes "big" and reveals the play-mode row; any other
			// value becomes "small" and hides it, matching what initValues shows on the next open.
			if (getListType().equals("small")) {
				as_rank_tv.setText(getString(com.common.R.string.big_pic_mode));
				setListType("big");
				as_play_way_relative.setVisibility(View.VISIBLE);
			} else {
				as_rank_tv.setText(getString(com.common.R.string.list_mode));
				setListType("small");
				as_play_way_relative.setVisibility(View.GONE);
			}
			break;

		case R.id.rl_lan_setting:
			Intent intent = new Intent(this, LanguageSettingActicity.class);
			startActivity(intent);
			break;
		case R.id.rl_voice_setting:
			// Repeated taps within OnClickUtils' short window are dropped, so only one
			// voice-settings screen is opened.
			if (OnClickUtils.isFastDoubleClick()) {
				return;
			}
			IntentUtil.startActivity(this, VoiceMagtActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Any stored value other than "small" is treated as big mode by the callers, including the
	 * "big" default returned when nothing was saved.
	 */
	private String getListType() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
		return sharedPreferences.getString("type", "big");
	}

	private void setListType(String type) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
		// commit writes synchronously, so a getListType call right after this sees the new value.
		sharedPreferences.edit().putString("type", type).commit();
	}
}
