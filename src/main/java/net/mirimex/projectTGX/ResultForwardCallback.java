package net.mirimex.projectTGX;

import android.content.Context;

import org.json.JSONObject;

/**
 * 서버 응답을 ApiResponseHandler로 전달하는 클래스
 * 
 */
final class ResultForwardCallback extends com.b.a.aa {
	final ApiResponseHandler listener;

	ResultForwardCallback(Context context, ApiResponseHandler listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void a(int statusCode, int resultCode, JSONObject jsonObject) {
		if (listener != null)
			listener.onResponse(new ApiResponse(true, statusCode, resultCode, jsonObject));
	}

	@Override
	protected void b(int statusCode, int resultCode, JSONObject jsonObject) {
		if (listener != null)
			listener.onResponse(new ApiResponse(false, statusCode, resultCode, jsonObject));
	}
}
