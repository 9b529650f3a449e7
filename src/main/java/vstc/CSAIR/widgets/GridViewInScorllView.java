/*
 * GridView that measures itself to the full height of its content, so it can sit inside a
 * ScrollView showing every row.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScorllView extends GridView {

    public GridViewInScorllView(Context context,
                                AttributeSet attrs) {

        super(context, attrs);
    }

    public GridViewInScorllView(Context context) {
        super(context);
    }

    public GridViewInScorllView(Context context,
                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 让GridView按全部内容高度展开，以便嵌入ScrollView
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
