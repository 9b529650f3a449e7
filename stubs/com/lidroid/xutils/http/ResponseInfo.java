/*
 * Replacement for xUtils' ResponseInfo (com.lidroid.xutils), which no registry serves: the result of a finished
 * transfer of HttpUtils and its HTTP status code.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
