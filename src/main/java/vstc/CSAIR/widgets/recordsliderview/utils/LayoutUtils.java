/*
 * Sets a view's size in pixels by replacing its LayoutParams with a fresh instance of the class
 * its parent expects, chosen by matching text in the parent's class name.
 */
package vstc.CSAIR.widgets.recordsliderview.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

public class LayoutUtils {

    public static void setLayout(View v, int width, int height) {
        // The view must already have a parent, or this throws. Matching is by substring, and a
        // TableLayout's name lacks "LinearLayout", so it reaches its own branch. Fresh params drop
        // any margins, weight or rules from XML, and an unmatched parent keeps its old params.
        if (v.getParent().getClass().getName().contains("LinearLayout")) {
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(width, height);
            v.setLayoutParams(mParams);
        } else if (v.getParent().getClass().getName().contains("RelativeLayout")) {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width, height);
            v.setLayoutParams(mParams);
        } else if (v.getParent().getClass().getName().contains("FrameLayout")) {
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(width, height);
            v.setLayoutParams(mParams);

        } else if (v.getParent().getClass().getName().contains("AbsoluteLayout")) {
            // AbsoluteLayout 不处理

        } else if (v.getParent().getClass().getName().contains("TableLayout")) {

            TableLayout.LayoutParams mParams = new TableLayout.LayoutParams(width, height);
            v.setLayoutParams(mParams);

        }

    }
}
