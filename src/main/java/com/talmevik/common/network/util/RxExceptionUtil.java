/*
 * Converts a Throwable from a request into the code and user-facing Chinese message that
 * BaseObserver and OnErrorCallBack hand to their callbacks. exceptionCode and exceptionHandler are
 * applied to the same throwable and test its type independently.
 */
package com.talmevik.common.network.util;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class RxExceptionUtil {
    /**
     * @param e :throwable
     * @return code为-1时，是自己定义的异常；-2时为登录失效
     */
    public static int exceptionCode(Throwable e) {

        // Any throwable other than the two custom exceptions, network and HTTP errors included,
        // yields 0.
        int code = 0;

        if (e instanceof ApiException) {
            //自定义的异常
            code = -1;
        } else if (e instanceof SignOutException) {
            code = -2;
        }

        return code;

    }

    /**
     * @param e :throwable
     * @return 返回字符串
     */
    public static String exceptionHandler(Throwable e) {
        // Starts as the generic unstable-network message, which HttpException, parse and JSON
        // errors and any unlisted type keep.
        String msg = "您的网络不稳定\n请稍后重试！";
        if (e instanceof UnknownHostException) {
            msg = "当前网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            msg = "请求网络超时";
        } else if (e instanceof HttpException) {
            // HTTP errors keep the default message.
        } else if (e instanceof ParseException || e instanceof JSONException) {
        } else if (e instanceof ApiException) {
            // The server's text, as ResultFilterUtil passed it to ApiException.
            msg = e.getMessage();
        } else if (e instanceof SignOutException) {
            msg = "账户在异地登录\n请重新登录";
        }

        return msg;

    }


    /**
     * 转换错误数据
     *
     * @param httpException
     * @return
     */
    private static String convertStatusCode(HttpException httpException) {
        String msg;
        // Buckets by status class: 503 gives the server-error text, 404 the cannot-process text,
        // 302 the redirect text, and anything else, such as 200, the exception's own message.
        if (httpException.code() >= 500 && httpException.code() < 600) {
            msg = "服务器处理请求出错";
        } else if (httpException.code() >= 400 && httpException.code() < 500) {
            msg = "服务器无法处理请求";
        } else if (httpException.code() >= 300 && httpException.code() < 400) {
            msg = "请求被重定向到其他页面";
        } else {
            msg = httpException.message();
        }

        return msg;
    }


    private static String getMessage(Throwable e) {

        String msg = null;

        // Unwraps an UndeclaredThrowableException to its cause's message, leaving null if that
        // cause is null.
        if (e instanceof UndeclaredThrowableException) {
            e = ((UndeclaredThrowableException) e).getUndeclaredThrowable();
            if (e != null) {
                msg = e.getMessage();
            }
        } else {
            msg = e.getMessage();
        }

        return msg;
    }
}
