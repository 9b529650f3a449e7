/*
 * Gives each list item a top offset that either separates sections or holds a thin divider, and
 * paints that divider. getItemOffsets reserves the space and onDraw fills it; both ask the same
 * GroupInfoCallback about the adapter position, so the callback must answer the same way in both
 * passes. An item with no adapter position or no GroupInfo keeps the zero offset the base class
 * sets and gets no divider.
 */
package cn.dralenex.cloudstorage.feature.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Section spacing for a vertical list: a gap before the first item of each section and a thin
 * line between items of the same section. The sections come from the callback.
 */
public class StickySectionDecoration extends RecyclerView.ItemDecoration {

    private final GroupInfoCallback mCallback;
    private final int mSectionGap;
    private final int mDividerHeight;
    private final Paint mDividerPaint = new Paint();

    public StickySectionDecoration(Context context, GroupInfoCallback callback) {
        this.mCallback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp rounded to the nearest pixel, e.g. density 2.75 gives 22 + 0.5 = 22.5, truncated to
        // 22 px.
        this.mSectionGap = (int) (8 * density + 0.5f);
        // Half a dp truncated, but never below 1 px, so at density 1 (0.5 truncates to 0) the
        // divider still shows.
        this.mDividerHeight = Math.max(1, (int) (0.5f * density));
        mDividerPaint.setColor(0x1F000000);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (mCallback == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        GroupInfo groupInfo = mCallback.getGroupInfo(position);
        if (groupInfo == null) {
            return;
        }
        // The first item of a section gets the larger gap and every other item gets exactly the
        // divider height, which is the strip onDraw paints.
        outRect.top = groupInfo.isFirstViewInGroup() ? mSectionGap : mDividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mCallback == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            GroupInfo groupInfo = mCallback.getGroupInfo(position);
            if (groupInfo == null || groupInfo.isFirstViewInGroup()) {
                continue;
            }
            // The divider fills the offset strip right above the child, from its top minus the
            // divider height up to its top, across the width inside the list's padding.
            int bottom = child.getTop();
            c.drawRect(left, bottom - mDividerHeight, right, bottom, mDividerPaint);
        }
    }

    public interface GroupInfoCallback {
        GroupInfo getGroupInfo(int position);
    }
}
