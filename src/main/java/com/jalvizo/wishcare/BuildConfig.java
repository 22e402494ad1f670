package com.jalvizo.wishcare;

/**
 * 애플리케이션의 빌드 설정을 담고 있는 클래스입니다.
 */
public final class BuildConfig {

    /** 디버그 모드 여부 */
    public static final boolean DEBUG = false;

    /** 애플리케이션 패키지 이름 */
    public static final String APPLICATION_ID = "com.jalvizo.wishcare";

    /** 빌드 유형 (예: 디버그, 릴리스 등) */
    public static final String BUILD_TYPE = "release";

    /** 애플리케이션의 버전 이름 */
    public static final String VERSION_NAME = "3.4.9";

    /** 애플리케이션의 버전 코드 */
    public static final int VERSION_CODE = 349;
}
