package vstc.CSAIR.bean.results;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the recent-message list: the day's date and its messages.
 */
public class RecentlyBean implements Serializable {

    private List<MsgCenterDeatilsBean> list;
    private String date;

    public RecentlyBean(List<MsgCenterDeatilsBean> list, String date) {
        this.list = list;
        this.date = date;
    }

    public List<MsgCenterDeatilsBean> getList() {
        return list;
    }

    public String getDate() {
        return date;
    }
}
