/*
 * Holds the data for one entry: three int values, a Chinese URL string, an English URL string and
 * an Intent. The constructor sets all of them and each has its own setter. The class never checks,
 * resolves or converts any of them.
 */
package vstc.CSAIR.bean.adapter;

import android.content.Intent;

public class VOterAddBean {
    /**
     * Stored as a plain int, not as text; this class never turns it into anything else.
     */
    private int name;
    private int detals;
    private int drawable;
    private String urlCH;
    private String urlEN;

    /**
     * Kept by reference, so getIntent hands back the same Intent object the constructor or setter
     * received.
     */
    private Intent intent;

    public VOterAddBean(int name, int detals, int drawable, String urlCH, String urlEN, Intent intent) {
        this.name = name;
        this.detals = detals;
        this.drawable = drawable;
        this.urlCH = urlCH;
        this.urlEN = urlEN;
        this.intent = intent;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getDetals() {
        return detals;
    }

    public void setDetals(int detals) {
        this.detals = detals;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getUrlCH() {
        return urlCH;
    }

    public void setUrlCH(String urlCH) {
        this.urlCH = urlCH;
    }

    public String getUrlEN() {
        return urlEN;
    }

    public void setUrlEN(String urlEN) {
        this.urlEN = urlEN;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * The three ints print as raw numbers and the Intent prints through its own toString; a null
     * URL prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "VOterAddBean{" +
                "name=" + name +
                ", detals=" + detals +
                ", drawable=" + drawable +
                ", urlCH='" + urlCH + '\'' +
                ", urlEN='" + urlEN + '\'' +
                ", intent=" + intent +
                '}';
    }
}
