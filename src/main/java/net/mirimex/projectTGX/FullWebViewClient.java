/*
 * WebView client for FullWebViewActivity that keeps every link in the same WebView and clears the
 * cache after each page loads.
 */
package net.mirimex.projectTGX;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 페이지 로딩 후 캐시를 지우고 모든 URL을 웹뷰 안에서 여는 클래스
 * 
 */
class FullWebViewClient extends WebViewClient {
	final FullWebViewActivity owner;
	
	FullWebViewClient(FullWebViewActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.clearCache(true);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading here and returning true keeps navigation in this WebView rather than passing it
		// elsewhere.
		view.loadUrl(url);
		return true;
	}
}
