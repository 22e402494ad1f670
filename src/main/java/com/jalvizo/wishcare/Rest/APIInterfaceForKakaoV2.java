package com.jalvizo.wishcare.Rest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit interface used to send network requests to the Kakao API.
 */
public interface APIInterfaceForKakaoV2 {

    // 카카오
    @GET("user/me")
    Call<RequestME> requestME(@Header("Authorization") String access_token);

}
