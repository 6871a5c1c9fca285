/*
 * Stand-in for the Kakao SDK's token listener (obfuscated name i): told the new access and refresh
 * tokens when they change, and nulls when they are removed.
 */
package com.b.a;

public interface i {
    void a(String accessToken, String refreshToken);
}
