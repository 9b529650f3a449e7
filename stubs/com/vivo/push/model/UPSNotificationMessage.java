/*
 * Stand-in for the Vivo push SDK's notification message, which no registry serves: the key/value parameters of one
 * notification.
 */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {

    private final Map<String, String> params;

    public UPSNotificationMessage(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage" + params;
    }
}
