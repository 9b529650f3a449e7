package com.huawei.hms.aaid.entity;

/**
 * Stand-in for the Huawei HMS push SDK, which no registry serves and cannot be had here.
 */
public class AAIDResult {
    private final String id;

    public AAIDResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
