/*
 * Holds one news item as four text fields. Every field is a String, so Java serialization can
 * write out the whole object.
 */
package vstc.CSAIR.bean.results;

import java.io.Serializable;

/**
 * One news item: title, link, picture and a short note. Passed to the share page in an Intent.
 */
public class MessageDetails implements Serializable {

    private String title;
    private String url;
    private String image;
    private String note;

    /**
     * Leaves all four fields null.
     */
    public MessageDetails() {
    }

    /**
     * Leaves note null; only setNote fills it.
     */
    public MessageDetails(String title, String url, String image) {
        this.title = title;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
