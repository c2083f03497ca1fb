package org.galmevik.egov.OTP;

/**
 * 앱 설정; Main의 로그 태그로 이름만 쓰임;
 */
public class AppConfig {
}
