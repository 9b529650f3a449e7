package vstc.CSAIR.activity.voicemagt.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice file: on the server (name is the stored file name, url where to fetch it, time when it
 * was saved, payload the JSON text {"name", "saveTime"} given at upload) or a built-in push sound
 * (name its label, nameT its file name). nameT is what the list shows; for a server file it is the
 * name in the payload. Files sort newest first. The two play flags only mark a row while it plays.
 */
public class VoiceEntity implements Comparable<VoiceEntity> {

    private String name;
    private String nameT;
    private String url;
    private String time;
    private String type;
    private String payload;
    private transient boolean videoPlay;
    private transient boolean phonePlay;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The shown name: the one set, else the payload's name, else the file name.
     */
    public String getNameT() {
        if (TextUtils.isEmpty(nameT)) {
            String fromPayload = payloadValue("name");
            return TextUtils.isEmpty(fromPayload) ? name : fromPayload;
        }
        return nameT;
    }

    public void setNameT(String nameT) {
        this.nameT = nameT;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * When the file was saved (ms since 1970 as text): the server's time, else the payload's
     * saveTime.
     */
    public String getTime() {
        if (TextUtils.isEmpty(time)) {
            time = payloadValue("saveTime");
        }
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isVideoPlay() {
        return videoPlay;
    }

    public void setVideoPlay(boolean videoPlay) {
        this.videoPlay = videoPlay;
    }

    public boolean isPhonePlay() {
        return phonePlay;
    }

    public void setPhonePlay(boolean phonePlay) {
        this.phonePlay = phonePlay;
    }

    private String payloadValue(String key) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            return new JSONObject(payload).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }

    private long timeValue() {
        try {
            return Long.parseLong(getTime());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Newer files first.
     */
    @Override
    public int compareTo(VoiceEntity other) {
        return Long.compare(other.timeValue(), timeValue());
    }
}
