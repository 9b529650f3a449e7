package vstc.CSAIR.bean;

/**
 * One step of a smart-home scene as the scene table stores it: the device's type, MAC and name,
 * the scene it belongs to, its place in the scene (index), what it does (exeType: "open",
 * "close", "pause") and extra values (other: e.g. a bulb's colour; remarks; time).
 */
public class SceneBean {

    public String devType;
    public String sceneName;
    public String exeType;
    public int index;
    public String mac;
    public String devName;
    public String time;
    public String other;
    public String remarks;

    public SceneBean(String devType, String sceneName, String exeType, int index, String mac, String devName) {
        this.devType = devType;
        this.sceneName = sceneName;
        this.exeType = exeType;
        this.index = index;
        this.mac = mac;
        this.devName = devName;
    }
}
