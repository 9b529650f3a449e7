package vstc.CSAIR.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A repeating timer that sends a message to a Handler on every tick: first after delay ms, then
 * every period ms, until closed or until it has fired the trigger limit's number of times (-1:
 * no limit).
 */
public class TimerUtils {

    private final Handler handler;
    private Timer timer;
    private int triggerLimit = -1;
    private int delay;
    private int period;
    private int notifyWhat;

    public TimerUtils(Handler handler) {
        this.handler = handler;
    }

    public void setTriggerLimit(int triggerLimit) {
        this.triggerLimit = triggerLimit;
    }

    public void setTime(int delay, int period) {
        this.delay = delay;
        this.period = period;
    }

    public void setNotifyWhat(int notifyWhat) {
        this.notifyWhat = notifyWhat;
    }

    public synchronized void startTimer() {
        closeTimer();
        final int what = notifyWhat;
        final int limit = triggerLimit;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            private int count;

            @Override
            public void run() {
                handler.sendEmptyMessage(what);
                count++;
                if (limit >= 0 && count >= limit) {
                    cancel();
                }
            }
        }, delay, period);
    }

    public synchronized void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
