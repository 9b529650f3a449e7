package com.huawei.library.itf;

/**
 * Hands back one text value, e.g. a push token.
 */
public interface StringCall {
    void onCall(String value);
}
