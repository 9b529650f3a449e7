package vstc.CSAIR.bean.db;

/**
 * The last news summary reply as text, kept to see whether a new reply differs.
 */
public class DbNewsListString {

    private int id;
    private String content;

    public DbNewsListString() {
    }

    public DbNewsListString(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
