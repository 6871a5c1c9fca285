/*
 * Fires the callback stored in the shared GMSHelper.callbackId with the given outcome, then sets
 * that field to 0.
 */
package net.mirimex.projectTGX;

/**
 * 콜백을 초기화는 클래스
 * 
 */
final class ResetCallbackRunnable implements Runnable {
	final boolean success;
	final int resultCode;
	
	ResetCallbackRunnable(boolean success, int resultCode) {
		this.success = success;
		this.resultCode = resultCode;
	}

	//콜백 호출후 콜백아이디 초기화
	public void run() {
		GMSHelper.runAndRemoveCallback(GMSHelper.callbackId, success, resultCode);
		// Clearing must come after the call, or the callback would be looked up with ID 0.
		GMSHelper.callbackId = 0;
	}
}
