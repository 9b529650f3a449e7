package vstc.CSAIR.bean;

/**
 * The account as the user/show request returns it: its bound e-mail and phone, and whether
 * WeChat is bound.
 */
public class UserBean {

    private String email;
    private String bindtel;
    private boolean wechat;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBindtel() {
        return bindtel;
    }

    public void setBindtel(String bindtel) {
        this.bindtel = bindtel;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }
}
