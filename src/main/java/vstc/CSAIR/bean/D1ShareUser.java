package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * A user a device is shared with: the account id, its shown name and its avatar address.
 */
public class D1ShareUser implements Serializable {

    public String id;
    public String realname;
    public String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
