/*
 * Builds a row of equal-width text tabs, ties them to a ViewPager and draws a sliding line under
 * the current page. setTabItemTitles creates the tabs; setViewPager then stores colours, icons and
 * line drawables, hooks a page listener and highlights the start tab. A tab click moves the pager,
 * the pager's scroll callbacks move the line, and its selection callback recolours the tabs. Every
 * pager callback is also forwarded to the optional PageChangeListener. Tabs should exist before
 * setViewPager, because the start position is checked against the child count and highlighting
 * walks the existing children.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The tab strip over a ViewPager of devices: one tab per page (icon over title), tapping a tab
 * shows its page, and a line drawable under the selected tab follows the pages as they slide. The
 * selected tab shows its "on" icon and colour, the others their "off" icon and colour.
 */
public class MyViewPagerIndicator extends RadioGroup {

    /**
     * Lets the owner follow the pager's events without registering its own listener on the pager;
     * each callback is forwarded as it arrives.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private ViewPager viewPager;
    private PageChangeListener pageChangeListener;
    private int normalColor;
    private int selectedColor;
    private int[] normalImages;
    private int[] selectedImages;
    private Drawable normalLine;
    private Drawable selectedLine;
    /**
     * current plus scrollOffset is the line's position measured in tabs; e.g. 1 and 0.4 put it 40%
     * of the way from tab 1 to tab 2.
     */
    private int current;
    private float scrollOffset;
    /**
     * Line thickness, 2 dp converted to pixels once.
     */
    private final int lineHeight;

    public MyViewPagerIndicator(Context context) {
        this(context, null);
    }

    public MyViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Makes one tab per title, each with its icon over the title.
     */
    public void setTabItemTitles(List<String> titles, int[] images) {
        // Old tabs are removed first, so calling again replaces the whole set; a null list leaves
        // no tabs.
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            // A final copy for the click listener, which moves the pager to this tab's page.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            // A missing or zero icon entry gives a text-only tab; text colour and the state icons
            // come later from highlight.
            if (images != null && i < images.length && images[i] != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, images[i], 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Puts the line under tab position before the pager is attached.
     */
    public void initTriangle(int position) {
        // Only moves the line; tab colours and icons are left as they are.
        current = position;
        scrollOffset = 0;
        invalidate();
    }

    public void setViewPager(ViewPager pager, int position, int normalColor, int selectedColor,
                             int[] normalImages, Drawable normalLine, int[] selectedImages, Drawable selectedLine) {
        this.viewPager = pager;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.normalImages = normalImages;
        this.selectedImages = selectedImages;
        this.normalLine = normalLine;
        this.selectedLine = selectedLine;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                // pos is the page on the left of the slide and positionOffset the fraction moved,
                // so the line tracks the finger continuously.
                current = pos;
                scrollOffset = positionOffset;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(pos, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                // Tabs are recoloured when the pager selects a new page; the line's position comes
                // from the scroll callback instead.
                highlight(pos);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // The pager is only moved for a position that has a tab, but current and the highlight
        // still take the given value, so an out-of-range value leaves every tab in its normal
        // state.
        if (position >= 0 && position < getChildCount()) {
            pager.setCurrentItem(position);
        }
        current = position;
        highlight(position);
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView tab = (TextView) child;
            boolean selected = i == position;
            tab.setTextColor(selected ? selectedColor : normalColor);
            int[] icons = selected ? selectedImages : normalImages;
            // With no icon for this state, the tab keeps whatever icon it had before.
            if (icons != null && i < icons.length && icons[i] != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Integer division: e.g. 300 pixels and 3 tabs give 100 pixels per tab, and any remainder
        // is left at the right edge.
        int tabWidth = getWidth() / count;
        // A separate normal line is drawn as a full-width track under all tabs; when both fields
        // hold the same drawable, only the moving part is drawn.
        if (normalLine != null && normalLine != selectedLine) {
            normalLine.setBounds(0, getHeight() - lineHeight, getWidth(), getHeight());
            normalLine.draw(canvas);
        }
        Drawable line = selectedLine != null ? selectedLine : normalLine;
        if (line != null) {
            // The line starts (current + scrollOffset) tab widths in and spans one tab, e.g. (1 +
            // 0.4) * 100 = 140.
            int left = (int) ((current + scrollOffset) * tabWidth);
            line.setBounds(left, getHeight() - lineHeight, left + tabWidth, getHeight());
            line.draw(canvas);
        }
    }
}
