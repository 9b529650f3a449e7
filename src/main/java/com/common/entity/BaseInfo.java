package com.common.entity;

import java.io.Serializable;

/**
 * Who is asking (authkey, userid) and about which camera (did), passed between the alarm notice
 * screens.
 */
public class BaseInfo implements Serializable {
    public String authkey;
    public String userid;
    public String did;

    public BaseInfo(String authkey, String userid, String did) {
        this.authkey = authkey;
        this.userid = userid;
        this.did = did;
    }
}
