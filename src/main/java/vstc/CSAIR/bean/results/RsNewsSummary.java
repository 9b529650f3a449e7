package vstc.CSAIR.bean.results;

/**
 * A news summary. Parsed from the summary reply, id is the message's id; stored in the database,
 * msgId holds that id (id is then the row id) with its creation time.
 */
public class RsNewsSummary {

    private int id;
    private int msgId;
    private String createtime;

    public RsNewsSummary() {
    }

    public RsNewsSummary(int msgId, String createtime) {
        this.msgId = msgId;
        this.createtime = createtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
