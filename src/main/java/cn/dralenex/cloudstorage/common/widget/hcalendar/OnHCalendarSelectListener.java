package cn.dralenex.cloudstorage.common.widget.hcalendar;

import java.util.Date;

/**
 * 用于日历被选中时的回调
 */

public interface OnHCalendarSelectListener {
    /**
     * 日历被选中时的回调
     *
     * @param isClicked 是不是点击出发的
     * @param date      被点击的日期
     */
    void onHCalendarSelected(boolean isClicked, Date date);
}
