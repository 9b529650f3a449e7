/*
 * Lets the user type text, hear it spoken by the vsSpeak engine in a chosen voice style and rate,
 * and save it as an audio file that the presenter then uploads. Typing enables the synthesis
 * button through onChanged. Tapping that button swaps the layout and relabels the button, and
 * saveFile checks that label before it writes the file. The engine's onDone callback passes the
 * result to the presenter along with the user id and login token read in initData, and
 * uploadSucces or uploadFailure ends the screen. Unsaved text is kept in preferences on destroy
 * and restored if the screen reopens within an hour.
 */
package vstc.CSAIR.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.mvp.MVPBaseActivity;
import com.common.util.CheckUtil;
import com.common.util.EditChangedUtil;
import com.common.util.IntentUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.common.view.dialog.CommonDialog;
import com.pelnerix.speak.vsSpeak;

import vstc.CSAIR.activity.voicemagt.contract.VoiceSyntheticContract;
import vstc.CSAIR.activity.voicemagt.presenter.VoiceSyntheticPresenter;
import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.utils.LogTools;

public class VoiceSyntheticActivity extends MVPBaseActivity<VoiceSyntheticPresenter> implements VoiceSyntheticContract.View, EditChangedUtil.EditListener, vsSpeak.OnSpeakListener {

    private EditText voice_synthetic_et_text;
    private TextView voice_synthetic_tv_style;
    private TextView voice_synthetic_tv_reset;
    private TextView voice_synthetic_bt_synthetic;
    private LinearLayout voice_synthetic_ll_start;
    private ConstraintLayout voice_synthetic_cl_end;
    private TextView voice_synthetic_tv_voice;
    private EditChangedUtil mEditChangedUtil;
    /**
     * Index of the style picked on the styles screen, used to choose from icon and passed as the
     * first argument to SetGenderAndRate; it must stay 0 or 1 to match the two icons.
     */
    int stylesId = 0;
    private int[] icon = {R.mipmap.ic_voice_styles_girl, R.mipmap.ic_voice_styles_boy};
    private int[] icon_gray = {R.mipmap.ic_voice_styles_girl_gray, R.mipmap.ic_voice_styles_boy_gray};
    private String userid;
    private LoginTokenDB loginDB;
    private String authkey;
    private vsSpeak mvsSpeak;
    private SeekBar voice_synthetic_sk;
    /**
     * Set once saving starts, so onDestroy stops storing the text as a draft.
     */
    boolean save = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_voice_synthetic;
    }

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected void initView() {
        toolbar.setRightBt(getString(R.string.smart_camera_defense_addsave), this);
        toolbar.left_btn.setOnClickListener(this);
        // The save button starts dimmed in translucent white and turns full white only after the
        // synthesis step in onClickEvent.
        toolbar.right_tv_btn.setTextColor(0x50ffffff);
        voice_synthetic_et_text = (EditText) findViewById(R.id.voice_synthetic_et_text);
        voice_synthetic_tv_style = (TextView) initById(R.id.voice_synthetic_tv_style);
        voice_synthetic_tv_reset = (TextView) initById(R.id.voice_synthetic_tv_reset);
        voice_synthetic_bt_synthetic = (TextView) initById(R.id.voice_synthetic_bt_synthetic);
        voice_synthetic_ll_start = (LinearLayout) findViewById(R.id.voice_synthetic_ll_start);
        voice_synthetic_cl_end = (ConstraintLayout) findViewById(R.id.voice_synthetic_cl_end);
        voice_synthetic_tv_voice = (TextView) initById(R.id.voice_synthetic_tv_voice);
        voice_synthetic_sk = (SeekBar) findViewById(R.id.voice_synthetic_sk);
    }

    @Override
    protected void initData() {
        int time = SPUtils.get("SyntheticTime", 0);
        String str = SPUtils.get("SyntheticStr", "");
        // The time is stored in seconds since the epoch; with no stored draft it is 0, so times
        // equals the whole current epoch time and nothing is restored. For example, a draft stored
        // at 1,000 and reopened at 4,000 gives 3,000, so the text is restored.
        int times = (int) (System.currentTimeMillis() / 1000) - time;
        // restore unsaved text left within the last hour
        if (times <= 3600) {
            voice_synthetic_et_text.setText(str);
        }
        userid = MySharedPreferenceUtil.getString(this, "userid", "");
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        String lastname = MySharedPreferenceUtil.getString(VoiceSyntheticActivity.this, "accountname", "");
        // Login token read for the stored account name; along with userid, it goes to the
        // presenter after the file is written.
        authkey = loginDB.getLastLoginToken("dralenex", lastname);
        loginDB.close();
        voice_synthetic_tv_style.setBackgroundResource(icon[0]);
        mEditChangedUtil = new EditChangedUtil(this);
        voice_synthetic_et_text.addTextChangedListener(mEditChangedUtil);
        mvsSpeak = new vsSpeak(this, this);
        // After 1.5 seconds the engine is set to the device language; a result of -1 shows a
        // dialog whose confirm button closes the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mvsSpeak.SetGenderLanguage(mvsSpeak.setLanguage()) == -1) {
                    new CommonDialog(getContext(), new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                finish();
                            }
                        }
                    }).setContent(getString(R.string.voice_current_language_is_not_supported)).show();
                }
            }
        }, 1500);
        voice_synthetic_sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move of the bar changes the rate at once, with the chosen style as the first
                // argument; the text is spoken again only when dragging stops and the field is not empty.
                mvsSpeak.SetGenderAndRate(stylesId, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (CheckUtil.checkNullStr(voice_synthetic_et_text)) {
                    mvsSpeak.Speak(getAudioText());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used to open the styles screen; the returned position
        // picks one of the two icons.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            stylesId = data.getIntExtra("position", 0);
            voice_synthetic_tv_style.setBackgroundResource(icon[stylesId]);
        }
    }

    @Override
    public void onDone(boolean result) {
        if (result) {
            mPresenter.getVoicetoken(userid, authkey);
        } else {
            showMessage(R.string.voice_save_failed);
        }
    }

    @Override
    public void onChanged() {
        // Length is measured on the trimmed text, so "  a  " counts as 1 and leaves the button
        // gray; from 40 characters up, the hint is shown on every change.
        if (getAudioText().length() >= 2) {
            if (getAudioText().length() >= 40) {
                showMessage(R.string.text_synthes_hint);
            }
            voice_synthetic_bt_synthetic.setTextColor(getResources().getColor(R.color.color_2eC6f6));
            voice_synthetic_bt_synthetic.setBackgroundResource(R.mipmap.ic_start_synthesis_blue);
        } else {
            voice_synthetic_bt_synthetic.setTextColor(getResources().getColor(R.color.main_sencod_font));
            voice_synthetic_bt_synthetic.setBackgroundResource(R.mipmap.ic_start_synthesis_gray);
        }
    }

    public void saveFile() {
        // The button reads synthesis_complete only after the synthesis tap in onClickEvent and
        // until reset, so pressing save before that does nothing.
        if (voice_synthetic_bt_synthetic.getText().equals(getString(R.string.synthesis_complete))) {
            // Set before the write starts, so a later onDestroy keeps no draft.
            save = true;
            shwoProgress();
            AudioUtil.setAudioFile(getAudioText());
            LogTools.debug("voice", "save file text=" + getAudioText());
            mvsSpeak.SpeechEngineSaveFile(getAudioText(), AudioUtil.getAudioFile());
        }
    }


    public void backBt() {
        // Text that is empty after trimming closes the screen at once; otherwise the user must
        // confirm leaving unsaved text.
        if (TextUtils.isEmpty(getAudioText())) {
            finish();
        } else {
            new CommonDialog(this, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        finish();
                    }
                }
            }).setContent(getString(R.string.voice_not_saved_prompt)).setNegativeButton().show();
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                backBt();
                break;
            case R.id.right_tv_btn:
                saveFile();
                break;
            case R.id.voice_synthetic_bt_synthetic:
                // Uses the same two-character rule as onChanged: the start panel is swapped for
                // the end panel, save is enabled, and the button is grayed and relabelled, which
                // is the state saveFile checks for.
                if (getAudioText().length() >= 2) {
                    voice_synthetic_ll_start.setVisibility(View.GONE);
                    voice_synthetic_cl_end.setVisibility(View.VISIBLE);
                    toolbar.right_tv_btn.setTextColor(getResources().getColor(R.color.color_ffffff));
                    voice_synthetic_bt_synthetic.setTextColor(getResources().getColor(R.color.main_sencod_font));
                    voice_synthetic_bt_synthetic.setBackgroundResource(R.mipmap.ic_start_synthesis_gray);
                    voice_synthetic_bt_synthetic.setText(R.string.synthesis_complete);
                }
                break;
            case R.id.voice_synthetic_tv_reset:
                // Reverses the synthesis step: the start panel returns, save is dimmed, and the
                // button is relabelled start_synthesis, so saveFile does nothing again.
                voice_synthetic_ll_start.setVisibility(View.VISIBLE);
                voice_synthetic_cl_end.setVisibility(View.GONE);
                toolbar.right_tv_btn.setTextColor(0x50ffffff);
                voice_synthetic_bt_synthetic.setTextColor(getResources().getColor(R.color.color_2eC6f6));
                voice_synthetic_bt_synthetic.setBackgroundResource(R.mipmap.ic_start_synthesis_blue);
                voice_synthetic_bt_synthetic.setText(R.string.start_synthesis);
                break;
            case R.id.voice_synthetic_tv_style:
                // Opens the styles screen with the current index and request code 0, which
                // onActivityResult checks.
                IntentUtil.startActivityForResult(this, VoiceStylesActivity.class, "position", stylesId, 0);
                break;
            case R.id.voice_synthetic_tv_voice:
                // Speaks the untrimmed field text; -1 shows the unsupported-language message and
                // -2 the general not-supported message.
                int res = mvsSpeak.Speak(voice_synthetic_et_text.getText().toString());
                if (res == -1) {
                    showMessage(getString(R.string.voice_current_language_is_not_supported));
                } else if (res == -2) {
                    showMessage(getString(R.string.message_notify_nosupport));
                }
                break;
        }
    }

    /**
     * Trimmed, so leading and trailing spaces never count toward the two- and forty-character
     * limits or reach the engine.
     */
    public String getAudioText() {
        return voice_synthetic_et_text.getText().toString().trim();
    }

    @Override
    protected VoiceSyntheticPresenter getPresenter() {
        return new VoiceSyntheticPresenter(this);
    }

    @Override
    public EditText getTextEt() {
        return voice_synthetic_et_text;
    }

    @Override
    public void shwoProgress() {
        showDialog();
    }

    @Override
    public void cancelProgress() {
        dismissDialog();
    }

    @Override
    public void uploadSucces() {
        LogTools.debug("voice", "upload succes");
        IntentUtil.returnResult(this);
    }

    @Override
    public void uploadFailure() {
        LogTools.debug("voice", "upload failure");
        // The failure message is posted to the UI thread and the screen is closed right after.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(R.string.voice_save_failed);
            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the current time in seconds and the trimmed text as a draft for initData to
        // restore within an hour, unless saving was started.
        if (!save) {
            SPUtils.put("SyntheticTime", (int) (System.currentTimeMillis() / 1000));
            SPUtils.put("SyntheticStr", getAudioText());
        }
    }
}
