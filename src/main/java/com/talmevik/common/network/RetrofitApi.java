/*
 * Declares the Retrofit endpoints, each returning an RxJava Observable; RetrofitFactory turns this
 * interface into a proxy bound to whichever base URL it currently selects.
 */
package com.talmevik.common.network;

import com.talmevik.common.model.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitApi {


    /**
     * Sends the body as given and returns the raw response for the caller to parse.
     */
    @POST("test/person")
    Observable<ResponseBody> queryPerson(@Body RequestBody requestBody);

    /**
     * The path comes from url, relative to whichever base URL is active.
     */
    @FormUrlEncoded
    @POST("{url}")
    Observable<BaseEntity<String>> queryPersonNew(@Path(value = "url", encoded = true) String url, @FieldMap Map<String,Object> stringMaps);


    @POST("test/person")
    Observable<BaseEntity<String>> queryPersonNew();

    @Multipart
    @POST
    Observable<ResponseBody> realName(@Url String url, @QueryMap Map<String, String> streamMap, @Part MultipartBody.Part body);

}
