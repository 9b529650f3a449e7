package com.common.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting through which the app reaches its backend on this machine instead of the hosts
 * and addresses its code names: the Java system property {@value #PROPERTY}, an address such as
 * "http://127.0.0.1:8765". While it is set, every request of the app's HTTP clients goes to its
 * scheme, host and port, keeping its own path and query; while it is unset nothing changes and
 * the addresses in the code stay the defaults. It is read on every request.
 */
public class Backend {
    public static final String PROPERTY = "csair.backend";

    /**
     * Added to each OkHttp client of the app (as an application interceptor, so the connection
     * goes to the rewritten address).
     */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl target = redirect(request.url());
            if (target == request.url()) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().url(target).build());
        }
    };

    /**
     * url with the setting's scheme, host and port while the setting is set; url itself
     * otherwise, or when url is not an http(s) address.
     */
    public static String url(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        HttpUrl target = redirect(parsed);
        return target == parsed ? url : target.toString();
    }

    private static HttpUrl redirect(HttpUrl url) {
        String value = System.getProperty(PROPERTY);
        HttpUrl base = value == null || value.isEmpty() ? null : HttpUrl.parse(value);
        if (base == null) {
            return url;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
