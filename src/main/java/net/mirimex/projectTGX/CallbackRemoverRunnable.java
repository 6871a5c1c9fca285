package net.mirimex.projectTGX;

/**
 * 구글 서비스 콜백 호출하는 클래스
 * 
 */
final class CallbackRemoverRunnable implements Runnable {
	final int callbackId;
	final boolean success;
	final int resultCode;

	CallbackRemoverRunnable(int cbId, boolean bsuccess, int resultCode2) {
		callbackId = cbId;
		success = bsuccess;
		resultCode = resultCode2;
	}

	//콜백호출
	public void run() {
		GMSHelper.runAndRemoveCallback(callbackId, success, resultCode);
	}
}
