/*
 * Draws text wrapped to a fixed pixel width by measuring each character with its own Paint, set up
 * from custom XML attributes. onDraw splits the text into lines and draws them, and onMeasure
 * repeats the same wrap in initHeight to size the view when the parent leaves height unspecified.
 * Both wrap loops must break lines the same way, or the measured height will not match the drawn
 * text. The wrap width and computed height live in static fields shared by every instance.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Vector;

import vstc.CSAIR.client.R;

public class CYTextView extends TextView {
	/**
	 * Static, so the last instance measured or drawn overwrites the value for all instances.
	 */
	public static int m_iTextHeight = 0;
	public static int m_iTextWidth = 0;

	private Paint mPaint = null;
	private String mText = "";
	private float mLineSpace = 0;

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CYTextView);

		// Defaults when an attribute is missing: width 320, text size 24, colour 0xAA000000, line
		// spacing 15.
		int btWidth = a.getInt(R.styleable.CYTextView_textwidth_Cy, 320);
		float txtSiz = a.getDimension(R.styleable.CYTextView_textsize_Cy, 24);
		int txtColor = a.getColor(R.styleable.CYTextView_textcolor_Cy,
				0xAA000000);
		float txtlineSpace = a.getDimension(
				R.styleable.CYTextView_linespace_Cy, 15);
		int txtFont = a.getColor(R.styleable.CYTextView_txtfont_Cy, 0);

		a.recycle();

		m_iTextWidth = btWidth;
		mLineSpace = txtlineSpace;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(txtColor);
		mPaint.setTextSize(txtSiz);

		// Font index 0 to 3 picks default, sans serif, serif or monospace; any other value gives
		// the default.
		switch (txtFont) {
		case 0:
			this.mPaint.setTypeface(Typeface.DEFAULT);
			break;
		case 1:
			this.mPaint.setTypeface(Typeface.SANS_SERIF);
			break;
		case 2:
			this.mPaint.setTypeface(Typeface.SERIF);
			break;
		case 3:
			this.mPaint.setTypeface(Typeface.MONOSPACE);
			break;
		default:
			this.mPaint.setTypeface(Typeface.DEFAULT);
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Vector line = new Vector();
		int iLength = 0, h = 0, w = 0;

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Line pitch is glyph height from top to descent, rounded up, plus the line spacing; e.g.
		// 28.3 and 15 give 29 + 15 = 44 px.
		h = (int) Math.ceil(fm.descent - fm.top) + (int) mLineSpace;

		int k = 0;
		for (int i = 0; i < mText.length(); i++) {
			char c = mText.charAt(i);
			float[] widths = new float[1];
			String s = String.valueOf(c);
			mPaint.getTextWidths(s, widths);
			// A newline ends the line without including itself, and the next line starts after it.
			if (c == '\n') {
				k++;
				line.addElement(mText.substring(iLength, i));
				iLength = i + 1;
				w = 0;
			} else {
				w += (int) Math.ceil(widths[0]);

				// Overflow ends the line before this character; i-- makes the loop measure it
				// again as the first character of the next line.
				if (w > m_iTextWidth) {
					k++;
					line.addElement(mText.substring(iLength, i));
					iLength = i;
					i--;
					w = 0;
				} else {
					// The last character flushes the rest as a final line; text ending in a
					// newline adds no empty line.
					if (i == mText.length() - 1) {
						k++;
						line.addElement(mText.substring(iLength,
								mText.length()));
					}
				}
			}
		}

		// For example 3 lines at a 44 px pitch give 134.
		m_iTextHeight = h * k + 2;
		w = 2;
		// Drawing starts at x 2 with the first baseline 30 px from the top.
		h = 30;
		for (int i = 0; i < k; i++) {
			String str = (String) line.elementAt(i);
			canvas.drawText(str, w, h, mPaint);
			h += (int) Math.ceil(fm.descent - fm.top) + (int) mLineSpace;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 500;

		initHeight();
		result = m_iTextHeight;

		// The text height is used only in UNSPECIFIED mode; AT_MOST and EXACTLY both take the
		// parent's size.
		if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	private void initHeight() {
		Paint mPaint = this.mPaint;
		String mText = this.mText;

		m_iTextHeight = 0;
		int h = 0;
		int n = 0, w = 0;

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		h = (int) Math.ceil(fm.descent - fm.top) + (int) mLineSpace;

		for (int i = 0; i < mText.length(); i++) {
			char c = mText.charAt(i);
			float[] widths = new float[1];
			String s = String.valueOf(c);
			mPaint.getTextWidths(s, widths);
			if (c == '\n') {
				n++;
				w = 0;
			} else {
				w += (int) Math.ceil(widths[0]);

				if (w > m_iTextWidth) {
					n++;
					w = 0;
					i--;

				} else {
					if (i == mText.length() - 1) {
						n++;
					}
				}
			}
		}
		m_iTextHeight = h * n + 2;
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// 500 px is the width used in UNSPECIFIED mode.
		int result = 500;
		if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}

		return result;
	}

	/**
	 * Only stores the text; it is wrapped on the next onDraw and onMeasure.
	 */
	public void SetText(String str) {
		mText = str;
	}

}
