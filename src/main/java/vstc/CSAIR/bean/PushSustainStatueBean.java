package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * A camera in the push settings list: its login, its two push switches ("0"/"1"), the status of
 * the last change and whether it may be changed now.
 */
public class PushSustainStatueBean implements Serializable {

    private String did;
    private String name;
    private String pwd;
    private String push1;
    private String push2;
    private String statu;
    private boolean canChange;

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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPush1() {
        return push1;
    }

    public void setPush1(String push1) {
        this.push1 = push1;
    }

    public String getPush2() {
        return push2;
    }

    public void setPush2(String push2) {
        this.push2 = push2;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }
}
