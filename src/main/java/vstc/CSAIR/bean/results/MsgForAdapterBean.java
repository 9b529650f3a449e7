/*
 * Bundles three RecentlyBean lists into one Serializable object, in the order they are passed to
 * the constructor.
 */
package vstc.CSAIR.bean.results;

import java.io.Serializable;
import java.util.List;

/**
 * Writing this object with Java serialization also needs the list implementations and RecentlyBean
 * to be serializable; otherwise it throws NotSerializableException.
 */
public class MsgForAdapterBean implements Serializable {
    private List<RecentlyBean> allList;
    private List<RecentlyBean> allList2;
    private List<RecentlyBean> allList3;

    /**
     * The lists are kept by reference rather than copied, and null is stored as given.
     */
    public MsgForAdapterBean(List<RecentlyBean> allList, List<RecentlyBean> allList2, List<RecentlyBean> allList3) {
        this.allList = allList;
        this.allList2 = allList2;
        this.allList3 = allList3;
    }

    public List<RecentlyBean> getAllList() {
        return allList;
    }

    public void setAllList(List<RecentlyBean> allList) {
        this.allList = allList;
    }

    public List<RecentlyBean> getAllList2() {
        return allList2;
    }

    public void setAllList2(List<RecentlyBean> allList2) {
        this.allList2 = allList2;
    }

    public List<RecentlyBean> getAllList3() {
        return allList3;
    }

    public void setAllList3(List<RecentlyBean> allList3) {
        this.allList3 = allList3;
    }
}
