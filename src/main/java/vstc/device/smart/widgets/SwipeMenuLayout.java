/*
 * Builds the row from two children of a FrameLayout: the menu strip is added in the constructor
 * and the content view later, so the content draws over the strip and hides it until slid aside.
 * SwipeMenuListView's adapter gives each layout its content view, a freshly built menu and its
 * list position, then drives setOffset from drags. The offset range follows the current menu,
 * because the menu width is the sum of its item widths. A tap on a button goes back to the list
 * through OnItemClick, carrying the layout, the menu and the button's index.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's row view on top of the row's menu buttons, which
 * sit at the right end. The row view slides left by up to the menu's width to uncover them.
 */
class SwipeMenuLayout extends FrameLayout {

    interface OnItemClick {
        void onMenuClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private View contentView;
    private final LinearLayout menuView;
    private SwipeMenu menu;
    private int position;
    /**
     * Pixels the content is slid left, held by setOffset between 0 and getMenuWidth().
     */
    private int offset;
    private final OnItemClick clickListener;

    SwipeMenuLayout(Context context, OnItemClick clickListener) {
        super(context);
        this.clickListener = clickListener;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity END pins the strip to the right edge, and WRAP_CONTENT makes its width the sum
        // of the button widths, so a full slide uncovers exactly the buttons.
        addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    void setContentView(View view) {
        // When a recycled row gets back the same view from the adapter, it is left in place rather
        // than removed and added again.
        if (contentView == view) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // A view may have only one parent, and addView throws if it already has one, so the view
        // is detached from any other parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    View getContentView() {
        return contentView;
    }

    void setMenu(SwipeMenu menu) {
        this.menu = menu;
        // Buttons are rebuilt on every call, so each button's index is its place in the current
        // menu's item list.
        menuView.removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            menuView.addView(buttonFor(items.get(i), i),
                    new LinearLayout.LayoutParams(items.get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private View buttonFor(SwipeMenuItem item, final int index) {
        LinearLayout button = new LinearLayout(getContext());
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER);
        if (item.getBackground() != null) {
            button.setBackground(item.getBackground());
        }
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            button.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextColor(item.getTitleColor());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            title.setGravity(Gravity.CENTER);
            button.addView(title);
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The menu field is read at tap time, so the report names the menu set most
                    // recently.
                    clickListener.onMenuClick(SwipeMenuLayout.this, menu, index);
                }
            }
        });
        return button;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getPosition() {
        return position;
    }

    int getMenuWidth() {
        // For example, items 120 and 80 px wide give 200; with no menu or no items the width is 0,
        // so setOffset pins the row shut.
        int w = 0;
        if (menu != null) {
            for (SwipeMenuItem item : menu.getMenuItems()) {
                w += item.getWidth();
            }
        }
        return w;
    }

    /** Slides the row view: 0 closed, getMenuWidth() fully open. */
    void setOffset(int offset) {
        // With a 200 px menu, 250 becomes 200 and -30 becomes 0; the negative translation moves
        // the content to the left.
        this.offset = Math.max(0, Math.min(getMenuWidth(), offset));
        if (contentView != null) {
            contentView.setTranslationX(-this.offset);
        }
    }

    int getOffset() {
        return offset;
    }

    boolean isOpen() {
        return offset > 0;
    }

    void open() {
        setOffset(getMenuWidth());
    }

    void close() {
        setOffset(0);
    }
}
