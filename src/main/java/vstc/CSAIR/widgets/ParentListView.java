/*
 * ListView that, whatever height its parent offers, measures itself tall enough to show every row
 * instead of a scrolling viewport.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ParentListView extends ListView {

	public ParentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParentListView(Context context) {
		super(context);
	}

	public ParentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits a MeasureSpec leaves for
	 * size, because its top two bits hold the mode.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使列表完整展开
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
