package com.jalvizo.wishcare.Rest;

import com.jalvizo.wishcare.MenuNotice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit interface used to fetch files from the hosting server.
 */
public interface APIInterfaceForHosting {

    // 쿠팡
    @GET("coupang.json")
    Call<ResponseBody> getCoupangList();

    @GET("notice.json")
    Call<MenuNotice.ObservableArrayListItems> getNoticeList();
}
