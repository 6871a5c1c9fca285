package net.mirimex.projectTGX;

/**
 * 카카오 API 응답을 받는 Java 호출자
 * 
 */
public interface ApiResponseHandler {
	void onResponse(ApiResponse response);
}
