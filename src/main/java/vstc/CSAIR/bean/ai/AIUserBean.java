/*
 * Holds one face-recognition entry as seven text fields. The constructor fills them all at once,
 * and each getter or setter reads or replaces a single field with no check, default or copy, so
 * any field may be null.
 */
package vstc.CSAIR.bean.ai;

/**
 * A face known to a camera's face recognition: its id on the camera, name, identity, welcome
 * voice name, photo and voice file paths.
 */
public class AIUserBean {

    private String did;
    private String nameId;
    private String name;
    private String identity;
    private String welcome;
    /**
     * Only the path text is kept; nothing here opens the file or checks that it exists.
     */
    private String samplePath;
    private String audioPath;

    /**
     * Arguments go to the fields in the order they are declared; since all seven are Strings,
     * passing two of them swapped still compiles.
     */
    public AIUserBean(String did, String nameId, String name, String identity, String welcome, String samplePath, String audioPath) {
        this.did = did;
        this.nameId = nameId;
        this.name = name;
        this.identity = identity;
        this.welcome = welcome;
        this.samplePath = samplePath;
        this.audioPath = audioPath;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public String getSamplePath() {
        return samplePath;
    }

    public void setSamplePath(String samplePath) {
        this.samplePath = samplePath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
