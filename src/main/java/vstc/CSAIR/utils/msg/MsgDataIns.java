/*
 * Holds message state shared in memory: result MsgInfo items, today's MsgInfo items, MsgMarkBean
 * marks and a stored size counter. All of it lives in static fields, so the data is the same
 * however it is reached, and L() is only an access point. Adds are synchronized on the instance.
 * Clears, size reads and getters are not synchronized, and the getters hand out the live lists.
 */
package vstc.CSAIR.utils.msg;

import com.mirobex.msg_center.bean.MsgInfo;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.bean.results.MsgMarkBean;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;

public class MsgDataIns {


    private static List<MsgInfo> RESULT_LIST = new ArrayList<>();
    private static List<MsgInfo> TODAY_LIST = new ArrayList<>();

    private static List<MsgMarkBean> MSGMARKBEAN_LIST = new ArrayList<>();

    private static int TODAY_TEMP_LIST_SIZE = 0;

    private static MsgDataIns ins = null;

    /**
     * Creates the instance on the first call and locks on the class only while ins is still null.
     */
    public static MsgDataIns L() {
        if (ins == null) {
            synchronized (MsgDataIns.class) {
                if (ins == null) {
                    ins = new MsgDataIns();
                }
            }
        }
        return ins;
    }

    public synchronized void addResult(MsgInfo msgInfo) {
        RESULT_LIST.add(msgInfo);
    }

    public synchronized void addAllResult(List<MsgInfo> msgInfo) {
        RESULT_LIST.addAll(msgInfo);
    }

    public synchronized void addToday(MsgInfo msgInfo) {
        TODAY_LIST.add(msgInfo);
    }

    public void ResultClear() {
        RESULT_LIST.clear();
    }

    public void TodayClear() {
        TODAY_LIST.clear();
    }

    public int getResultSize() {
        return RESULT_LIST.size();
    }

    public int getTodaySize() {
        return TODAY_LIST.size();
    }

    public List<MsgInfo> getToadyList() {
        return TODAY_LIST;
    }

    public List<MsgInfo> getResultList() {
        return RESULT_LIST;
    }

    public int getTODAYTEMPLISTSIZE() {
        return TODAY_TEMP_LIST_SIZE;
    }

    public void setTODAYTEMPLISTSIZE(int time) {
        TODAY_TEMP_LIST_SIZE = time;
    }

    public synchronized void add(MsgMarkBean bean) {
        try {
            MSGMARKBEAN_LIST.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int get_MSGMARKBEAN_SIZE() {
        return MSGMARKBEAN_LIST.size();
    }

    public void MSGMARKBEAN_CLEAR() {
        MSGMARKBEAN_LIST.clear();
    }

    public List<MsgMarkBean> getMsgmarkbeanList() {
        return MSGMARKBEAN_LIST;
    }

    /**
     * Keeps only the marks whose date differs from TimeStringUtils.getDayhString(), so today's
     * marks are dropped. With marks dated today, yesterday and today, only yesterday's mark
     * remains. The survivors are copied out before the list is rebuilt, so nothing is removed
     * during the loop.
     */
    public void removeToday_MSGMARK() {
        if (MSGMARKBEAN_LIST.size() > 0) {
            List<MsgMarkBean> oldList = new ArrayList<>();
            for (int i = 0; i < MSGMARKBEAN_LIST.size(); i++) {
                if (!MSGMARKBEAN_LIST.get(i).getDate().equals(TimeStringUtils.getDayhString())) {
                    oldList.add(MSGMARKBEAN_LIST.get(i));
                }
            }

            MSGMARKBEAN_LIST.clear();
            MSGMARKBEAN_LIST.addAll(oldList);
        }
    }
}
