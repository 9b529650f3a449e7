/*
 * Draws a circular progress ring: a full grey circle as the track and, over it, a white arc whose
 * sweep is progress as a share of max, starting at the top and running clockwise. setProgress
 * clamps the value and schedules a redraw through postInvalidate, so it may be called off the UI
 * thread. The colour and width setters take effect only at the next draw.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 * 
 */
public class PlayProgressBar extends View {
	private int max = 100;
	private int progress;

	private Paint paint = new Paint();
	private int rColor = Color.rgb(0x88, 0x88, 0x88);
	private int rProgressColor = Color.rgb(255, 255, 255);
	private float rWidth = 3;

	public PlayProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayProgressBar(Context context) {
		this(context, null);
	}

	public PlayProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centre x and y both come from the width. The radius is pulled in by half the stroke so
		// the stroke stays inside the view, e.g. width 100 and stroke 3 give centre 50 and radius
		// (int) 48.5 = 48.
		int centre = getWidth() / 2;
		int radius = (int) (centre - rWidth / 2f);
		/**
		 * 画笔
		 */
		paint.setColor(rColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(rWidth);
		paint.setAntiAlias(true); // 消除锯齿

		/**
		 * 画灰色背景
		 */
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		paint.setStrokeWidth(rWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(rProgressColor);
		paint.setAntiAlias(true); // 消除锯齿

		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);

		// 270 degrees is the top of the circle. The sweep uses integer arithmetic, e.g. progress
		// 25 of 100 gives 90 degrees and progress 1 of 3 gives 120.
		canvas.drawArc(oval, 270, progress * 360 / max, false, paint); // 画出进度圆弧

	}

	/**
	 * 获取最大进度条
	 * 
	 * @return
	 */
	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置最大进度条
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// Negative maximums are rejected, and lowering max does not clamp the current progress.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取当前进度
	 * 
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		// Negative values throw. Values above max are cut to max, so setProgress(150) with max 100
		// stores 100.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	/*
	 * 获取进度条颜色
	 */
	public int getRColor() {
		return rColor;
	}

	/*
	 * 设置进度条颜色
	 */
	public void setRColor(int color) {
		this.rColor = color;
	}

	public int getRProgressColor() {
		return rProgressColor;
	}

	public void setRProgressColor(int color) {
		this.rProgressColor = color;
	}

	public float getRoundWidth() {
		return rWidth;
	}

	public void setRoundWidth(float rWidth) {
		this.rWidth = rWidth;
	}
}
