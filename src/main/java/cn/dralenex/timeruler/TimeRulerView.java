/*
 * A horizontally scrolling time ruler: a RecyclerView whose items each span ten minutes at (zoom +
 * 320) pixels, with a fixed center line marking currentTimeMillis. Programmatic moves go through
 * setCurrentTimeMillis and updateCentreLinePosition, which turn the left-edge time into an adapter
 * position and pixel offset. User scrolls go the other way in onScrolled, which turns the first
 * visible item's position and left edge back into a timestamp; isAutoScroll makes one programmatic
 * scroll callback be skipped. A touch listener handles two-finger pinches, which step zoom and
 * ScaleMode through onZooming and push both to RulerAdapter, and drags on the edges of an optional
 * time-selection box that draw() paints over the children. Listeners hear about move start,
 * progress and finish, crossing into the previous or next day, zoom limits and the selected
 * interval.
 */
package cn.dralenex.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.dralenex.timeruler.bean.OnTimeBarMoveListener;
import cn.dralenex.timeruler.bean.OnTimeBarScaleListener;
import cn.dralenex.timeruler.bean.OnTimeSelectedListener;
import cn.dralenex.timeruler.bean.ScaleMode;
import cn.dralenex.timeruler.bean.VideoArea;
import cn.dralenex.timeruler.utils.CUtils;
import cn.dralenex.timeruler.utils.DateUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Position 72 is the start of the anchor day and 216 its end, 144 ten-minute items apart;
 * positions below 72 cover the preceding 12 hours.
 */
public class TimeRulerView extends RecyclerView {
    /**
     * Subtracted in onScrolled because pixel distance is measured from position 0, which lies 72
     * items (12 hours) before the day's start.
     */
    private static final int HALF_DAY = 43200000;  //12小时的毫秒数

    private int mScreenWidth = 0;                                                   //屏幕宽度
    private int mScreenHeight = 0;                                                  //屏幕高度
    private RulerAdapter adapter;
    private MyLinearLayoutManager manager;
    private int firstVisableItemPosition = 0;//第一个可见的item

    private Paint centerLinePaint = new Paint();//中心线的画笔
    private Paint selectAreaPaint = new Paint();//时间选择器的画笔
    private float selectTimeUPDownBorderWidth = CUtils.dip2px(1.0F);//时间选择的上下边框的高度
    private Paint selectVideoAreaPaint = new Paint();//视频时间选择区域
    private OnTimeBarMoveListener onTimeBarMoveListener;
    private OnTimeBarScaleListener onTimeBarScaleListener;
    private OnTimeSelectedListener onTimeSelectedListener;

    /* ------------------- START 状态 ------------ */
    private float mScale;                               //缩放比例
    /**
     * When true, the next onScrolled callback only clears the flag, so a scroll the view made
     * itself does not overwrite currentTimeMillis; the IDLE state and openMove set it before their
     * own programmatic moves.
     */
    private boolean isAutoScroll = true;                //是否在自动滚动
    private boolean isShowSelectTimeArea;               //是否显示时间选择区域
    private ScaleMode scaleMode = ScaleMode.KEY_MINUTE; //缩放的刻度  默认分钟刻度
    private long currentTimeMillis;                     //中心点的时间戳
    private long leftTime;                              //最左侧可见的时间戳
    /**
     * Set together with currentTimeMillis in setCurrentTimeMillis; getTodayStart/getTodayEnd of
     * this value define the day that positions 72–216 and all day bounds are measured against.
     */
    private long startTimeMillis;                       //任何时间戳的起始时间
    private long selectTimeMin = 60000L;           //时间选择器可拖动的最小时长 默认1分钟
    private long selectTimeMax = 600000L;          //时间选择器可拖动的最大时长 默认10分钟
    /**
     * Center time captured before a rescale (at the second finger down, or in showSelectTimeArea)
     * so onZooming can re-center on it after each step.
     */
    private long lastTimeMillis;
    private float zoomOffset = 20;                           //缩放的偏移量
    private float minZoom = -290;                            //最小缩放值
    private float maxZoom = 1760;                            //最大缩放值
    /**
     * Item width in pixels is zoom + 320, so pixels per millisecond is (zoom + 320) / 600000; at
     * zoom 0 ten minutes span 320 px, at minZoom 30 px and at maxZoom 2080 px.
     */
    private float zoom;                                      //当前缩放值
    /**
     * Milliseconds covered by half the screen width at the current zoom; e.g. 1080 px wide at zoom
     * 0 gives 540 / (320 / 600000) = 1,012,500 ms.
     */
    private int centerPointDuration;
    /**
     * A value of 0 turns that bound off in the clamping done when scrolling settles.
     */
    private long timeRangeStartMillis;                            //时间范围的开始时间戳
    private long timeRangeEndMillis;                              //时间范围的结束时间戳

    /**
     * -1 means not yet placed; drawSelectTimeArea treats any value below 1 as unset and centers a
     * five-minute box, and getSelectStartTime/getSelectEndTime fall back to 2.5 minutes either
     * side of the center.
     */
    private float selectTimeAreaDistanceLeft = -1;//时间选择器的左侧边界的X坐标
    private float selectTimeAreaDistanceRight = -1;//时间选择器的右侧边界的X坐标
    /**
     * Box width recorded when a drag starts (or at the first revision while it is 0), so
     * reviseSelectTimeArea can keep this width when it pins one edge to a day bound.
     */
    private float selectTimeTotalX;//时间选择器的整体框的距离
    /**
     * Set at ACTION_DOWN; while true, reviseSelectTimeArea does not move the opposite edge when it
     * pins one edge to a day bound.
     */
    boolean isTouchSelectArea;                 //是否手按住了时间选择器区域 用来移动的时候用
    /* ------------------- END 状态 -------------- */

    /* ------------------- START 缩放要用到的量 ------------ */
    private boolean isDouble;               //是否正在多点触摸
    /**
     * Reset to the current spacing at each second finger down and updated after every applied
     * step, so each step compares against the last applied spacing rather than the first one.
     */
    private float beforeLength;             //两只手指之前的距离
    private float afterLenght;              //两只手指之后的距离
    /* ------------------- END 缩放要用到的量 -------------- */


    private Timer moveTimer;

    private AttrHelper attrHelper;
    AttrHelper attrHelper() { return attrHelper;}

    /**
     * Skipped in the layout editor preview (isInEditMode), so attrHelper, the layout manager and
     * the adapter stay null there; clipping is turned off so the children may draw outside the
     * padding.
     */
    public TimeRulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            attrHelper = new AttrHelper(context, attrs);
            setClipChildren(false);
            setClipToPadding(false);
            init(context);
        }
    }

    /**
     * Toggles whether the layout manager accepts horizontal scrolling; the pinch handler turns it
     * off at the second finger down and back on 100 ms after the last finger lifts.
     */
    public void setIsCanScrollBar(boolean iscan) {
        if (manager != null) {
            manager.setIscanScrollHorizontally(iscan);
        }
    }

    /**
     * Order matters: the paints need attrHelper from the constructor, and the layout manager and
     * adapter must exist before setCurrentTimeMillis at the end scrolls to the current time.
     */
    private void init(final Context context) {
        initPaint();

        manager = new MyLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);

        adapter = new RulerAdapter(context);
        setAdapter(adapter);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //最大的X坐标
        mScreenWidth = dm.widthPixels;
        //最大的Y坐标
        mScreenHeight = dm.heightPixels;

        //计算屏幕中心点代表的duration = 屏幕宽度的一半 / ((zoom + 320)/10分钟)
        centerPointDuration = (int) ((mScreenWidth / 2f) / ((zoom + 320.0) / 600000.0));

        // Converts user scrolling back into the center time and reports it; scrolls the view made
        // itself are filtered out by isAutoScroll.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //自动滚动引起的回调只复位标志
                if (isAutoScroll) {
                    isAutoScroll = false;
                    return;
                }
                // Null when no view is laid out, and then the time is left unchanged. Example:
                // position 72 with its left edge at 0 at zoom 0 gives x = 72 · 320 = 23040 px =
                // 43,200,000 ms, which HALF_DAY cancels, so the center reads day start +
                // centerPointDuration.
                View firstVisableItem = manager.findViewByPosition(manager.findFirstVisibleItemPosition());//获取第一个可见的视图
                if (firstVisableItem == null) {
                    return;
                }
                //第一个可见的item的下标
                firstVisableItemPosition = manager.findFirstVisibleItemPosition();
                //计算当前左侧第一个可见的View的x轴距离 = 第一个可见item的下标 * 每10分钟的距离
                int x = (int) (Math.abs(firstVisableItem.getLeft()) + firstVisableItemPosition * (zoom + 320));
                //因为每个item代表的是10分钟，所以x距离/((zoom + 320) / 10分钟) = 当前下标的时间戳(+当前剩余不够一个10分钟的时间戳)
                currentTimeMillis = (long) (DateUtils.getTodayStart(startTimeMillis) + x / ((zoom + 320.0) / 600000.0) + centerPointDuration) - HALF_DAY;

                // In select mode the time is still tracked, but no move events are sent.
                if (isShowSelectTimeArea) {
                    return;
                }

                if (onTimeBarMoveListener != null) {
                    boolean moveByHand = getScrollState() == SCROLL_STATE_DRAGGING;//手动滑动
                    // The second argument is true when dx > 0, that is, when the content scrolls
                    // toward later times.
                    onTimeBarMoveListener.onBarMoving(moveByHand, dx > 0, currentTimeMillis);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //用户开始手动滑动，停止自动移动
                if (newState == SCROLL_STATE_DRAGGING) {
                    // Dragging cancels the one-second timer; in select mode the box width is
                    // frozen for reviseSelectTimeArea, otherwise listeners get onBarMoveStart.
                    closeMove();
                    if (isShowSelectTimeArea) {
                        //用户开始滑动的时候计算时间选择区域的宽度
                        selectTimeTotalX = Math.abs(selectTimeAreaDistanceRight - selectTimeAreaDistanceLeft);
                    } else {
                        //在可滑动区间的开始滑动
                        if (onTimeBarMoveListener != null) {
                            onTimeBarMoveListener.onBarMoveStart(currentTimeMillis);
                        }
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    // Marks the next onScrolled as programmatic, because the branches below may
                    // call setCurrentTimeMillis, and its scroll must not recompute the time.
                    isAutoScroll = true;
                    // With the selector shown, the center is clamped to the anchor day and no
                    // finish event is sent.
                    if (isShowSelectTimeArea) {
                        //判断是否超出了左右边界了 ，超出了直接等于左右边界
                        //在今天的开始之前
                        if (currentTimeMillis < DateUtils.getTodayStart(startTimeMillis)) {
                            setCurrentTimeMillis(DateUtils.getTodayStart(startTimeMillis));
                        } else if (currentTimeMillis > DateUtils.getTodayEnd(startTimeMillis)) {
                            //在今天的结束之后
                            setCurrentTimeMillis(DateUtils.getTodayEnd(startTimeMillis));
                        }
                        return;
                    } else if (timeRangeStartMillis > 0 && currentTimeMillis < timeRangeStartMillis) {
                        //如果设置了起始时间并且滑动的中心点时间小于范围的起始时间就强制让其等于起始时间
                        setCurrentTimeMillis(timeRangeStartMillis);

                        if (onTimeBarMoveListener != null) {
                            onTimeBarMoveListener.onBarMoveFinish(timeRangeStartMillis);
                        }
                        return;
                    } else if (timeRangeEndMillis > 0 && currentTimeMillis > timeRangeEndMillis) {
                        //如果设置了终止时间并且滑动的中心点时间大于范围的终止时间就强制让其等于终止时间
                        setCurrentTimeMillis(timeRangeEndMillis);
                        if (onTimeBarMoveListener != null) {
                            onTimeBarMoveListener.onBarMoveFinish(timeRangeEndMillis);
                        }
                        return;
                    }

                    // Inside any range bounds but beyond the anchor day: setCurrentTimeMillis
                    // re-anchors startTimeMillis to the new day, then the listener hears the
                    // finish followed by the day change.
                    if (currentTimeMillis < DateUtils.getTodayStart(startTimeMillis)) {
                        //在今天开始之前，停顿在当前时间并通知切换到前一天
                        setCurrentTimeMillis(currentTimeMillis);
                        if (onTimeBarMoveListener != null) {
                            onTimeBarMoveListener.onBarMoveFinish(currentTimeMillis);
                        }
                        if (onTimeBarMoveListener != null) {
                            onTimeBarMoveListener.onMoveToLastDay(currentTimeMillis);
                        }
                    } else if (currentTimeMillis > DateUtils.getTodayEnd(startTimeMillis)) {
                        //在今天结束之后，停顿在当前时间并通知切换到后一天
                        setCurrentTimeMillis(currentTimeMillis);
                        if (onTimeBarMoveListener != null) {
                            onTimeBarMoveListener.onBarMoveFinish(currentTimeMillis);
                        }
                        if (onTimeBarMoveListener != null) {
                            onTimeBarMoveListener.onMoveToNextDay(currentTimeMillis);
                        }
                    } else {
                        //直接正好停顿在当前时间
                        if (onTimeBarMoveListener != null) {
                            onTimeBarMoveListener.onBarMoveFinish(currentTimeMillis);
                        }
                    }
                } else {
                    // SETTLING, as during a fling, also stops the timer.
                    closeMove();
                }
            }
        });

        // Only selector drags and the second finger down return true and consume the event; pinch
        // moves return false and reach RecyclerView, but scrolling is disabled by then.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDouble = false;
                    // The hit area reaches two stroke widths past each edge, so the thin borders
                    // are easier to grab.
                    if (isShowSelectTimeArea) {
                        //判断是否在时间选择器的块内部分
                        float touchPointX = event.getX();
                        //得分成左右两边
                        isTouchSelectArea = touchPointX >= selectTimeAreaDistanceLeft - attrHelper.getSelectTimeStrokeWidth() * 2 && touchPointX <= selectTimeAreaDistanceRight + attrHelper.getSelectTimeStrokeWidth() * 2;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    //双手都是move才能缩放
                    if (isShowSelectTimeArea && isTouchSelectArea) {
                        //时间选择区域按住时候的拖动
                        selectTimeAreaMove(event);
                        postInvalidate();//直接走重绘
                        return true;
                    } else if (event.getPointerCount() == 2 && isDouble) {
                        afterLenght = getDistance(event);// 获取当前两点间距
                        // Guards against a zero starting spacing, which would make the ratio below
                        // infinite or NaN.
                        if (beforeLength == 0) {
                            beforeLength = afterLenght;
                        }

                        float gapLenght = afterLenght - beforeLength;// 变化的长度
                        // Changes of 5 px or less are ignored; each larger change triggers exactly
                        // one zoom step of zoomOffset whatever its size, and mScale only carries
                        // the direction.
                        if (Math.abs(gapLenght) > 5f) {
                            mScale = afterLenght / beforeLength;
                            beforeLength = afterLenght;

                            if (isShowSelectTimeArea) {
                                //计算时间选择器距离时间的偏移量
                                long startTime = getSelectStartTime();
                                long endTime = getSelectEndTime();
                                long time = endTime - startTime;
                                //放大/缩小 时时间选择区域重新定位
                                if (time > selectTimeMax || time < selectTimeMin) {
                                    //时间范围超出最大/最小值时左右边界还原
                                    selectTimeAreaDistanceLeft = getWidth() / 2f - (zoom + 320f) / 600000f * 150000 - attrHelper.getSelectTimeStrokeWidth() / 2f;
                                    selectTimeAreaDistanceRight = getWidth() / 2f + (zoom + 320f) / 600000f * 150000 + attrHelper.getSelectTimeStrokeWidth() / 2f;
                                }
                            }
                            onZooming();
                            if (onTimeBarScaleListener != null) {
                                onTimeBarScaleListener.onZoomStart(mScale > 1);
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the lift of the last finger arrives as ACTION_UP; scrolling is
                    // re-enabled 100 ms later.
                    if (isDouble) {
                        isAutoScroll = false;//缩放屏幕后允许屏幕监听滑动操作
                        if (onTimeBarScaleListener != null) {
                            onTimeBarScaleListener.onZoomEnd(mScale > 1);
                        }

                        //延时100ms后恢复滑动 防止放大缩小后立即移动
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setIsCanScrollBar(true);
                            }
                        },100);
                    }
                } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                    // Exactly two fingers start a pinch: scrolling is blocked so the layout does
                    // not move, and the center time is kept in lastTimeMillis for onZooming to
                    // restore.
                    if (event.getPointerCount() == 2) {//仅仅支持两个手指
                        //禁止当前的滑动 让zoom去接管事件
                        setIsCanScrollBar(false);
                        lastTimeMillis = getCurrentTimeMillis();
                        beforeLength = getDistance(event);
                        isDouble = true;
                        isAutoScroll = false;//缩放屏幕后允许屏幕监听滑动操作
                        return true;
                    }
                }
                return false;
            }
        });
        // The default range is today, so without setTimeRange the ruler settles within today's
        // bounds.
        setTimeRange(DateUtils.getTodayStart(System.currentTimeMillis()),
                DateUtils.getTodayEnd(System.currentTimeMillis()));
        setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * 时间选择器拖动的时候
     *
     * @param event
     */
    private void selectTimeAreaMove(MotionEvent event) {
        // The edge nearer the finger follows it; the candidate duration is the pixel distance to
        // the other edge plus one stroke width, converted to ms. Example at zoom 0 with no stroke:
        // a finger 320 px left of the right edge gives 600000 ms, equal to the default max, so the
        // edge stays and onMaxTime fires.
        float touchPointX = event.getX();
        if (Math.abs(touchPointX - selectTimeAreaDistanceLeft) < Math.abs(touchPointX - selectTimeAreaDistanceRight)) {
            //移动左边界
            //选择时长在最小和最大值之间才移动，超出了直接不变
            float selectTime = (selectTimeAreaDistanceRight - touchPointX + attrHelper.getSelectTimeStrokeWidth()) / ((zoom + 320) / 600000f);
            // Both bounds are exclusive, so a duration exactly equal to min or max is rejected.
            if (selectTimeMin < selectTime && selectTime < selectTimeMax) {
                selectTimeAreaDistanceLeft = touchPointX;
                if (onTimeSelectedListener != null) {
                    onTimeSelectedListener.onDragging(getSelectStartTime(), getSelectEndTime());
                }
            } else if (onTimeSelectedListener != null) {
                if (selectTime >= selectTimeMax) {
                    onTimeSelectedListener.onMaxTime();
                } else if (selectTime <= selectTimeMin) {
                    onTimeSelectedListener.onMinTime();
                }
            }
        } else {
            //移动右边界
            //选择时长在最小和最大值之间才移动，超出了直接不变
            float selectTime = (touchPointX - (selectTimeAreaDistanceLeft + attrHelper.getSelectTimeStrokeWidth())) / ((zoom + 320) / 600000f);
            if (selectTimeMin < selectTime && selectTime < selectTimeMax) {
                selectTimeAreaDistanceRight = touchPointX;
                if (onTimeSelectedListener != null) {
                    onTimeSelectedListener.onDragging(getSelectStartTime(), getSelectEndTime());
                }
            } else if (onTimeSelectedListener != null) {
                if (selectTime >= selectTimeMax) {
                    onTimeSelectedListener.onMaxTime();
                } else if (selectTime <= selectTimeMin) {
                    onTimeSelectedListener.onMinTime();
                }
            }
        }
    }

    /**
     * 获取时间选择后选择的结束时间
     *
     * @return
     */
    public long getSelectEndTime() {
        return getSelectEndTime(selectTimeAreaDistanceRight);
    }

    /**
     * 获取选择的开始时间
     *
     * @return
     */
    public long getSelectStartTime() {
        return getSelectStartTime(selectTimeAreaDistanceLeft);
    }

    /**
     * Turns a pixel into a time relative to the center line at width / 2, offset by half a stroke;
     * -1 means unset and yields center + 2.5 minutes. Example at zoom 0 with no stroke: x =
     * width/2 + 160 gives current + 300000 ms.
     */
    private long getSelectEndTime(float rightSelectX) {
        if (rightSelectX == -1) {
            return currentTimeMillis + 2 * 60 * 1000 + 30 * 1000;
        } else {
            return currentTimeMillis - (long) ((getWidth() / 2f - rightSelectX + attrHelper.getSelectTimeStrokeWidth() / 2f) / ((zoom + 320) / 600000f));
        }
    }

    /**
     * Mirror of the end calculation with the half stroke subtracted; -1 yields center - 2.5
     * minutes.
     */
    private long getSelectStartTime(float leftSelectX) {
        if (leftSelectX == -1) {
            return currentTimeMillis - 2 * 60 * 1000 - 30 * 1000;
        } else {
            return currentTimeMillis - (long) ((getWidth() / 2f - leftSelectX - attrHelper.getSelectTimeStrokeWidth() / 2f) / ((zoom + 320) / 600000f));
        }
    }

    /**
     * 根据时间戳获取对应的X坐标
     */
    public float getSelectStartTimeX(long selectStartTime) {
        // Inverse of getSelectStartTime(float): maps a time to the left border's x, and the cast
        // to long drops the fractional pixel.
        return (long) (getWidth() / 2f - attrHelper.getSelectTimeStrokeWidth() / 2f - (currentTimeMillis - selectStartTime) * ((zoom + 320) / 600000f));
    }

    /**
     * 根据时间戳获取对应的X坐标
     */
    public float getSelectEndTimeX(long selectEndTime) {
        // Inverse of getSelectEndTime(float) for the right border.
        return (long) (getWidth() / 2f + attrHelper.getSelectTimeStrokeWidth() / 2f - (currentTimeMillis - selectEndTime) * ((zoom + 320) / 600000f));
    }

    /**
     * 设置时间选择区域的最大最小值
     */
    public void setSelectTimeArea(long min, long max) {
        // Durations in ms, both exclusive in selectTimeAreaMove, so no drag can succeed unless min
        // < max.
        this.selectTimeMin = min;
        this.selectTimeMax = max;
    }

    /**
     * 获取想对应的视频区域
     * @return
     */
    public VideoArea getVideoArea() {
        return adapter.getVideoArea();
    }

    /**
     * 设置视频区域
     * @param videoArea
     */
    public void setVideoArea(VideoArea videoArea) {
        adapter.setVideoTimeSlot(videoArea);
    }

    /**
     * 缩放
     */
    private void onZooming() {
        // Each call moves zoom one zoomOffset step in the direction given by mScale, then picks
        // the scale mode by range: below -160 hours, below 480 minutes, below maxZoom seconds.
        if (mScale > 1) {
            //放大
            if (zoom == maxZoom) {
                return;
            }

            zoom += zoomOffset;
        } else {
            //缩小
            if (zoom == minZoom) {
                return;
            }

            zoom -= zoomOffset;
        }

        // Example zooming out by 20 from 0: ..., -280, -300, where |-300 + 320| = 20 < 30, so zoom
        // snaps to minZoom -290 and onMinScale is reported.
        if (zoom < -160) {
            scaleMode = ScaleMode.KEY_HOUSE;
            zoomOffset = 20;
            if (Math.abs(zoom + 320) < 30) {
                zoom = minZoom;
                if (onTimeBarScaleListener != null) {
                    onTimeBarScaleListener.onMinScale();
                }
            }
        } else if (zoom < 480) {
            scaleMode = ScaleMode.KEY_MINUTE;
            isAutoScroll = false;
            zoomOffset = 20;
        } else if (zoom < maxZoom) {
            scaleMode = ScaleMode.KEY_SECOND;
            isAutoScroll = false;
            zoomOffset = 30;
        } else {
            //是否到底了
            scaleMode = ScaleMode.KEY_SECOND;
            zoom = maxZoom;
            if (onTimeBarScaleListener != null) {
                onTimeBarScaleListener.onMaxScale();
            }
        }

        //放大缩小的时候都要重新计算下中间的时间点
        //计算屏幕中心点代表的duration = 屏幕宽度的一半 / ((zoom + 320)/10分钟)
        centerPointDuration = (int) ((mScreenWidth / 2f) / ((zoom + 320.0) / 600000.0));
        // Re-centers on the time from before the pinch using the new centerPointDuration, then has
        // the adapter lay out items at the new width.
        setCurrentTimeMillis(lastTimeMillis);
        adapter.setZoomAndScaleMode(zoom, scaleMode);
    }

    /**
     * 移动到当天开始的位置
     */
    private void toTodayStartPostion() {
        // An offset of half the screen in pixels, so position 72 (day start) lands on the center
        // line.
        int offset = getOffsetByDuration(centerPointDuration);
        manager.scrollToPositionWithOffset(72, offset);
    }

    /**
     * 移动到当天结束的位置
     */
    private void toTodayEndPostion() {
        int offset = getOffsetByDuration(centerPointDuration);
        // Same as above, with position 216 (day end).
        manager.scrollToPositionWithOffset(216, offset);
    }

    /**
     * 根据时间换算偏移量
     *
     * @param duration 时间
     * @return
     */
    private int getOffsetByDuration(long duration) {
        // Example at zoom 0: 600000 ms gives 320 px, one item.
        return (int) ((zoom + 320) / 600000f * duration);
    }

    /**
     * 获取手指按下去两只手指之间的距离
     *
     * @param event
     * @return
     */
    private float getDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 设置时间可滑动范围的开始时间和终止时间
     *
     * @param startTimeMillis
     * @param endTimeMillis
     */
    public void setTimeRange(long startTimeMillis, long endTimeMillis) {
        // Only read when scrolling settles; 0 turns that side off.
        this.timeRangeStartMillis = startTimeMillis;
        this.timeRangeEndMillis = endTimeMillis;
    }

    /**
     * Also re-anchors the day (startTimeMillis) and lastTimeMillis to the new time, so passing a
     * time on another day moves positions 72–216 to that day.
     */
    public synchronized void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
        this.startTimeMillis = currentTimeMillis;
        lastTimeMillis = startTimeMillis;
        updateCentreLinePosition();
    }


    /**
     * 更新中轴线的位置  即 XX:XX:XX所对应的position在哪儿
     */
    private void updateCentreLinePosition() {
        //计算出最左侧可见的时间
        leftTime = currentTimeMillis - centerPointDuration;

        //当前时间应该显示的位置 每个item代表10分钟，一小时6个，前面预留72个(12小时)
        int position = DateUtils.getHour(leftTime) * 6 + DateUtils.getMinute(leftTime) / 10 + 72;
        //然后再把时间换算成对应的X轴坐标  然后再某个位置附上一点偏移量值,根据缩放倍数进行适配
        int offset = 0;
        // When the left edge falls before the center's day, its hour and minute belong to the
        // previous day, so one day of items (144) is subtracted; e.g. 23:50 gives 23·6 + 5 + 72 =
        // 215, minus 144 = 71, the item just before day start, while 09:35 on the same day gives
        // 129.
        if (leftTime < DateUtils.getTodayStart(currentTimeMillis)) {
            //前一天 往前移一天(144个item)
            position = position - 144;
        }
        offset = (int) ((zoom + 320) / 600000f * DateUtils.getMinuteMillisecond(leftTime));
        // The modulo by the item width keeps the negative offset smaller than one item, so the
        // scroll lands inside the chosen position.
        manager.scrollToPositionWithOffset(position, (int) (-offset % (zoom + 320)));
    }

    /**
     * 1秒跳动
     */
    private void openMove() {
        // Restarts a one-second ticker: the timer thread posts each tick to the UI thread, which
        // reports the time, advances it by 1000 ms and scrolls with isAutoScroll set so onScrolled
        // ignores the move.
        isAutoScroll = true;
        if (moveTimer != null) {
            moveTimer.cancel();
            moveTimer = null;
        }

        moveTimer = new Timer();
        moveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimeRulerView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        isAutoScroll = true;
                        if (onTimeBarMoveListener != null) {
                            boolean moveByHand = getScrollState() == SCROLL_STATE_DRAGGING;//手动滑动
                            onTimeBarMoveListener.onBarMoving(moveByHand, false, currentTimeMillis);
                        }
                        currentTimeMillis = currentTimeMillis + 1000L;
                        updateCentreLinePosition();
                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * 关闭自动移动
     */
    private void closeMove() {
        // The timer reference is kept after cancel; openMove replaces it on the next start.
        isAutoScroll = true;
        if (moveTimer != null) {
            moveTimer.cancel();
        }
    }

    /**
     * 画笔的初始化
     */
    private void initPaint() {
        centerLinePaint.setAntiAlias(true);
        centerLinePaint.setStrokeWidth(attrHelper.getCenterLineWidth());
        centerLinePaint.setColor(attrHelper.getCenterLineColor());
        selectAreaPaint.setColor(attrHelper.getSelectTimeBorderColor());
        selectAreaPaint.setAntiAlias(true);
        selectAreaPaint.setStrokeCap(Paint.Cap.ROUND);
        selectAreaPaint.setStyle(Paint.Style.STROKE);

        selectAreaPaint.setStrokeWidth(attrHelper.getSelectTimeStrokeWidth());
        selectVideoAreaPaint.setColor(attrHelper.getSelectTimeAreaColor());
        selectVideoAreaPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas c) {
        // Children draw first, so the center line and the selector overlay the ruler.
        super.draw(c);
        drawCenterLine(c);
        drawSelectTimeArea(c);
    }

    /**
     * 画时间选择区域
     *
     * @param canvas
     */
    private void drawSelectTimeArea(Canvas canvas) {
        // Runs on every draw, so the selector follows scrolling and zooming.
        if (isShowSelectTimeArea) {
            Log.e("TAG", "时间选择 开始画1 selectTimeAreaDistanceLeft = " + selectTimeAreaDistanceLeft + " selectTimeAreaDistanceRight = " + selectTimeAreaDistanceRight);
            //计算左侧坐标 中心点左右各2分30秒的X坐标，用中心点坐标减去2分30秒的宽度
            if (selectTimeAreaDistanceLeft < 1) {
                // Unset left edge: the center minus 150000 ms of width and half a stroke, e.g.
                // width/2 - 80 px - stroke/2 at zoom 0.
                selectTimeAreaDistanceLeft = getWidth() / 2f - (zoom + 320f) / 600000f * 150000 -  attrHelper.getSelectTimeStrokeWidth() / 2f;
            }

            if (selectTimeAreaDistanceRight < 1) {
                //中心点坐标加上2分30秒的宽度
                selectTimeAreaDistanceRight = getWidth() / 2f + (zoom + 320f) / 600000f * 150000 + attrHelper.getSelectTimeStrokeWidth() / 2f;
            }
            Log.e("TAG", "时间选择 开始画2 selectTimeAreaDistanceLeft = " + selectTimeAreaDistanceLeft + " selectTimeAreaDistanceRight = " + selectTimeAreaDistanceRight);
            // Clamping must run before the drawing below, which uses the revised edges.
            reviseSelectTimeArea();
            Log.e("TAG", "时间选择 开始画3 selectTimeAreaDistanceLeft = " + selectTimeAreaDistanceLeft + " selectTimeAreaDistanceRight = " + selectTimeAreaDistanceRight);

            selectAreaPaint.setStrokeWidth(attrHelper.getSelectTimeStrokeWidth());
            float leftSelectTimeX = selectTimeAreaDistanceLeft;
            float rightSelectTimeX = selectTimeAreaDistanceRight;

            //左右边框
            canvas.drawLine(leftSelectTimeX, attrHelper.getSelectTimeStrokeWidth() / 2f,
                    leftSelectTimeX, viewHeight() - attrHelper.getSelectTimeStrokeWidth() / 2f, selectAreaPaint);
            canvas.drawLine(rightSelectTimeX, attrHelper.getSelectTimeStrokeWidth() / 2f,
                    rightSelectTimeX, viewHeight() - attrHelper.getSelectTimeStrokeWidth() / 2f, selectAreaPaint);

            // Reuses selectVideoAreaPaint with the border color for the half-stroke strips; the
            // fill color is restored before the inner fill below.
            selectVideoAreaPaint.setColor(attrHelper.getSelectTimeBorderColor());
            canvas.drawRect(leftSelectTimeX, 0, leftSelectTimeX + attrHelper.getSelectTimeStrokeWidth() / 2f, viewHeight(), selectVideoAreaPaint);
            canvas.drawRect(rightSelectTimeX, 0, rightSelectTimeX - attrHelper.getSelectTimeStrokeWidth() / 2f, viewHeight(), selectVideoAreaPaint);

            // Top and bottom lines use the thinner up/down border width; the paint's stroke width
            // is set again at the start of each draw.
            selectAreaPaint.setStrokeWidth(selectTimeUPDownBorderWidth);
            canvas.drawLine(leftSelectTimeX, selectTimeUPDownBorderWidth / 2f,
                    rightSelectTimeX, selectTimeUPDownBorderWidth / 2f, selectAreaPaint);
            canvas.drawLine(leftSelectTimeX, viewHeight() - selectTimeUPDownBorderWidth / 2f,
                    rightSelectTimeX, viewHeight() - selectTimeUPDownBorderWidth / 2f, selectAreaPaint);

            //选择区域的填充
            selectVideoAreaPaint.setColor(attrHelper.getSelectTimeAreaColor());
            // The fill is inset by half a stroke on each side and by the up/down border width at
            // top and bottom, so it does not cover the borders.
            canvas.drawRect(leftSelectTimeX + attrHelper.getSelectTimeStrokeWidth() / 2f, selectTimeUPDownBorderWidth, rightSelectTimeX - attrHelper.getSelectTimeStrokeWidth() / 2f, viewHeight() - selectTimeUPDownBorderWidth, selectVideoAreaPaint);
            Log.e("TAG", "时间选择 最终 SelectStartTime = " + DateUtils.getDateTime(getSelectStartTime()) + " SelectEndTime = " + DateUtils.getDateTime(getSelectEndTime()));
            // Listeners receive the interval on every frame drawn with the selector, not only
            // while dragging.
            if (onTimeSelectedListener != null) {
                onTimeSelectedListener.onDragging(getSelectStartTime(), getSelectEndTime());
            }
        }
    }

    /**
     * 修正时间选择的X值如果不合法,左右边界不能超过1分钟的宽度，系统时间开始和结束的时候要等于系统时间的开始和结束时间的X轴坐标
     */
    private void reviseSelectTimeArea() {
        // The times are read before any clamping below, so the day-bound checks use the edges as
        // they were when the method began.
        long leftTime = getSelectStartTime();
        long rightTime = getSelectEndTime();
        long todayStartTime = DateUtils.getTodayStart(startTimeMillis);
        long todayEndTime = DateUtils.getTodayEnd(startTimeMillis);
        int screenWidth = getWidth();
        // One minute of width plus half a stroke is the leftmost allowed edge (32 px + stroke/2 at
        // zoom 0); the right limit is the width minus one minute plus 1.5 strokes.
        float leftX = (zoom + 320f) / 600000f * 60000 + attrHelper.getSelectTimeStrokeWidth() / 2f;//1分钟的宽度
        float rightX = (zoom + 320f) / 600000f * 60000 - attrHelper.getSelectTimeStrokeWidth() * 1.5f;//1分钟的宽度

        //左边的起始位置
        if (this.selectTimeAreaDistanceLeft < leftX) {
            this.selectTimeAreaDistanceLeft = leftX;
        }

        //右边的结束位置  注意这里是屏幕宽度 减去 1分钟的距离
        if (this.selectTimeAreaDistanceRight > screenWidth - rightX) {
            this.selectTimeAreaDistanceRight = screenWidth - rightX;
        }

        //还没有拖动过时用当前的选择框宽度
        if (selectTimeTotalX == 0) {
            selectTimeTotalX = Math.abs(selectTimeAreaDistanceRight - selectTimeAreaDistanceLeft);
        }

        //画着画着时间到了开始时间就直接画最左侧
        if (leftTime < todayStartTime || (currentTimeMillis == todayStartTime && !isTouchSelectArea)) {
            // Pins the left edge to the day start's x when the selection starts before the day, or
            // when the center sits exactly on day start and no finger holds the box; the right
            // edge keeps the stored width unless the box is held and the right edge is still to
            // the right.
            selectTimeAreaDistanceLeft = getSelectStartTimeX(todayStartTime);//最左侧最开始的时间
            if (this.selectTimeAreaDistanceRight < this.selectTimeAreaDistanceLeft) {
                this.selectTimeAreaDistanceRight = selectTimeAreaDistanceLeft + selectTimeTotalX;
            } else {
                if (!isTouchSelectArea) {
                    this.selectTimeAreaDistanceRight = selectTimeAreaDistanceLeft + selectTimeTotalX;
                }
            }
        }

        //画着画着时间到了结束时间直接画最右侧
        if (rightTime > todayEndTime || (currentTimeMillis == todayEndTime && !isTouchSelectArea)) {
            // Mirror of the check above for the day end: the right edge is pinned to its x and the
            // left edge keeps the stored width under the same conditions.
            this.selectTimeAreaDistanceRight = getSelectEndTimeX(todayEndTime);//最右侧最结束的时间
            if (selectTimeAreaDistanceLeft > this.selectTimeAreaDistanceRight) {
                selectTimeAreaDistanceLeft = this.selectTimeAreaDistanceRight - selectTimeTotalX;
            } else {
                if (!isTouchSelectArea) {
                    selectTimeAreaDistanceLeft = this.selectTimeAreaDistanceRight - selectTimeTotalX;
                }
            }
        }
    }

    /**
     * 画中心的线
     *
     * @param canvas
     */
    private void drawCenterLine(Canvas canvas) {
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, viewHeight(), centerLinePaint);
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener onTimeBarMoveListener) {
        this.onTimeBarMoveListener = onTimeBarMoveListener;
    }

    public void setOnTimeBarScaleListener(OnTimeBarScaleListener onTimeBarScaleListener) {
        this.onTimeBarScaleListener = onTimeBarScaleListener;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public boolean isShowSelectTimeArea() {
        return isShowSelectTimeArea;
    }

    /**
     * 是否显示时间选择区域
     *
     * @param showSelectTimeArea true 显示 false不显示
     */
    public void showSelectTimeArea(boolean showSelectTimeArea) {
        // Captures the center before any rescale, so setCurrentTimeMillis can restore it.
        lastTimeMillis = getCurrentTimeMillis();
        this.isShowSelectTimeArea = showSelectTimeArea;
        if (showSelectTimeArea) {
            if (scaleMode != ScaleMode.KEY_MINUTE) {
                //同时切换为分钟刻度
                scaleMode = ScaleMode.KEY_MINUTE;
                // The zoom is forced to 300 (620 px per ten minutes) only when not already in
                // minute mode; an existing minute-mode zoom is kept.
                zoom = 300;//固定缩放值
                //计算屏幕中心点代表的duration = 屏幕宽度的一半 / ((zoom + 320)/10分钟)
                centerPointDuration = (int) ((mScreenWidth / 2f) / ((zoom + 320.0) / 600000.0));
                setCurrentTimeMillis(lastTimeMillis);
                adapter.setZoomAndScaleMode(zoom, scaleMode);
            }
        }
        // Both edges go back to unset, so the next draw re-centers a five-minute box at the
        // current zoom.
        selectTimeAreaDistanceLeft = -1;
        selectTimeAreaDistanceRight = -1;
        postInvalidate();
    }

    private int viewHeight() {
        return getHeight();
    }

    /**
     * Lets scrolling be switched off through canScrollHorizontally, which RecyclerView checks
     * before dragging or flinging horizontally.
     */
    private class MyLinearLayoutManager extends LinearLayoutManager {
        private boolean iscanScrollHorizontally = true;

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return iscanScrollHorizontally;
        }

        public void setIscanScrollHorizontally(boolean iscanScrollHorizontally) {
            this.iscanScrollHorizontally = iscanScrollHorizontally;
        }
    }

}
