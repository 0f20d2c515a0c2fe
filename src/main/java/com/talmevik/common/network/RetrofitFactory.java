/*
 * Builds three Retrofit clients for a main, a spare and an other base URL, all sharing one
 * OkHttpClient with the token header interceptor, and hands out API proxies from whichever one
 * stored flags select. The singleton is created on the first getInstance call and builds the
 * clients once in its constructor. Each getApi call re-reads the flags, so a change takes effect
 * on the next call but not on proxies already made.
 */
package com.talmevik.common.network;

import com.talmevik.common.Constants;
import com.talmevik.common.network.util.TokenHeaderInterceptor;
import com.talmevik.common.tools.SPTools;
import com.talmevik.common.tools.UrlConnectUtil;
import com.safframework.http.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/*
网络请求工具类
 */
public class RetrofitFactory {

    /**
     * Set once by createRetrofit and read only through getRetrofit.
     */
    private static Retrofit retrofit;
    private static Retrofit retrofit_spare;
    private static Retrofit retrofit_other;


    /**
     * Class initialization runs once, when getInstance first touches INSTANCE, so concurrent first
     * calls still receive a single instance.
     */
    private static class RetrofitFactoryHelper {
        static final RetrofitFactory INSTANCE = new RetrofitFactory();
    }

    public static RetrofitFactory getInstance() {
        return RetrofitFactoryHelper.INSTANCE;
    }

    private RetrofitFactory() {
        createRetrofit();
    }

    /**
     * OkHttp runs application interceptors in the order added, so the logger sees the headers
     * TokenHeaderInterceptor has already added.
     */
    private OkHttpClient createOKHttp() {
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder()
                .loggable(false)
                .request()
                .requestTag("http")
                .response()
                .responseTag("http")
                .hideVerticalLine()
                .build();

        // The timeouts are 1000 * 10 milliseconds, 10 seconds each.
        return new OkHttpClient.Builder()
                .connectTimeout(1000 * 10, TimeUnit.MILLISECONDS)
                .readTimeout(1000 * 10, TimeUnit.MILLISECONDS)
                .writeTimeout(1000 * 10, TimeUnit.MILLISECONDS)
                //添加请求头部的拦截器
                .addInterceptor(new TokenHeaderInterceptor())
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .build();

    }

    /**
     * One client is shared, so all three Retrofit instances use the same timeouts, interceptors
     * and connection pool.
     */
    private void createRetrofit() {

        OkHttpClient client = createOKHttp();

        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.api("https://main.api.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        retrofit_spare = new Retrofit.Builder()
                .baseUrl(Constants.api("https://spare.api.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        retrofit_other = new Retrofit.Builder()
                .baseUrl(Constants.api("https://other.api.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Falls through main, then spare, then other: connect_main true (its default) picks main;
     * otherwise connect_spare true picks spare; both false picks other.
     */
    private Retrofit getRetrofit() {
        Retrofit finalRetrofit = null;
        boolean isMainConnect = SPTools.getInstance().getBoolean("connect_main", true);
        UrlConnectUtil.connectUrl("main.api.example");
        if (isMainConnect) {
            finalRetrofit = retrofit;
        } else {
            boolean isSpareConnect = SPTools.getInstance().getBoolean("connect_spare", true);
            UrlConnectUtil.connectUrl("spare.api.example");
            if (isSpareConnect) {
                finalRetrofit = retrofit_spare;
            } else {
                finalRetrofit = retrofit_other;
            }
        }
        return finalRetrofit;
    }

    public RetrofitApi getApi() {
        return getRetrofit().create(RetrofitApi.class);
    }

    /**
     * Same selection as getApi(), for any interface carrying Retrofit annotations.
     */
    public <T> T getApi(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }

}
