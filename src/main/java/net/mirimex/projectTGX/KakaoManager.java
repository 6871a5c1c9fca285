package net.mirimex.projectTGX;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;

/**
 * 카카오 로그인과 API 요청. The game's native side calls the public static entry points and is
 * called back through the native methods; the tokens are kept in the app's preferences.
 */
public final class KakaoManager {
	static Kakao kakao;
	private static Context appContext;

	private static final String PREFS = "kakao";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String REFRESH_TOKEN = "refresh_token";

	static native void loginCallback(boolean success, int callbackId);

	static native void runAndRemoveCallback(int callbackId, boolean success, int resultCode);

	/** Sets up the Kakao client with the tokens saved earlier; called from ProjectTGX.onCreate. */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
		kakao = new Kakao(appContext);
		kakao.setTokenListener(new TokenSaveListener());
		kakao.setTokens(prefs().getString(ACCESS_TOKEN, null), prefs().getString(REFRESH_TOKEN, null));
	}

	/** 카카오 로그인: the outcome goes to the game on the GL thread. */
	public static void login(final int callbackId) {
		kakao.login(new KakaoResponseHandler(appContext) {
			@Override
			protected void onComplete(int statusCode, int resultCode, JSONObject jsonObject) {
				ProjectTGX.cocosActivity.runOnGLThread(new KakaoLoginCallbackRunnable(true, callbackId));
			}

			@Override
			protected void onError(int statusCode, int resultCode, JSONObject jsonObject) {
				ProjectTGX.cocosActivity.runOnGLThread(new KakaoLoginCallbackRunnable(false, callbackId));
			}
		});
	}

	/** API request for the game: the result reaches the game's callback callbackId. */
	public static void request(int callbackId, String path, String params) {
		ProjectTGX.activity.runOnUiThread(new KakaoLoginRunnable(callbackId, path, params));
	}

	/** API request for Java callers: the result reaches handler as an ApiResponse. */
	public static void request(String path, String params, ApiResponseHandler handler) {
		kakao.request(appContext, new ResultForwardCallback(appContext, handler), path, false, params, getMetaInfo());
	}

	static Context getAppContext() {
		return appContext;
	}

	/** The app's manifest meta-data, sent along with each request. */
	static Bundle getMetaInfo() {
		return appContext.getApplicationInfo().metaData;
	}

	static void notifyCallback(int callbackId, boolean success, int resultCode) {
		ProjectTGX.cocosActivity.runOnGLThread(new KakaoCallbackRemover(callbackId, success, resultCode));
	}

	static void saveAccessToken(String token) {
		prefs().edit().putString(ACCESS_TOKEN, token).apply();
	}

	static void saveRefreshToken(String token) {
		prefs().edit().putString(REFRESH_TOKEN, token).apply();
	}

	static void removeAccessToken() {
		prefs().edit().remove(ACCESS_TOKEN).apply();
	}

	static void removeRefreshToken() {
		prefs().edit().remove(REFRESH_TOKEN).apply();
	}

	private static SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
