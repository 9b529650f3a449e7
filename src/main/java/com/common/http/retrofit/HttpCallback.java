package com.common.http.retrofit;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of an HttpRequest, called on the main thread. T is the type the answer's JSON is read
 * into; for String the answer text is passed as it is. Subclass it with T given, e.g.
 * {@code new HttpCallback<UserBean>() {...}}.
 */
public abstract class HttpCallback<T> {
    private final Type type;

    public HttpCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            type = String.class;
        }
    }

    /** The type the answer is read into. */
    public Type getType() {
        return type;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String msg);
}
