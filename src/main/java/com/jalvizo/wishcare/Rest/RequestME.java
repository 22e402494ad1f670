/*
 * Holds the fields read from the Kakao user/me reply: an id plus nested profile properties and
 * account flags.
 */
package com.jalvizo.wishcare.Rest;

public class RequestME {

    public Long id;                     // 카카오 회원정보
    /**
     * Starts as an empty object, so a new instance holds an object rather than null.
     */
    public Properties properties = new Properties();
    public KakaoAccount kakao_account = new KakaoAccount();

    public class Properties {
        public String nickname;        // 닉네임
        public String profile_image;  // 프로파일 이미지

        public String thumbnail_image;
        public String profile01;
    }

    public class KakaoAccount {
        public Boolean has_email;
        public Boolean has_birthday;
        public Boolean has_gender;
        public Boolean has_age_range;
    }

}
