/*
 * Shows a full-screen translucent popup with a hold-to-talk button. The button's touch listener
 * starts a chronometer and calls startSpeakTouch on press, and stops it and calls stopSpeakTouch
 * on release. The height of the top spacer view can be set at construction or on each show. Any
 * dismissal, including the one from the cancel button, calls speakDialogcancel on the callback.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.PopupWindow;

import vstc.CSAIR.client.R;

//按住说话的dialog
public class TakeSpeakDialog extends PopupWindow implements View.OnClickListener {

    private View speakBtn;
    private Chronometer timer;
    private View topView;
    private View speakTip, speakAnimaView;

    public TakeSpeakDialog(Context ctxt, vstc.CSAIR.mk.cameraplay.view.TakeSpeakDialog.TakeSpeakDialogCallBack mCallBack) {
        this(ctxt);
        this.mCallBack = mCallBack;
    }

    /**
     * Sets the spacer height after the chained constructors have built the view, since topView
     * exists only once initView has run.
     */
    public TakeSpeakDialog(Context ctxt, vstc.CSAIR.mk.cameraplay.view.TakeSpeakDialog.TakeSpeakDialogCallBack mCallBack, int topViewHeight) {
        this(ctxt, mCallBack);
        topView.getLayoutParams().height = topViewHeight;
    }

    /**
     * Fills the screen over a semi-transparent black background and takes focus. The dismiss
     * listener reads mCallBack only when it fires, so a callback set after construction is still
     * used.
     */
    public TakeSpeakDialog(Context ctxt) {
        View view = initView(ctxt);
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));
        this.update();
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCallBack != null) {
                    mCallBack.speakDialogcancel();
                }
            }
        });
        this.setAnimationStyle(R.style.AnimationPreview);

    }

    /**
     * Inflates the layout, wires the cancel button to onClick and the speak button to the touch
     * listener, and keeps the views that the listener toggles.
     */
    View initView(Context ctxt) {
        View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_control_speak_dialog, null);

        view.findViewById(R.id.cancel_btn).setOnClickListener(this);

        speakBtn = view.findViewById(R.id.speak_btn);
        speakBtn.setOnTouchListener(new mySpeakTouchListenner());

        timer = (Chronometer) view.findViewById(R.id.timer);

        topView = view.findViewById(R.id.top_view);

        speakTip = view.findViewById(R.id.speak_tip);
        speakAnimaView = view.findViewById(R.id.speak_anima_view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // Dismissing fires the dismiss listener, and that listener is where
                // speakDialogcancel is sent.
                this.dismiss();
                break;
        }
    }

    public interface TakeSpeakDialogCallBack {
        void startSpeakTouch();

        void stopSpeakTouch();

        void speakDialogcancel();
    }

    private vstc.CSAIR.mk.cameraplay.view.TakeSpeakDialog.TakeSpeakDialogCallBack mCallBack;

    /**
     * 设置回调
     *
     * @param mCallBack
     */
    public void setmTakeSpeakDialogCallBackCallBack(vstc.CSAIR.mk.cameraplay.view.TakeSpeakDialog.TakeSpeakDialogCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Sets the spacer height before showing so that the new size applies when the popup lays out.
     */
    public void showAtLocation(int topViewHeight, View parent, int gravity, int x, int y) {
        topView.getLayoutParams().height = topViewHeight;
        showAtLocation(parent, gravity, x, y);
    }

    class mySpeakTouchListenner implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Pressing starts the timer from zero and notifies startSpeakTouch; lifting stops it
            // and notifies stopSpeakTouch. A cancelled gesture is handled the same as lifting.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                    speakBtn.setBackgroundResource(R.drawable.cameraplay_speak_stats_1);
                    if (mCallBack != null) {
                        mCallBack.startSpeakTouch();
                    }
                    // Swaps the tip for the animation view and shows the timer while the button is
                    // pressed; the release branch reverses all three.
                    speakTip.setVisibility(View.INVISIBLE);
                    speakAnimaView.setVisibility(View.VISIBLE);
                    timer.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    timer.stop();
                    speakBtn.setBackgroundResource(R.drawable.cameraplay_speak_stats_0);
                    if (mCallBack != null) {
                        mCallBack.stopSpeakTouch();
                    }
                    speakAnimaView.setVisibility(View.GONE);
                    speakTip.setVisibility(View.VISIBLE);
                    timer.setVisibility(View.INVISIBLE);
                    break;
            }
            // Returning false does not consume the event, which leaves it to the button's own
            // touch handling.
            return false;
        }
    }

}
