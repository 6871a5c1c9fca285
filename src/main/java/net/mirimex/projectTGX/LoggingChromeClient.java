/*
 * Chrome client for FullWebViewActivity that logs each JavaScript alert message under the tag
 * FullWebViewActivity, then defers to the default handling so the alert proceeds as usual.
 */
package net.mirimex.projectTGX;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 웹뷰의 JS alert 메시지를 로그로 출력하는 클래스
 * 
 */
class LoggingChromeClient extends WebChromeClient {
	final FullWebViewActivity owner;
	
	LoggingChromeClient(FullWebViewActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Log.d("FullWebViewActivity", "onJsAlert message=" + message);
		return super.onJsAlert(view, url, message, result);
	}
}
