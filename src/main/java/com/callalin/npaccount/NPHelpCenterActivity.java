/*
 * Opens the URL passed in the intent in a WebView and shows one shared progress dialog while each
 * page loads. When navigation reaches a fixed address prefix, the client closes the activity and
 * posts a help-center push notification. The back key steps through web history before leaving.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NPAccount.NPPushNotificationType;

public class NPHelpCenterActivity extends Activity {
	private static final class NPHelpCenterWebViewClient extends WebViewClient {
		final NPHelpCenterActivity activity;

		NPHelpCenterWebViewClient(NPHelpCenterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Unlike the banner screen, the dialog is never nulled, so the same instance is shown
			// and dismissed for every page; errors from dismiss are ignored.
			if (this.activity.progressDialog.isShowing()) {
				try {
					this.activity.progressDialog.dismiss();
				} catch (Exception ignored) {
				}
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			this.activity.progressDialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL starting with this prefix ends the screen, whatever follows; returning true
			// stops the WebView from loading it.
			if (url.startsWith("https://help.example/createFrmDBView.aspx")) {
				this.activity.finish();
				NPAccount.pushNotification(this.activity, null,
						NPPushNotificationType.NPPushNotificationTypeHelpCenter);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private NPAccount account;
	ProgressDialog progressDialog;
	private WebView wv;

	public void helpCenterClose(View v) {
		finish();
	}

	/**
	 * Back first walks the page history: after following two links, the first two presses go back
	 * a page each and the third closes the activity.
	 */
	public void onBackPressed() {
		if (this.wv.canGoBack()) {
			this.wv.goBack();
		} else {
			super.onBackPressed();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcenter);
		this.account = NPAccount.getInstance(this);
		String url = getIntent().getStringExtra("url");
		this.wv = findViewById(R.id.nphelpcenter_webview);
		this.wv.setWebViewClient(new NPHelpCenterWebViewClient(this));
		this.wv.setWebChromeClient(new WebChromeClient());
		this.wv.setVerticalScrollbarOverlay(true);
		WebSettings settings = this.wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setOwnerActivity(this);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getString(R.string.progress_loading));
		// Loaded last because onPageStarted shows progressDialog without a null check, so the
		// dialog must exist first.
		this.wv.loadUrl(url);
	}
}
