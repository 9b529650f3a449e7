package vstc.CSAIR.activity.voicemagt.entity;

/**
 * The server's answer to a voice upload request: the address to upload to and the token that
 * goes with the file.
 */
public class VoiceTokenBean {

    private String url;
    private String access_token;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
