/*
 * Adapts a Kakao response handler to ApiResponseHandler. Completion and error both wrap the status
 * code, result code and JSON into an ApiResponse whose first argument is true for completion and
 * false for error.
 */
package net.mirimex.projectTGX;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;

import org.json.JSONObject;

/**
 * 서버 응답을 ApiResponseHandler로 전달하는 클래스
 * 
 */
final class ResultForwardCallback extends KakaoResponseHandler {
	final ApiResponseHandler listener;

	ResultForwardCallback(Context context, ApiResponseHandler listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onComplete(int statusCode, int resultCode, JSONObject jsonObject) {
		// A null listener is allowed; the response is then dropped.
		if (listener != null)
			listener.onResponse(new ApiResponse(true, statusCode, resultCode, jsonObject));
	}

	@Override
	protected void onError(int statusCode, int resultCode, JSONObject jsonObject) {
		if (listener != null)
			listener.onResponse(new ApiResponse(false, statusCode, resultCode, jsonObject));
	}
}
