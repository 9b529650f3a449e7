package vstc2.net.okhttp.request_bean;

import java.io.Serializable;

/**
 * A news item to share: title, text, link and picture. Passed between screens as an extra.
 */
public class ShareBean implements Serializable {
    private String title;
    private String content;
    private String url;
    private String pic;

    public ShareBean(String title, String content, String url, String pic) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public String toString() {
        return "ShareBean{title='" + title + "', content='" + content + "', url='" + url + "', pic='" + pic + "'}";
    }
}
