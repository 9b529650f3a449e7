/*
 * Steps an ImageView through numbered curtain drawables every 500 ms, going forward while opening
 * and backward while closing. Every public method goes through setAnimTimer. That method lazily
 * creates one TimerUtils wired to vHandler, then either stops it or restarts it with a tick count
 * from getLimit. vHandler moves animPos only on TIMER_CALL messages. animPos and isOpenCur outlive
 * each run, so a pause followed by an open or close continues from the current frame.
 */
package vstc.CSAIR.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import vstc.CSAIR.utils.TimerUtils;

public class CurtaionAnimControl {
	private ImageView animIgView = null;
	private Context mContext;
	private TimerUtils animTimerUitls;
	private final int TIMER_CALL = -10102;//定时器触发
	private int animPos = 0;//动画播放的位置
	private int animCount = 15;//动画总的数量
	private boolean isOpenCur = false;//当前是否打开窗帘动画
	private Handler vHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TIMER_CALL) {
				// Closing steps down before drawing and opening steps up after, so a close from
				// animPos 15 first shows curtain14, while an open from 0 first shows curtain0.
				if (!isOpenCur) {
					animPos--;
				}
				try {
					int resId = mContext.getResources().getIdentifier("curtain" + animPos, "drawable", mContext.getPackageName());
					animIgView.setImageResource(resId);
				} catch (Exception e) {
				}
				if (isOpenCur) {
					animPos++;
				}
			}
		}
	};

	public CurtaionAnimControl(ImageView view) {
		animIgView = view;
		mContext = animIgView.getContext();
	}

	public void pauseAnim() {
		setAnimTimer(false, false);
	}

	public void openCurtain() {
		setAnimTimer(true, true);
	}

	public void closeCurtain() {
		setAnimTimer(true, false);
	}

	public void openCurtainReset() {
		animPos = 0;
		setAnimTimer(true, true);
	}

	public void closeCurtainReset() {
		animPos = animCount;
		setAnimTimer(true, false);
	}

	//获取剩余次数
	private int getLimit(boolean bol) {
		// Records the direction as a side effect, which vHandler reads on later ticks.
		isOpenCur = bol;
		if (isOpenCur) {
			// Opening counts from animPos up to animCount and closing from animPos down to 0, e.g.
			// opening at animPos 5 gives 10 ticks; a zero remainder falls back to a full run of animCount.
			return animCount - animPos != 0 ? animCount - animPos : animCount;
		} else {
			return animPos != 0 ? animPos : animCount;
		}
	}

	private void setAnimTimer(boolean open, boolean bol) {
		if (animTimerUitls == null) {
			animTimerUitls = new TimerUtils(vHandler);
		}
		if (open) {
			animTimerUitls.closeTimer();
			animTimerUitls.setTriggerLimit(getLimit(bol));
			animTimerUitls.setTime(0, 500);
			animTimerUitls.setNotifyWhat(TIMER_CALL);
			animTimerUitls.startTimer();
		} else {
			animTimerUitls.closeTimer();
		}
	}
}
