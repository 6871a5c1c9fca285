/*
 * Keeps the tokens stored by KakaoManager in step with the token changes that Kakao reports.
 */
package net.mirimex.projectTGX;

import android.text.TextUtils;

import com.kakao.api.KakaoTokenListener;

/**
 * 토큰을 변경시, 삭제시 호출
 * 
 */
final class TokenSaveListener implements KakaoTokenListener {

	//토큰이 변경시. 삭제시 호출
	public void onSetTokens(String accessToken, String refreshToken) {
		//변경시
		if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
			// Saving needs both tokens non-empty; if either is null or empty, both stored tokens
			// are removed instead.
			KakaoManager.saveAccessToken(accessToken);
			KakaoManager.saveRefreshToken(refreshToken);
		}
		//삭제시
		else {
			KakaoManager.removeAccessToken();
			KakaoManager.removeRefreshToken();
		}
	}
}
