/*
 * Carries one camera reply about an alarm voice as six text fields, set together by the
 * constructor and read or changed one by one; nothing here parses, checks or converts them.
 */
package vstc.CSAIR.bean.ai;

/**
 * The alarm voice set on a camera for one detection type, as the camera replies: voice type,
 * switch, file name, address, result and command.
 */
public class AiVoiceBean {

    private String voicetype;
    /**
     * Kept as the reply's text rather than a boolean, so whatever the camera sends is held
     * unchanged and callers compare it as a string.
     */
    private String switchValue;
    private String filename;
    private String url;
    private String result;
    private String command;

    /**
     * The six arguments fill the fields in declaration order; all are Strings, so a wrong order is
     * not caught.
     */
    public AiVoiceBean(String voicetype, String switchValue, String filename, String url, String result, String command) {
        this.voicetype = voicetype;
        this.switchValue = switchValue;
        this.filename = filename;
        this.url = url;
        this.result = result;
        this.command = command;
    }

    public String getVoicetype() {
        return voicetype;
    }

    public void setVoicetype(String voicetype) {
        this.voicetype = voicetype;
    }

    public String getSwitchValue() {
        return switchValue;
    }

    public void setSwitchValue(String switchValue) {
        this.switchValue = switchValue;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
