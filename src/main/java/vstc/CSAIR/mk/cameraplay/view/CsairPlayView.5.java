package vstc.CSAIR.mk.cameraplay.view;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Timer;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CsairRecordErrorDialog;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;

public class CsairPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    private Timer timerCheckAp = new Timer();
    private CheckBox csair_info_front_box;
    private CheckBox csair_info_later_box;

    private TextView csair_info_time;
    private Button csair_info_ok;
    private RelativeLayout csair_loading_layout;
    private TextView csair_camera_status_tv;
    private EditText csair_info_num;
    private ImageView iv_record_icon;
    private Button csair_stop_record;
    private CheckApTimerTask mCheckApTimerTask;
    private boolean isRecording = false;
    private boolean isDeviceAlive = false;
    private boolean isPlay = false;
    private boolean isDisplayRecord=false;
    private CsairRecordErrorDialog mCsairRecordErrorDialog;
    protected int SEARCHTIMES;
    Context context;

    /**
     * Starts a fresh polling task after a 3000 ms delay, then every 1000 ms, and resets
     * SEARCHTIMES to 0. Any earlier task is cancelled first so two never run together.
     */
    private void startTime() {
        try {
            if (mCheckApTimerTask != null) {
                mCheckApTimerTask.cancel();
                mCheckApTimerTask = null;
            }
            SEARCHTIMES = 0;
            mCheckApTimerTask = new CheckApTimerTask();
            // Once releaseTime has run, timerCheckAp is null, so this throws and the catch
            // swallows it; polling cannot be restarted after release.
            timerCheckAp.schedule(mCheckApTimerTask, 3000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTime() {
        if (mCheckApTimerTask != null) {
            mCheckApTimerTask.cancel();
            mCheckApTimerTask = null;
        }
    }

    /**
     * Cancels the task and the Timer itself. A cancelled Timer takes no new tasks, which is why
     * the field is nulled.
     */
    private void releaseTime() {
        try {
            if (mCheckApTimerTask != null) {
                mCheckApTimerTask.cancel();
                mCheckApTimerTask = null;
            }
            if (timerCheckAp != null) {
                timerCheckAp.cancel();
                timerCheckAp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setP2pStatus(final int status) {
        // Runs on the main thread because it changes widget text and visibility; the caller's
        // thread is not assumed. setStatusStr runs first so that failure codes stop playback
        // before the online branch decides whether to restart it.
        ThreadUtils.getIns().runOnMainThread(()->{
            setStatusStr(status);
            // 2: device online
            if (status == 2) {
                isDeviceAlive = true;
                this.mViewCallBack.getFlightInfo();
                if (isPlay()) {
                    // A device that comes back online while playback was on restarts it with
                    // isAuto false, so the TF card recording state is not checked again here.
                    startPlay(false);
                }
            } else{
                isDeviceAlive = false;
            }
        });
    }

    @Override
    public void updateTfStatus(String status) {
        if (status != null && status.equals("2"))
            isRecording = true;
        else
            isRecording=false;
        // The error dialog appears only while the record control is displayed and playback is on;
        // a null status counts as not recording.
        if (isRecordDisplay()&& (status == null || !status.equals("2")) && isPlay()) {
            ThreadUtils.getIns().runOnMainThread(()->{
                stopPlay();
                // The dialog is built once and reused, and it is only shown when it is not already
                // on screen, so repeated status updates never stack copies.
                if (mCsairRecordErrorDialog == null) {
                    mCsairRecordErrorDialog = new CsairRecordErrorDialog(context);
                    mCsairRecordErrorDialog.setOkListenner(ok -> {
                    });
                }
                if (mCsairRecordErrorDialog != null)
                    if (!mCsairRecordErrorDialog.isShowing())
                        mCsairRecordErrorDialog.show();
            });
        }
    }

    @Override
    public void updateFlightInfo(final String flightnum, final String flightdate, final String flightsalon) {
        ThreadUtils.getIns().runOnMainThread(() -> {
            csair_info_num.setText(flightnum);
            csair_info_time.setText(flightdate);
            // Only "A" and "B" change the checkboxes. Any other value leaves the earlier selection
            // as it was, and a null flightsalon throws here.
            if (flightsalon.equals("A")) {
                csair_info_front_box.setChecked(true);
                csair_info_later_box.setChecked(false);
            } else if (flightsalon.equals("B")) {
                csair_info_front_box.setChecked(false);
                csair_info_later_box.setChecked(true);
            }
            setCanStartRecordCheck();
            // Automatic start: playback begins only if the device is online and recording is on.
            // Otherwise the fields that were just filled get cleared again.
            startPlay(true);
        });
    }


    /**
     * isAuto true means start only when isDeviceAlive and isRecording are both set, or else reset
     * the flight fields to empty with the front box checked. isAuto false starts with no
     * conditions.
     */
    private void startPlay(boolean isAuto) {
        LogTools.debug("csair", "view：start play isAuto=" + isAuto + ", isDeviceAlive=" + isDeviceAlive+ ", isRecording=" + isRecording);
        if (isAuto) {
            if (isDeviceAlive&&isRecording) {
                isPlay = true;
                this.mViewCallBack.setRecordStatus(true);
                this.mViewCallBack.openLiveStatus(true);
                // csairInfoVisi reads isPlay as a parameter, not the field, so it locks the inputs
                // here after isPlay has already been set.
                csairLoadingVisi(true, true);
                csairInfoVisi(true);
                csairRecordVisi(false);
            } else {
                csair_info_num.setText("");
                csair_info_time.setText("");
                csair_info_front_box.setChecked(true);
                csair_info_later_box.setChecked(false);
            }
        } else {
            isPlay = true;
            this.mViewCallBack.setRecordStatus(true);
            this.mViewCallBack.openLiveStatus(true);
            csairLoadingVisi(true, true);
            csairInfoVisi(true);
            csairRecordVisi(false);
        }
    }

    private void stopPlay() {
        LogTools.debug("csair", "view：stop play");
        isPlay = false;
        this.mViewCallBack.setRecordStatus(false);
        this.mViewCallBack.openLiveStatus(false);
        // The loading layout stays visible; the status text is swapped out for the record icon.
        csairLoadingVisi(true, false);
        csairInfoVisi(false);
        csairRecordVisi(false);
    }

    private boolean isPlay() {
        return isPlay;
    }

    private boolean isRecordDisplay() {
        return isDisplayRecord;
    }

    /**
     * isALL false hides the entire layout and ignores isStatus. isALL true shows the layout plus
     * either the status text (isStatus true) or the record icon.
     */
    private void csairLoadingVisi(boolean isALL, boolean isStatus) {
        LogTools.debug("csair", "view：loading visi isAll=" + isALL + ", isStatus=" + isStatus);
        if (isALL) {
            csair_loading_layout.setVisibility(View.VISIBLE);
            if (isStatus) {
                csair_camera_status_tv.setVisibility(View.VISIBLE);
                iv_record_icon.setVisibility(View.GONE);
            } else {
                csair_camera_status_tv.setVisibility(View.GONE);
                iv_record_icon.setVisibility(View.VISIBLE);
            }
        } else {
            csair_loading_layout.setVisibility(View.GONE);
        }
    }

    private void csairInfoVisi(boolean isPlay) {
        // Even when inputs unlock, the OK button turns blue only if every field passes the record
        // check.
        boolean isALL = isCanStartRecordCheck();
        LogTools.debug("csair", "view：info visi isPlay=" + isPlay + ", isALL=" + isALL);
        if (isPlay) {
            csair_info_num.setEnabled(false);
            csair_info_time.setClickable(false);
            csair_info_front_box.setClickable(false);
            csair_info_later_box.setClickable(false);
            csair_info_ok.setBackgroundResource(R.drawable.z_bg_btn_gray);
        } else {
            csair_info_num.setEnabled(true);
            csair_info_time.setClickable(true);
            csair_info_front_box.setClickable(true);
            csair_info_later_box.setClickable(true);
            if (isALL)
                csair_info_ok.setBackgroundResource(R.drawable.bg_blue_corner);
            else
                csair_info_ok.setBackgroundResource(R.drawable.z_bg_btn_gray);
        }
    }

    private void csairRecordVisi(boolean isRecord) {
        LogTools.debug("csair", "view：record visi isRecord=" + isRecord);
        if (isRecord) {
            csair_stop_record.setBackgroundResource(R.drawable.bg_blue_corner);
            // isDisplayRecord mirrors this control's state, and updateTfStatus reads it to decide
            // whether to show the error dialog.
            isDisplayRecord=true;
        } else {
            csair_stop_record.setBackgroundResource(R.drawable.z_bg_btn_gray);
            isDisplayRecord=false;
        }
    }


    private boolean isCanStartRecordCheck() {
        String num = csair_info_num.getText().toString();
        String date = csair_info_time.getText().toString();
        boolean isFront = csair_info_front_box.isChecked();
        boolean isLater = csair_info_later_box.isChecked();
        // A start is allowed with a non-empty number, a non-empty date, and at least one of the
        // two checkboxes ticked.
        return !(num.equals("") || date.equals("") || (!isFront && !isLater));
    }

    private void setCanStartRecordCheck() {
        String num = csair_info_num.getText().toString();
        String date = csair_info_time.getText().toString();
        boolean isFront = csair_info_front_box.isChecked();
        boolean isLater = csair_info_later_box.isChecked();
        if (num.equals("") || date.equals("") || (!isFront && !isLater))
            csair_info_ok.setBackgroundResource(R.drawable.z_bg_btn_gray);
        else {
            // When the fields are valid, the button stays gray while playing. The blue background
            // is only set when not playing.
            if (!isPlay()) {
                csair_info_ok.setBackgroundResource(R.drawable.bg_blue_corner);
            }
        }
    }

    /**
     * Status code mapping: 5, 3, 6, 7, 8–10 and 20 stop playback, each with its own message. 0 and
     * 1 keep the offline text. Every other code, 2 included, shows online.
     */
    private void setStatusStr(int status) {
        int id = com.common.R.string.smart_off_line_status;

        if (status == 5) {
            id = com.common.R.string.pppp_status_invalid_id;
            stopPlay();
        }
        else if (status == 3) {
            id = com.common.R.string.pppp_status_connect_failed;
            stopPlay();
        }
        else if (status == 6) {
            id = com.common.R.string.device_not_on_line;
            stopPlay();
        }
        else if (status == 7) {
            id = com.common.R.string.pppp_status_connect_timeout;
            stopPlay();
        }
        else if (status == 0 || status == 1) {
            // initialising states keep the offline text
        }

        else if (status == 8 || status == 9 || status == 10) {
            id = com.common.R.string.pppp_status_wrongpwd;
            stopPlay();
        } else if (status == 20) {
            id = com.common.R.string.overwatch;
            stopPlay();
        } else {
            id = com.common.R.string.pppp_status_online;
        }

        csair_camera_status_tv.setText(id);
    }

    private void csairListenner() {
        // The length filter caps the number field at 6 characters, so typing or setText input is
        // cut off past that.
        csair_info_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        csair_info_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The OK button background is re-evaluated after every edit.
                setCanStartRecordCheck();
            }
        });
    }
}
