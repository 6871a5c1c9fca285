/*
 * One call's outcome in final fields set by the constructor: a success flag, status and result
 * codes, and the JSON body.
 */
package net.mirimex.projectTGX;

import org.json.JSONObject;

/**
 * 카카오 API 응답 (Java 호출자용)
 * 
 */
public final class ApiResponse {
	public final boolean success;
	public final int statusCode;
	public final int resultCode;
	public final JSONObject json;

	public ApiResponse(boolean success, int statusCode, int resultCode, JSONObject json) {
		this.success = success;
		this.statusCode = statusCode;
		this.resultCode = resultCode;
		this.json = json;
	}
}
