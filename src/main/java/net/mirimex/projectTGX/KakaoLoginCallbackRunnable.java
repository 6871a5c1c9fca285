/*
 * Holds a login outcome and callback ID so KakaoManager.loginCallback can be called with them when
 * this Runnable runs.
 */
package net.mirimex.projectTGX;

/**
 * 카카오톡 로그인 동작시 동작하는 클래스
 * 
 */
final class KakaoLoginCallbackRunnable implements Runnable {
	final boolean success;
	final int callbackId;

	KakaoLoginCallbackRunnable(boolean success, int callbackId) {
		this.success = success;
		this.callbackId = callbackId;
	}

	//콜백 호출
	public void run() {
		KakaoManager.loginCallback(success, callbackId);
	}
}
