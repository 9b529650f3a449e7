package vstc.CSAIR.bean;

/**
 * A smart-home scene as the scene-name table stores it: its name, when it was made, its devices,
 * its picture and the user it belongs to.
 */
public class SceneNameBean {

    public String sceneName;
    public String createTime;
    public String dev;
    public String username;
    public String picAddress;

    public SceneNameBean(String sceneName, String createTime, String dev, String username) {
        this.sceneName = sceneName;
        this.createTime = createTime;
        this.dev = dev;
        this.username = username;
    }
}
