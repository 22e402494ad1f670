/*
 * Declares the Retrofit calls for the cloud-function backend; each returns a Call that the caller
 * must enqueue or execute to send it. Calls under nosqlFunctions pass the auth token in the
 * Authorization header and the user id as the form field sha1. The socialKakaoUser calls send the
 * token as a form field instead. Raw JSON bodies, typed results and a multipart image upload cover
 * the remaining endpoints.
 */
package com.jalvizo.wishcare.Rest;

import com.jalvizo.wishcare.DTO.DTOFullJson;
import com.jalvizo.wishcare.DTO.DTOFullJsonLast;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit interface used to send network requests to the Firebase functions.
 */
public interface APIInterfaceForFirebase {

    /**
     * Upserts one setting as a key and value pair. The reply comes back as an unparsed
     * ResponseBody, so the caller must read and close it.
     */
    @FormUrlEncoded
    @POST("nosqlFunctions/settingUpsert")
    Call<ResponseBody> updateSetting(@Header("Authorization") String token, @Field("sha1") String uid, @Field("key") String k, @Field("value") String v);

    @FormUrlEncoded
    @POST("nosqlFunctions/getUserJson")
    Call<DTOFullJson> getUserJson(@Header("Authorization") String token, @Field("sha1") String uid);

    /**
     * This method and the next hit the same endpoint and differ only in the type Gson parses the
     * reply into. The caller must pick the method that matches the step it sends.
     */
    @FormUrlEncoded
    @POST("nosqlFunctions/getUserJsonV2")
    Call<DTOFullJson> getUserJsonV2STEP1(@Header("Authorization") String token, @Field("sha1") String uid, @Field("step") String step);
    @FormUrlEncoded
    @POST("nosqlFunctions/getUserJsonV2")
    Call<DTOFullJsonLast> getUserJsonV2STEP2(@Header("Authorization") String token, @Field("sha1") String uid, @Field("step") String step);

    /**
     * Overload that sends only the user id; the next one adds start and end fields taken from its
     * two date arguments.
     */
    @FormUrlEncoded
    @POST("nosqlFunctions/getDateOfTerms")
    Call<DTOFullJsonLast> getDateOfTerms(@Header("Authorization") String token, @Field("sha1") String uid);
    @FormUrlEncoded
    @POST("nosqlFunctions/getDateOfTerms")
    Call<DTOFullJsonLast> getDateOfTerms(@Header("Authorization") String token, @Field("sha1") String uid,  @Field("start") String s_date, @Field("end") String e_date);

    @FormUrlEncoded
    @POST("nosqlFunctions/deleteDate")
    Call<ResponseBody> deleteDate(@Header("Authorization") String token, @Field("sha1") String uid, @Field("d") String d);

    @POST("nosqlFunctions/updateCustomData")
    Call<ResponseBody> updateCustomData(@Header("Authorization") String token, @Body RequestBody json);

    @POST("nosqlFunctions/updateItem")
    Call<ResponseBody> updateItem(@Header("Authorization") String token, @Body RequestBody json);

    @POST("nosqlFunctions/backupJsonToDatastore")
    Call<ResponseBody> backupJson(@Header("Authorization") String token, @Body RequestBody json);

    // profile
    @FormUrlEncoded
    @POST("socialKakaoUser/updateProfile")
    Call<ResponseBody> updateProfileNickName(@Field("token") String token, @Field("nickname") String nickname);
    // 성별
    @FormUrlEncoded
    @POST("socialKakaoUser/updateSex")
    Call<ResponseBody> updateProfileSex(@Field("token") String token, @Field("sex") String sex);
    // 생년월일
    @FormUrlEncoded
    @POST("socialKakaoUser/updateBirth")
    Call<ResponseBody> updateProfileBirth(@Field("token") String token, @Field("birth") String birth);
    // 신장
    @FormUrlEncoded
    @POST("socialKakaoUser/updateHeight")
    Call<ResponseBody> updateProfileHeight(@Field("token") String token, @Field("height") String height);
    // 초경
    @FormUrlEncoded
    @POST("socialKakaoUser/updateOutbreak")
    Call<ResponseBody> updateProfileOutbreak(@Field("token") String token, @Field("outbreak") String outbreak);
    // 주기
    @FormUrlEncoded
    @POST("socialKakaoUser/updateType")
    Call<ResponseBody> updateProfileType(@Field("token") String token, @Field("type") String type);
    // 활동
    @FormUrlEncoded
    @POST("socialKakaoUser/updateActivity")
    Call<ResponseBody> updateProfileActivity(@Field("token") String token, @Field("activity") String activity);

    // 회원탈퇴 처리
    @FormUrlEncoded
    @POST("socialKakaoUser/unlink")
    Call<ResponseBody> resultWithdrawal(@Field("token") String token);

    // 이미지
    @Multipart
    @POST("updateImage/upload")
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part file, @Part("token") String token, @Part("uid") String uid);
}
