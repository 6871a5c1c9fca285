/*
 * Stand-in for the Kakao SDK's token listener: told the new access and refresh
 * tokens when they change, and nulls when they are removed.
 */
package com.kakao.api;

public interface KakaoTokenListener {
    void onSetTokens(String accessToken, String refreshToken);
}
