package vstc.CSAIR.bean;

/**
 * One row of a camera's alarm log: what happened, when, and on which camera.
 */
public class AlarmLogBean {

    private String content;
    private String createtime;
    private String camName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCamName() {
        return camName;
    }

    public void setCamName(String camName) {
        this.camName = camName;
    }
}
