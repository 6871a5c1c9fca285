/*
 * Holds a callback ID, success flag and result code so KakaoManager.runAndRemoveCallback can be
 * called with them when this Runnable runs.
 */
package net.mirimex.projectTGX;

/**
 * 카카오 콜백 호출하는 클래스
 * 
 */
final class KakaoCallbackRemover implements Runnable {
	final int callbackId;
	final boolean success;
	final int resultCode;

	KakaoCallbackRemover(int callbackId, boolean success, int resultCode) {
		this.callbackId = callbackId;
		this.success = success;
		this.resultCode = resultCode;
	}

	//콜백 호출
	public void run() {
		KakaoManager.runAndRemoveCallback(callbackId, success, resultCode);
	}
}
