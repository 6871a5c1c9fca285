/*
 * Stand-in for the Naver login SDK's OAuthLoginHandler (Naver sign-in, an outside service, not
 * rebuilt): told on the main thread whether a login succeeded.
 */
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
