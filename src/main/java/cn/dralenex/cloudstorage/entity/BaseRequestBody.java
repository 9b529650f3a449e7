/*
 * Carries the fields of a request to the server and is built through static factories that each
 * set the user id and license key plus only the fields one kind of request needs. Fields a factory
 * does not set stay null: summary and group send the device time zone, videoDownloadUrl sends a
 * list of times, and coverUrl sends a storage path. The public no-argument constructor and the
 * setters allow any other mix.
 */
package cn.dralenex.cloudstorage.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 用于对服务器发送请求的所有请求者
 */

public class BaseRequestBody implements BaseEntity {
    /**
     * 用户id
     */
    private String uid;
    /**
     * 设备id
     */
    private String licenseKey;
    /**
     * 时区:可以不设置
     */
    private String timeZone;
    /**
     * 日期:查询摘要
     */
    private String date;
    /**
     * 时间数组
     */
    private List<String> time;
    /**
     * 对象路劲:获取封面
     */
    private String url;

    public BaseRequestBody() {
    }

    /**
     * Private, so outside code sets the two ids only through the factories or the setters.
     */
    private BaseRequestBody(String uid, String licenseKey) {
        this.uid = uid;
        this.licenseKey = licenseKey;
    }

    /**
     * 查询摘要
     *
     * @param uid        用户id
     * @param licenseKey 设备id
     */
    public static BaseRequestBody summary(String uid, String licenseKey) {
        BaseRequestBody body = new BaseRequestBody(uid, licenseKey);
        // Reads the device's default time zone ID, such as Asia/Shanghai, at the moment the body
        // is built.
        body.setTimeZone(TimeZone.getDefault().getID());
        return body;
    }

    /**
     * 按日期查询
     *
     * @param uid        用户id
     * @param licenseKey 设备id
     * @param date       日期
     */
    public static BaseRequestBody group(String uid, String licenseKey, String date) {
        // Same as summary plus the date string, which is passed on as given with no format check.
        BaseRequestBody body = new BaseRequestBody(uid, licenseKey);
        body.setDate(date);
        body.setTimeZone(TimeZone.getDefault().getID());
        return body;
    }

    /**
     * 获取视频的下载链接或者服务器存储的对象路径
     *
     * @param uid         用户id
     * @param licenseKey  设备id
     * @param serverTimes 单个服务器时间
     */
    public static BaseRequestBody videoDownloadUrl(String uid, String licenseKey, String serverTimes) {
        // The time list is never null: a null or empty serverTimes gives an empty list rather than
        // a list holding a blank entry.
        BaseRequestBody body = new BaseRequestBody(uid, licenseKey);
        List<String> downloadTime = new ArrayList<>();
        if (!TextUtils.isEmpty(serverTimes)) {
            downloadTime.add(serverTimes);
        }
        body.setTime(downloadTime);
        return body;
    }

    /**
     * 获取视频的下载链接或者服务器存储的对象路径
     *
     * @param uid         用户id
     * @param licenseKey  设备id
     * @param serverTimes 服务器时间组
     */
    public static BaseRequestBody videoDownloadUrl(String uid, String licenseKey, List<String> serverTimes) {
        BaseRequestBody body = new BaseRequestBody(uid, licenseKey);
        // Copies the caller's times into a new list, so later changes to serverTimes do not reach
        // the body; null or empty input gives an empty list.
        List<String> downloadTime = new ArrayList<>();
        if (serverTimes != null && !serverTimes.isEmpty()) {
            downloadTime.addAll(serverTimes);
        }
        body.setTime(downloadTime);
        return body;
    }


    /**
     * 获取封面
     *
     * @param uid        用户id
     * @param licenseKey 设备id
     * @param url        对象在服务器上的存储路径
     */
    public static BaseRequestBody coverUrl(String uid, String licenseKey, String url) {
        // Unlike summary and group, no time zone is set for this request.
        BaseRequestBody body = new BaseRequestBody(uid, licenseKey);
        body.setUrl(url);
        return body;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    @Override
    public String toString() {
        return "BaseRequestBody{" +
                "uid='" + uid + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", date='" + date + '\'' +
                ", time=" + time +
                ", url='" + url + '\'' +
                ", licenseKey='" + licenseKey + '\'' +
                '}';
    }
}
