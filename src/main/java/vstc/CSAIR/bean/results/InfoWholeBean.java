package vstc.CSAIR.bean.results;

import java.util.List;

/**
 * One news message of the information page: its id, date and its items (the first is the
 * headline).
 */
public class InfoWholeBean {

    private int msgID;
    private String date;
    private List<MessageDetails> list;

    public InfoWholeBean(int msgID, String date, List<MessageDetails> list) {
        this.msgID = msgID;
        this.date = date;
        this.list = list;
    }

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MessageDetails> getList() {
        return list;
    }

    public void setList(List<MessageDetails> list) {
        this.list = list;
    }
}
