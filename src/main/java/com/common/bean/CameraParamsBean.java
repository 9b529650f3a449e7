/*
 * Plain holder for one camera's id, display name, login user, password and numeric status, all set
 * field by field. Only the name and password can be read back through this class.
 */
package com.common.bean;

/**
 * A stored camera's login details and connection status.
 */
public class CameraParamsBean {
    private String did;
    private String name;
    private String user;
    private String pwd;
    private int status;

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
