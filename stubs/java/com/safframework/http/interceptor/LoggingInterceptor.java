package com.safframework.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A small working replacement of the saf-logginginterceptor library's LoggingInterceptor for this
 * project: only the Builder chain the project calls. When loggable, it logs the request (method,
 * url, headers) and the response (code, url, time, body) with android.util.Log; every request is
 * passed on unchanged.
 */
public class LoggingInterceptor implements Interceptor {

    private static final long MAX_BODY = 64 * 1024;

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable) {
            return chain.proceed(request);
        }
        if (builder.logRequest) {
            log(builder.requestTag, "Request: " + request.method() + " " + request.url()
                    + "\n" + request.headers());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (builder.logResponse) {
            long ms = (System.nanoTime() - start) / 1000000;
            log(builder.responseTag, "Response: " + response.code() + " " + request.url()
                    + " (" + ms + "ms)\n" + response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private void log(String tag, String message) {
        String line = builder.hideVerticalLine ? "" : "│ ";
        Log.i(tag, line + message.replace("\n", "\n" + line));
    }

    public static class Builder {
        private boolean loggable;
        private boolean logRequest;
        private boolean logResponse;
        private String requestTag = "LoggingI";
        private String responseTag = "LoggingI";
        private boolean hideVerticalLine;

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder request() {
            this.logRequest = true;
            return this;
        }

        public Builder requestTag(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response() {
            this.logResponse = true;
            return this;
        }

        public Builder responseTag(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder hideVerticalLine() {
            this.hideVerticalLine = true;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
