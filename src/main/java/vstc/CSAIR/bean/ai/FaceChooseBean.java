package vstc.CSAIR.bean.ai;

/**
 * A face photo in the face library that can be chosen: camera, face id, sample number, picture
 * address and whether it is chosen.
 */
public class FaceChooseBean {

    private String did;
    private String nameId;
    private int sampleId;
    private String url;
    private boolean choose;

    public FaceChooseBean(String did, String nameId, int sampleId, String url, boolean choose) {
        this.did = did;
        this.nameId = nameId;
        this.sampleId = sampleId;
        this.url = url;
        this.choose = choose;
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

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
