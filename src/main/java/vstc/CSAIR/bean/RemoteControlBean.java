package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * An infrared remote learnt by a camera: the camera, the remote's name and type, and the
 * command sent when it is used by a timer.
 */
public class RemoteControlBean implements Serializable {

    private String did;
    private String name;
    private String type;
    private String cmd;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
