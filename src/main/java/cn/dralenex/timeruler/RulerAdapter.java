/*
 * Supplies a fixed number of item views, each of whose onDraw paints one ten-minute slice of the
 * ruler: background, recorded spans, ticks and a time label. Item width and tick mode are adapter
 * state set by setZoomAndScaleMode, and the spans come from setVideoTimeSlot; both calls rebind
 * every item. Colours and sizes come from the AttrHelper of the TimeRulerView the adapter is
 * attached to, with built-in fallbacks otherwise. The day shown is taken from the first span in
 * the list, so the list's order decides which day item 72 starts.
 */
package cn.dralenex.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.dralenex.timeruler.bean.ScaleMode;
import cn.dralenex.timeruler.bean.TimeSlot;
import cn.dralenex.timeruler.bean.VideoArea;
import cn.dralenex.timeruler.utils.CUtils;
import cn.dralenex.timeruler.utils.DateUtils;

import java.util.List;
import java.util.Locale;

/**
 * Items of the time ruler. Each item spans ten minutes and is zoom + 320 px wide: items 0-71 are
 * the last 12 hours of the day before, 72-215 the day itself and 216-287 the first 12 hours of
 * the next day. An item draws its ticks (by ScaleMode), the time label at whole hours (or every
 * ten minutes when zoomed in) and the recorded spans of the VideoArea.
 */
class RulerAdapter extends RecyclerView.Adapter<RulerAdapter.ViewHolder> {

    /**
     * 288 items of ten minutes cover 48 hours: one day plus half a day on each side.
     */
    static final int ITEM_COUNT = 288;
    /**
     * Ten minutes in milliseconds (10 × 60 × 1000), the span of one item.
     */
    private static final long ITEM_MILLIS = 600000L;
    /**
     * Twelve hours in milliseconds, the part of the previous day shown before item 72.
     */
    private static final long HALF_DAY = 43200000L;

    private final Context mContext;
    private float mZoom;
    private ScaleMode mScaleMode = ScaleMode.KEY_MINUTE;
    private VideoArea mVideoArea;
    private AttrHelper mAttrHelper;

    RulerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof TimeRulerView) {
            // The attributes are read on attach, so items drawn when the adapter is attached to
            // another kind of RecyclerView use the fallback values in onDraw.
            mAttrHelper = ((TimeRulerView) recyclerView).attrHelper();
        }
    }

    VideoArea getVideoArea() {
        return mVideoArea;
    }

    void setVideoTimeSlot(VideoArea videoArea) {
        this.mVideoArea = videoArea;
        notifyDataSetChanged();
    }

    /**
     * New zoom (the item is zoom + 320 px wide) and tick mode.
     */
    void setZoomAndScaleMode(float zoom, ScaleMode scaleMode) {
        this.mZoom = zoom;
        this.mScaleMode = scaleMode;
        notifyDataSetChanged();
    }

    int itemWidth() {
        // mZoom starts at 0, so items are 320 px wide until setZoomAndScaleMode runs; zoom 80
        // gives 400 px, which in minute mode is 40 px per tick.
        return (int) (mZoom + 320);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemView view = new ItemView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // A recycled view keeps the width it was created with, so it is resized here to follow a
        // later zoom change.
        if (params.width != itemWidth()) {
            params.width = itemWidth();
            holder.itemView.setLayoutParams(params);
        }
        ((ItemView) holder.itemView).bind(position);
    }

    @Override
    public int getItemCount() {
        return ITEM_COUNT;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ItemView extends View {
        private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mAreaPaint = new Paint();
        private int mPosition;

        ItemView(Context context) {
            super(context);
        }

        void bind(int position) {
            mPosition = position;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            int scaleColor = mAttrHelper == null ? 0xFF999999 : mAttrHelper.getScaleColor();
            float scaleWidth = mAttrHelper == null ? CUtils.dip2px(1) : mAttrHelper.getScaleWidth();
            int textColor = mAttrHelper == null ? 0xFF666666 : mAttrHelper.getTextColor();
            float textSize = mAttrHelper == null ? CUtils.sp2px(10) : mAttrHelper.getTextSize();
            if (mAttrHelper != null && mAttrHelper.getRulerBackgroundColor() != 0) {
                canvas.drawColor(mAttrHelper.getRulerBackgroundColor());
            }

            drawVideoArea(canvas, width, height);

            mScalePaint.setColor(scaleColor);
            mScalePaint.setStrokeWidth(scaleWidth);
            mTextPaint.setColor(textColor);
            mTextPaint.setTextSize(textSize);
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            // Minute of the day (0..1439) at the item's left edge.
            int minuteOfDay = (int) (((mPosition * 10L) + 12 * 60) % (24 * 60));
            // For example, item 0 gives (0 + 720) % 1440 = 720, i.e. 12:00, and item 75 gives 1470
            // % 1440 = 30, i.e. 00:30; every sixth item starts a whole hour.
            boolean wholeHour = minuteOfDay % 60 == 0;
            // Ticks per ten-minute item: 60 in seconds mode (10 s apart), 10 in minutes mode (1
            // min apart) and 2 in hours mode (5 min apart).
            int ticks = mScaleMode == ScaleMode.KEY_SECOND ? 60 : (mScaleMode == ScaleMode.KEY_MINUTE ? 10 : 2);
            float step = width / (float) ticks;
            for (int i = 0; i < ticks; i++) {
                float x = i * step;
                float length;
                // Ticks hang down from the top edge. The tick at the item's left edge is a third
                // of the height, except in hours mode off the hour, where it is a quarter so that
                // hours stand out. In seconds mode every sixth tick marks a whole minute and is a
                // fifth high; all other ticks are an eighth.
                if (i == 0) {
                    length = wholeHour || mScaleMode != ScaleMode.KEY_HOUSE ? height / 3f : height / 4f;
                } else if (mScaleMode == ScaleMode.KEY_SECOND && i % 6 == 0) {
                    length = height / 5f;
                } else {
                    length = height / 8f;
                }
                canvas.drawLine(x, 0, x, length, mScalePaint);
            }
            // In hours mode only whole-hour items get a label; in the other modes every item, and
            // so every ten minutes, is labelled.
            boolean label = mScaleMode == ScaleMode.KEY_HOUSE ? wholeHour : true;
            if (label) {
                String text = String.format(Locale.US, "%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
                // The label is centred on the item's left edge, where its time falls, and sits
                // textSize + 2 px below the longest tick.
                canvas.drawText(text, 0, height / 3f + textSize + 2, mTextPaint);
            }
        }

        private void drawVideoArea(Canvas canvas, int width, int height) {
            // Without spans nothing is drawn, and slots.get(0) below is never reached on an empty
            // list.
            if (mVideoArea == null || mVideoArea.getVideoAreas().isEmpty()) {
                return;
            }
            List<TimeSlot> slots = mVideoArea.getVideoAreas();
            // Item 72 is 00:00 of the day the recordings belong to.
            long dayStart = DateUtils.getTodayStart(slots.get(0).getStartTime());
            // The window this item covers: item 72 gives dayStart − 12 h + 72 × 10 min = dayStart,
            // and item 0 starts at noon of the previous day.
            long from = dayStart - HALF_DAY + mPosition * ITEM_MILLIS;
            long to = from + ITEM_MILLIS;
            mAreaPaint.setColor(mAttrHelper == null ? 0x802DBFF1 : mAttrHelper.getVideoAreaColor());
            for (TimeSlot slot : slots) {
                if (!slot.overlaps(from, to)) {
                    continue;
                }
                // Each overlapping span is clipped to the window and scaled to pixels; with width
                // 400, a span starting 150000 ms into the window begins at 150000 × 400 / 600000 =
                // 100 px.
                float left = (Math.max(slot.getStartTime(), from) - from) * width / (float) ITEM_MILLIS;
                float right = (Math.min(slot.getEndTime(), to) - from) * width / (float) ITEM_MILLIS;
                // The rectangle is at least 1 px wide, so a span of a few milliseconds still
                // shows.
                canvas.drawRect(left, 0, Math.max(right, left + 1), height, mAreaPaint);
            }
        }
    }
}
