/*
 * Holds a callback ID, success flag and result code so GMSHelper.runAndRemoveCallback can be
 * called with them on whichever thread runs this Runnable.
 */
package net.mirimex.projectTGX;

/**
 * 구글 서비스 콜백 호출하는 클래스
 * 
 */
final class CallbackRemoverRunnable implements Runnable {
	final int callbackId;
	final boolean success;
	final int resultCode;

	CallbackRemoverRunnable(int callbackId, boolean success, int resultCode) {
		this.callbackId = callbackId;
		this.success = success;
		this.resultCode = resultCode;
	}

	//콜백호출
	public void run() {
		GMSHelper.runAndRemoveCallback(callbackId, success, resultCode);
	}
}
