/*
 * Pairs a date string with one MsgCenterDeatilsBean. Both come from the constructor, are stored by
 * reference and can be swapped through setters.
 */
package vstc.CSAIR.bean.results;

public class LogArrBean {
    private String date;
    private MsgCenterDeatilsBean bean;

    public LogArrBean(String date, MsgCenterDeatilsBean bean) {
        this.date = date;
        this.bean = bean;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public MsgCenterDeatilsBean getBean() {
        return bean;
    }

    public void setBean(MsgCenterDeatilsBean bean) {
        this.bean = bean;
    }
}
