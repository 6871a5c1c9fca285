/*
 * Forwards the outcome of a Kakao response to the game. Both handlers pass the runnable's
 * callbackId and the result code to KakaoManager.notifyCallback: success is true on completion and
 * false on error.
 */
package net.mirimex.projectTGX;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;

import org.json.JSONObject;

/**
 * 카카오 로그인 획득시 동작하는 클래스
 * 
 */
class KakaoLoginCallback extends KakaoResponseHandler {
	
	final KakaoLoginRunnable task;

	KakaoLoginCallback(KakaoLoginRunnable task, Context context) {
		super(context);
		this.task = task;
	}

	//로그인 수신 성공시
	@Override
	protected void onComplete(int statusCode, int resultCode, JSONObject jsonObject) {
		//콜백 호출
		KakaoManager.notifyCallback(task.callbackId, true, resultCode);
	}
	//로그인 수신 실패시
	@Override
	protected void onError(int statusCode, int resultCode, JSONObject jsonObject) {
		KakaoManager.notifyCallback(task.callbackId, false, resultCode);
	}
}
