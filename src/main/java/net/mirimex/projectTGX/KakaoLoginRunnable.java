/*
 * Sends a request for path with params through KakaoManager.kakao, using the app context and meta
 * info, and handles the reply with a KakaoLoginCallback built from this Runnable.
 */
package net.mirimex.projectTGX;

/**
 * 카카오 로그인 클래스
 * 
 */
final class KakaoLoginRunnable implements Runnable {
	final int callbackId;
	final String path;
	final String params;	

	KakaoLoginRunnable(int callbackId, String path, String params) {
		this.callbackId = callbackId;
		this.path = path;
		this.params = params;
	}

	public void run() {
		//서버에 요청
		KakaoManager.kakao.request(KakaoManager.getAppContext(), new KakaoLoginCallback(this, KakaoManager.getAppContext()), path, false, params, KakaoManager.getMetaInfo());
	}

}
