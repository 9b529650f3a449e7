/*
 * Wraps the Android countdown timer so that a Handler gets a message each time the number of whole
 * intervals left changes, with that count in arg1. When the countdown ends, the Handler gets a
 * TIME_FINISH message. Nothing is sent until startTick binds a handler and starts the timer.
 */
package vstc.CSAIR.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class TimeCountUtils extends CountDownTimer {

    /**
     * Message code sent on finish; hintWhat should differ from it so the handler can tell ticks
     * from the end.
     */
    public static final int TIME_FINISH = -2000;
    private final String TAG = "TimeCountUtils";

    public int hintWhat = -1;//默认为-1，返回给handler使用
    public long tInterval;//时间间隔,毫秒为单位
    private Handler vHandler = null;
    private int tPos = -1;//当前剩余的间隔数

    /**
     * @param millisInFuture    倒计时总时长，毫秒为单位
     * @param countDownInterval 时间间隔，毫秒为单位
     */
    public TimeCountUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole intervals remaining, rounded down: with a 1000 ms interval, 4980 ms left gives 4.
        int _pos = (int) (millisUntilFinished / this.tInterval);

        // Skips the send when the count equals the last one sent, so uneven ticks never repeat a
        // number.
        if (vHandler == null || tPos == _pos) return;

        tPos = _pos;
        Message mhs = new Message();
        mhs.what = hintWhat;
        mhs.arg1 = tPos;
        vHandler.sendMessage(mhs);
    }

    @Override
    public void onFinish() {
        if (vHandler != null) {
            vHandler.sendEmptyMessage(TIME_FINISH);
        }
    }

    //更新发送事件
    public void startTick(Handler eventHandler, int hintWhats) {
        // A null handler leaves the timer unstarted.
        if (eventHandler == null) return;
        this.hintWhat = hintWhats;
        this.vHandler = eventHandler;
        this.start();
    }


}
