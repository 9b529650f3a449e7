/*
 * Shows a horizontal, scrollable strip of days in which only days flagged as selectable can be
 * picked. The view passes every public call to an inner adapter, which owns the list of HCalendar
 * days, the colors and the index of the selected day. Days are built by counting back from a start
 * date and then sorted ascending, so the newest day is last and is scrolled into view. Callers
 * load days with initCalendar, mark selectable days with setSchemes or setSchemesByDate, and only
 * then can selectDate, selectLastDate or a tap select a day and notify the registered listener.
 */
package cn.dralenex.cloudstorage.common.widget.hcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 水平的日历控件
 */

public class HCalendarView extends RecyclerView {
    /**
     * 用于显示日历的adapter
     */
    private Adapter mAdapter;

    public HCalendarView(@NonNull Context context) {
        super(context);
        // Both constructors run the same setup: bind the adapter, then load seven days ending
        // today.
        init(context);
    }

    public HCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        //初始化并绑定适配器
        mAdapter = Adapter.initAndBind(this);
        //初始化数据
        mAdapter.initData(new Date(), 7);
    }

    /**
     * 设置颜色
     *
     * @param defTextColor     默认文字颜色
     * @param selectTextColor  选中文字颜色
     * @param defBgColor       默认背景颜色
     * @param selectBgColor    选中背景颜色
     * @param notSelectBgColor 不可选背景颜色
     */
    public void setColor(int defTextColor, int selectTextColor, int defBgColor, int selectBgColor, int notSelectBgColor) {
        // Only stores the colors; rows already drawn keep their old colors until they are bound
        // again.
        mAdapter.setColor(defTextColor, selectTextColor, defBgColor, selectBgColor, notSelectBgColor);
    }

    /**
     * Switches visibility at once, then animates alpha so that it ends fully opaque after 400 ms
     * when shown and fully transparent after 100 ms when hidden.
     */
    public void showOrHide(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            animate().alphaBy(0.5f).alpha(1.0f).setDuration(400);
        } else {
            animate().alphaBy(1.0f).alpha(0.0f).setDuration(100);
        }


    }

    /**
     * 初始化数据
     *
     * @param count     要显示的天数
     * @param startDate 从这个日期往前推
     */
    public void initCalendar(int count, Date startDate) {
        // Replaces all days and resets the selected index; for count 3 and a start date on the
        // 10th, the strip shows the 8th, 9th and 10th of that month.
        mAdapter.initData(startDate, count);
    }

    /**
     * 设置可选的日期
     *
     * @param canSeelctDayAll 有录像的日期
     */
    public void setSchemes(List<HCalendar> canSeelctDayAll) {
        // Only days already in the strip are affected, and a null or empty list returns early,
        // leaving every flag as it was.
        mAdapter.setSchemes(canSeelctDayAll);
    }

    /**
     * 根据日期设置可选的日期
     *
     * @param canSeelctDateAll 有录像的日期
     */
    public void setSchemesByDate(List<Date> canSeelctDateAll) {
        mAdapter.setSchemesByDate(canSeelctDateAll);
    }

    /**
     * 返回可点击的时间
     */
    public List<Date> getSchemeDates() {
        // Returns null, not an empty list, when no days are loaded.
        return mAdapter.getSchemes();
    }

    /**
     * 判断某一天是否为选中状态
     *
     * @param date 某一天
     * @return 是否选中
     */
    public boolean isSelected(Date date) {
        return mAdapter.isSelected(date);
    }

    /**
     * 选择某一天
     *
     * @param date    选择的那一天
     * @param canCall 是否需要调用回调函数
     * @return 是否成功
     */
    public boolean selectDate(Date date, boolean canCall) {
        // Fails when the day is not in the strip or is not selectable; canCall decides whether the
        // listener is told, and it always gets isClicked false here.
        return mAdapter.selectDate(date, canCall);
    }

    /**
     * 选择最后一天
     *
     * @return 是否成功
     */
    public boolean selectLastDate() {
        // Always notifies the listener on success, and fails when the newest day is not
        // selectable.
        return mAdapter.selectLastDate();
    }

    /**
     * 供外界设置日历被点击时的回调监听
     *
     * @param onHCalendarSelectListener 回调
     */
    public void setOnHCalendarSelectListener(OnHCalendarSelectListener onHCalendarSelectListener) {
        mAdapter.setOnHCalendarSelectListener(onHCalendarSelectListener);
    }



    /**
     * 内部适配器
     */
    private static class Adapter extends BaseQuickAdapter<HCalendar, BaseViewHolder> {
        /**
         * 供外界设置日历被点击时的回调监听
         */
        private OnHCalendarSelectListener mOnHCalendarSelectListener;
        /**
         * Text defaults to opaque black; the -1 values below are 0xFFFFFFFF, opaque white, used
         * for selected text and for the background of selectable days that are not selected.
         */
        private int defTextColor = 0xFF000000;
        private int selectTextColor = -1;
        private int defBgColor = -1;
        private int selectBgColor = 0xFF0EA6FF;
        private int notSelectBgColor = 0xFF524B42;
        /**
         * 当前选中的位置
         */
        private int mSelectedPosition = -1;

        /**
         * 构造器
         */
        public Adapter() {
            super(R.layout.cstorage_item_h_calendar_view);
        }

        /**
         * 初始化并绑定
         */
        public static Adapter initAndBind(RecyclerView recyclerView) {
            // Sets up the RecyclerView before binding: a horizontal layout, a transparent 8 dp
            // divider that acts as the gap between days, and a tap handler. Binding here is needed
            // because initData later calls getRecyclerView to scroll.
            Adapter adapter = new Adapter();
            //水平线性布局
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            //分割线
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.TRANSPARENT);
            int width = DensityUtil.dp2px(recyclerView.getContext(), 8);
            // A horizontal DividerItemDecoration uses only the drawable's intrinsic width, so this
            // height does not change the gap.
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            drawable.setSize(width, height);
            dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
            //绑定到RecyclerView上
            adapter.bindToRecyclerView(recyclerView);
            //item的点击事件
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // A tap on a day that is not selectable is rejected in setSelectedPosition, so
                    // the selection stays and no callback fires.
                    adapter.setSelectedPosition(true, true, position);
                }
            });
            return adapter;
        }

        /**
         * 设置颜色
         *
         * @param defTextColor     默认文字颜色
         * @param selectTextColor  选中文字颜色
         * @param defBgColor       默认背景颜色
         * @param selectBgColor    选中背景颜色
         * @param notSelectBgColor 不可点击背景颜色
         */
        public void setColor(int defTextColor, int selectTextColor, int defBgColor, int selectBgColor, int notSelectBgColor) {
            this.defTextColor = defTextColor;
            this.selectTextColor = selectTextColor;
            this.defBgColor = defBgColor;
            this.selectBgColor = selectBgColor;
            this.notSelectBgColor = notSelectBgColor;
        }

        /**
         * 初始化数据
         *
         * @param startDate 开始时间
         * @param count     显示条数
         */
        public void initData(Date startDate, int count) {
            //生成日历对象数据
            List<HCalendar> data = new ArrayList<>(count);
            // Days are added newest first, so the sort that follows is what puts the oldest day at
            // index 0 and the start date at the end.
            Calendar instance = Calendar.getInstance();
            instance.setTime(startDate);
            for (int i = 0; i < count; i++) {
                data.add(new HCalendar(instance.getTime()));
                // Calendar is lenient by default, so on the 1st of March this sets day 0, which
                // rolls over to the last day of February.
                instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) - 1);
            }
            //时间升序排列
            Collections.sort(data);
            //保存
            mSelectedPosition = -1;
            // The selected index was reset just before because the old index would point at an
            // unrelated day in the new list; the scroll that follows brings the last, newest day
            // into view.
            setNewData(data);
            //滑动到最后
            getRecyclerView().scrollToPosition(mData.size() - 1);

        }

        /**
         * 根据日期设置可选日期
         *
         * @param canSeelctDateAll 传入的日期，这些日期会被设为可选
         */
        public void setSchemesByDate(List<Date> canSeelctDateAll) {
            // Wraps each Date in an HCalendar so setSchemes can match it against the loaded days
            // through HCalendar's equals.
            if (canSeelctDateAll == null || canSeelctDateAll.isEmpty()) return;
            if (mData == null || mData.isEmpty()) return;
            //生成相关日历信息
            List<HCalendar> schemes = new ArrayList<>(canSeelctDateAll.size());
            for (Date date : canSeelctDateAll) {
                schemes.add(new HCalendar(date));
            }
            setSchemes(schemes);
        }

        /**
         * 设置可选日期
         *
         * @param canSeelctDayAll 有录像的日期，这些日期会被设为可选
         */
        public void setSchemes(List<HCalendar> canSeelctDayAll) {
            if (canSeelctDayAll == null || canSeelctDayAll.isEmpty()) return;
            if (mData == null || mData.isEmpty()) return;

            // Each indexOf scans all loaded days; a date outside the strip is ignored, and this
            // loop only ever sets flags to true.
            for (HCalendar calendar : canSeelctDayAll) {
                int indexOfCanSelect = mData.indexOf(calendar);
                if (indexOfCanSelect != -1) {
                    mData.get(indexOfCanSelect).setCanSelect(true);
                }
            }
            // A single full refresh after all flags are set redraws every newly selectable day
            // with its colors.
            notifyDataSetChanged();
        }

        /**
         * 返回可点击的时间
         */
        public List<Date> getSchemes() {
            if (mData == null || mData.isEmpty()) return null;
            List<Date> canSelectDays = new ArrayList<>();
            for (HCalendar calendar : mData) {
                if (calendar.isCanSelect()) {
                    Date date = calendar.getDate();
                    if (calendar != null) {
                        canSelectDays.add(date);
                    }
                }
            }
            return canSelectDays;
        }

        /**
         * 判断某一天是否为选中状态
         *
         * @param date 某一天
         * @return 是否选中
         */
        public boolean isSelected(Date date) {
            // Builds an HCalendar so the lookup matches days the same way setSchemes does; a day
            // that is in the strip but not at the selected index gives false.
            if (date == null || mData == null || mData.isEmpty()) return false;
            HCalendar calendar = new HCalendar(date);
            int indexOfCanSelect = mData.indexOf(calendar);
            if (indexOfCanSelect == -1) return false;
            return indexOfCanSelect == mSelectedPosition;
        }

        /**
         * 选中某一天
         *
         * @param date           选择的那一天
         * @param isCallSelected 是否需要调用回调函数
         * @return 是否成功
         */
        public boolean selectDate(Date date, boolean isCallSelected) {
            if (date == null || mData == null || mData.isEmpty()) return false;
            HCalendar calendar = new HCalendar(date);
            //查找
            int indexOfCanSelect = mData.indexOf(calendar);
            if (indexOfCanSelect == -1) return false;
            // An unselectable day returns false here without touching the current selection.
            if (!mData.get(indexOfCanSelect).isCanSelect()) return false;
            return setSelectedPosition(isCallSelected, false, indexOfCanSelect);
        }

        /**
         * 选中最后一天
         *
         * @return 是否成功
         */
        public boolean selectLastDate() {
            if (mData == null || mData.isEmpty()) return false;
            // Passes isClicked false so the listener can tell this pick from a tap.
            return setSelectedPosition(true, false, mData.size() - 1);
        }

        /**
         * 供外界设置日历被点击时的回调监听
         *
         * @param onHCalendarSelectListener 回调
         */
        public void setOnHCalendarSelectListener(OnHCalendarSelectListener onHCalendarSelectListener) {
            mOnHCalendarSelectListener = onHCalendarSelectListener;
        }

        /**
         * 内部设置选中的位置
         *
         * @param isCallSelected 是否需要调用回调函数
         * @param isClicked      是否是点击
         * @param position       点击的位置
         */
        private boolean setSelectedPosition(boolean isCallSelected, boolean isClicked, int position) {
            // Moves the single selection; any failed check returns false and changes nothing, so
            // the previous day stays selected. mSelectedPosition is -1 when nothing is selected,
            // which gives no old day to clear.
            if (mData == null || mData.isEmpty()) return false;
            if (position < 0 || position >= mData.size()) return false;
            HCalendar clickedCalendar = getItem(position);
            //不可选（没有录像）的日期不能选中
            if (clickedCalendar == null || !clickedCalendar.isCanSelect()) {
                return false;
            }
            //老位置
            HCalendar oldCalendar = mSelectedPosition >= 0 && mSelectedPosition < mData.size() ? getItem(mSelectedPosition) : null;
            //取消之前的选中
            if (oldCalendar != null) {
                // The old day is cleared and redrawn before the new one is set, so selecting the
                // same day again leaves it selected and still fires the listener.
                oldCalendar.setSelected(false);
                notifyItemChanged(mSelectedPosition);
            }
            //选中当前
            clickedCalendar.setSelected(true);
            notifyItemChanged(position);
            //保存本次位置
            mSelectedPosition = position;
            //回调
            if (isCallSelected && mOnHCalendarSelectListener != null) {
                // Fires only after the new index is stored, so a listener that calls isSelected
                // already sees the new day.
                mOnHCalendarSelectListener.onHCalendarSelected(isClicked, clickedCalendar.getDate());
            }
            return true;
        }

        @Override
        protected void convert(BaseViewHolder helper, HCalendar item) {
            // Unselectable days always get notSelectBgColor with defTextColor; selectable days get
            // selectBgColor and selectTextColor when selected, otherwise defBgColor and
            // defTextColor.
            boolean isCanClick = item.isCanSelect();
            boolean isSelected = item.isSelected();
            String day = String.valueOf(item.getDay());
            String month = getMoth(item.getMonth());
            helper.setText(R.id.tv_day, day);
            helper.setText(R.id.tv_month, month);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            //背景大小与条目高度一致
            int size = helper.itemView.getHeight();
            bg.setSize(size, size);
            //默认使用不可选背景色
            bg.setColor(notSelectBgColor);
            //定义默认的字体颜色
            int textColor = defTextColor;
            if (isCanClick) {
                //点击后的颜色
                textColor = isSelected ? selectTextColor : defTextColor;
                bg.setColor(isSelected ? selectBgColor : defBgColor);
            }
            //应用颜色
            helper.setTextColor(R.id.tv_day, textColor).setTextColor(R.id.tv_month, textColor);
            //应用背景
            helper.itemView.setBackground(bg);
        }

        /**
         * 根据月份获取显示的文案
         */
        private String getMoth(int month) {
            // Chinese locales get the number with 月, so 3 gives 3月; others use the month as a
            // 1-based index into enMoth, so 3 gives Mar, and a value outside 1 to 12 throws, is
            // caught and falls back to the number, so 13 gives 13.
            if (isZh()) {
                //返回中文月份
                return String.format("%s月", month);
            } else {
                //返回英文月份
                try {
                    return enMoth[month - 1];
                } catch (Exception e) {
                    return String.valueOf(month);
                }
            }
        }

        /**
         * 英文月份
         */
        private String[] enMoth = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};

        /**
         * 是否为中文
         */
        public boolean isZh() {
            // Only the three tags built by getLanguageEnv count as Chinese; a zh locale with any
            // other country stays plain zh and gets English month names.
            String s = getLanguageEnv();
            return s != null && (s.trim().equals("zh-CN") ||
                    s.trim().equals("zh-TW") ||
                    s.trim().equals("zh-HK"));
        }

        /**
         * 获取语言
         */
        public String getLanguageEnv() {
            // Joins language and lowercased country into a tag, so zh with CN becomes zh-CN and pt
            // with BR becomes pt-BR; ru, ko and every other language come back as the bare
            // language code.
            Locale l = Locale.getDefault();
            String language = l.getLanguage();
            String country = l.getCountry().toLowerCase();
            if ("zh".equals(language)) {
                if ("cn".equals(country)) {
                    language = "zh-CN";
                } else if ("tw".equals(country)) {
                    language = "zh-TW";
                } else if ("hk".equals(country)) {
                    language = "zh-HK";
                }
            } else if ("pt".equals(language)) {
                if ("br".equals(country)) {
                    language = "pt-BR";
                } else if ("pt".equals(country)) {
                    language = "pt-PT";
                }
            } else if ("ru".equals(language)) {
                language = "ru";
            } else if ("ko".equals(language)) {
                language = "ko";
            }
            return language;
        }

        private boolean isZh1() {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            return language.endsWith("zh");
        }

    }
}
