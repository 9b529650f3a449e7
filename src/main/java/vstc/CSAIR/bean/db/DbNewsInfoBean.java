/*
 * Keeps one cached news message as a row: an integer row id plus the message's own id, date,
 * language and raw JSON text.
 */
package vstc.CSAIR.bean.db;

/**
 * A cached news message: its id, its date in Unix seconds, its language and the message's JSON
 * (title, url and img arrays).
 */
public class DbNewsInfoBean {

    /**
     * Row id, separate from msgId; the four-argument constructor leaves it 0.
     */
    private int id;
    private int msgId;
    /**
     * Seconds, not milliseconds: a millisecond time is far beyond the int limit of 2147483647, so
     * it has to be divided by 1000 before it is stored here.
     */
    private int date;
    private String language;
    /**
     * Held as unparsed text; reading its title, url and img arrays is left to the caller.
     */
    private String content;

    public DbNewsInfoBean() {
    }

    public DbNewsInfoBean(int msgId, int date, String language, String content) {
        this.msgId = msgId;
        this.date = date;
        this.language = language;
        this.content = content;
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

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
