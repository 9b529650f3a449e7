package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * One recording on a camera's TF card: the camera, the file name (it starts with the
 * yyyyMMddHHmmss start time) and its size.
 */
public class PlayBackBean implements Serializable {

    private String did;
    private String path;
    private int size;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
