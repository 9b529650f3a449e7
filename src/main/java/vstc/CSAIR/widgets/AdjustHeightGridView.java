/*
 * Makes a GridView measure itself as tall as all its rows rather than as a scrollable window, by
 * swapping the height spec passed to onMeasure.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AdjustHeightGridView extends GridView {

	public AdjustHeightGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AdjustHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustHeightGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid take its full content height so it shows all rows
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		
		// Integer.MAX_VALUE >> 2 (536870911) fits within the 30 size bits a MeasureSpec keeps
		// beside its mode bits, so AT_MOST acts as a near-unbounded cap.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
