package com.jalvizo.wishcare.Rest;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 서버 주소 변경. When the system property wishcare.server holds a base URL, every request is sent
 * there with its own path and query; otherwise the request goes out unchanged.
 */
public class CustomInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(follow(request.url().toString())).build());
    }

    /** The address moved to wishcare.server, path and query kept; unchanged when the setting is empty. */
    public static String follow(String address) {
        String server = System.getProperty("wishcare.server", "");
        if (server.trim().length() <= 0) return address;

        HttpUrl base = HttpUrl.parse(server.trim());
        HttpUrl url = HttpUrl.parse(address);
        // "http://127.0.0.1:8089/" + "nosqlFunctions/updateItem" -> base path kept in front
        String basePath = base.encodedPath().endsWith("/") ? base.encodedPath().substring(0, base.encodedPath().length() - 1) : base.encodedPath();
        return base.newBuilder()
                .encodedPath(basePath + url.encodedPath())
                .encodedQuery(url.encodedQuery())
                .build().toString();
    }
}
