package vstc.device.smart.bean;

/**
 * A user a device is shared with: account id, real name and avatar address.
 */
public class SmartD1ShareUserBean {

    public String id;
    public String realname;
    public String avatar;

    public void setId(String id) {
        this.id = id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
