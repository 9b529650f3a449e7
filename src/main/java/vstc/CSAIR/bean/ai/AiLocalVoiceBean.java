package vstc.CSAIR.bean.ai;

/**
 * A ready-made alarm voice from the server's list: its name and download address, and whether
 * it is playing on the camera or on the phone.
 */
public class AiLocalVoiceBean {

    private String name;
    private String url;
    private boolean videoPlay;
    private boolean phonePlay;

    public AiLocalVoiceBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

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
}
