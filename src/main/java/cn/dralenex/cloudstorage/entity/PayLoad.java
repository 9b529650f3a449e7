package cn.dralenex.cloudstorage.entity;

/**
 * Payload of a face event: the device (did), the face matched (faceId; strangers get ids above
 * 90000000), the recording file the event is in (fileid) and the event time (unix time as text).
 */
public class PayLoad implements BaseEntity {

    private String did;
    private String faceId;
    private String fileid;
    private String time;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "PayLoad{did='" + did + "', faceId='" + faceId + "', fileid='" + fileid + "', time='" + time + "'}";
    }
}
