package cn.dralenex.cloudstorage.entity;

/**
 * One private resource of the account: its name (path, e.g. "uid/whitelist.xml") and a url to
 * fetch it.
 */
public class XmlUrlInfo implements BaseEntity {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
