package com.jalvizo.wishcare.Rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit interface used to send network requests to the service server.
 */
public interface APIInterfaceForService {

    // 투데이스토리
    @FormUrlEncoded
    @POST("todayStory/storyUpsert")
    Call<ResponseBody> todayStory(@Field("profile") String profile, @Field("nickname") String nickname, @Field("message") String message);
}
