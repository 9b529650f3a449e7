package com.common.dao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A camera's device info as the server last sent it (JSON holding "push_config"), kept per
 * account so the alarm notice settings can be shown and edited offline.
 */
@Entity
public class NewPush {
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String did;
    /** The device's info object as JSON text. */
    private String info;

    public NewPush(Long id, String userId, String did, String info) {
        this.id = id;
        this.userId = userId;
        this.did = did;
        this.info = info;
    }

    public NewPush() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDid() {
        return this.did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
