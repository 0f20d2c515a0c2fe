/*
 * Adds the stored token, fixed client headers and the device manufacturer and model to every
 * outgoing request before passing it on.
 */
package com.talmevik.common.network.util;

import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.talmevik.common.tools.SPTools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // A missing token defaults to empty, so Gstoken is still added on every request.
        String token = SPTools.getInstance().getString("token","");
        Request request = chain.request();
        Log.e("TAG", "intercept: token present = " + (token != null && !token.isEmpty()));
        // addHeader appends, so a request that already has one of these names ends up carrying
        // both values.
        return chain.proceed(request
                        .newBuilder()
                        //添加请求头
                        .addHeader("Gstoken", token)
                        .addHeader("GsVersion","3.5.0")
                        .addHeader("ISIOS","2")
                        .addHeader("PHOMEMODEL", DeviceUtils.getManufacturer()+" "+DeviceUtils.getModel())
                        .build());
    }
}
