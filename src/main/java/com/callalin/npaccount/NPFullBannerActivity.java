/*
 * Shows banners one at a time from a JSON intent extra, drawing each in a WebView as a generated
 * HTML page around the banner image. The current index is shared with the inner WebViewClient. The
 * close button and the back key both advance it, and past the last banner the account object
 * dismisses the activity. An image tap reaches clickBanner through a custom URL that the client
 * intercepts, while the go button calls clickBanner directly. The client shows the shared progress
 * dialog on page start, then dismisses and nulls it on page finish.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import kr.co.callalin.util.DateUtil;
import kr.co.callalin.util.DebugLog;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.resultset.NPBanner;
import kr.co.callalin.npaccount.resultset.NPGetBannerListResultSet;

public class NPFullBannerActivity extends Activity {
	/**
	 * Reads and writes the activity's package-private fields directly, so it is built with the
	 * activity before any page loads.
	 */
	private static final class NPBannerWebViewClient extends WebViewClient {
		final NPFullBannerActivity activity;

		NPBannerWebViewClient(NPFullBannerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// After dismissing, the field is set to null so the next onPageStarted builds a new
			// dialog; if dismiss throws, the field is still cleared and only a log line is
			// written.
			if (this.activity.progressDialog != null
					&& this.activity.progressDialog.isShowing()) {
				try {
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				} catch (Exception e) {
					this.activity.progressDialog = null;
					DebugLog.log("NPBannerActivity DialogError : "
							+ e.getMessage());
				}
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The field is null here only after an earlier page finished; the first page reuses
			// the dialog made in onCreate, and a rebuilt one gets the same message and
			// non-cancelable setting.
			if (this.activity.progressDialog == null) {
				this.activity.progressDialog = new ProgressDialog(
						this.activity);
				this.activity.progressDialog.setOwnerActivity(this.activity);
				this.activity.progressDialog.setCancelable(false);
				this.activity.progressDialog.setMessage(this.activity
						.getString(R.string.progress_loading));
			}
			this.activity.progressDialog.show();
		}

		/**
		 * Only logs; the error page stays and the banner index does not move.
		 */
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e("BANNERERROR", "errorCode " + errorCode + " description "
					+ description + " url " + failingUrl);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Tapping the banner image in the generated HTML navigates to this scheme
			if (url.startsWith("npbanner://clickimg")) {
				// Guards the list lookup; the image tap passes 0 as the last argument, where the
				// go button passes 1.
				if (this.activity.currentBannerIdx < this.activity.bannerList
						.size()) {
					this.activity.account.clickBanner(this.activity,
							this.activity.bannerList
									.get(this.activity.currentBannerIdx),
							0);
				}
				// Returning true keeps the WebView from trying to load the custom scheme itself.
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	NPAccount account;
	List<NPBanner> bannerList;
	int currentBannerIdx;
	private ImageView ivClose;
	private ImageView ivGoIcon;
	private ImageView ivImg;
	private LinearLayout llGo;
	private LinearLayout llToggle;
	LinearLayout llToggleStatus;
	ProgressDialog progressDialog;
	private TextView tvGoText;
	private WebView wv;
	/**
	 * The single %s receives the banner's imgURL, so an imgURL of a.png yields src="a.png"; %%
	 * becomes a literal percent after formatting, giving width 100%. The script's c() navigates to
	 * the scheme checked in shouldOverrideUrlLoading.
	 */
	private String bannerHtmlFormat = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0\"></head><body style='margin:0;padding:0; background-color:darkgray;'><script>function c(){document.location.href='npbanner://clickimg';}</script><style type='text/css'>img { width: 100%% ; height: auto; }</style><img onclick='c()' src=\"%s\"/></body></html>";

	/**
	 * Needs currentBannerIdx to be a valid index; the close button and back key check it against
	 * the list size first, while onCreate calls this with index 0 and so relies on the list having
	 * at least one banner.
	 */
	final void loadBanner() {
		this.wv.loadDataWithBaseURL(null,
				String.format(this.bannerHtmlFormat,
						this.bannerList.get(this.currentBannerIdx).imgURL),
				"text/html", "UTF8", null);
		// Each banner starts with the toggle off; any date stored for it is not read back here.
		toggleOff();
		if (this.bannerList.get(this.currentBannerIdx).buttonText == null
				|| this.bannerList.get(this.currentBannerIdx).buttonText
						.equals("")) {
			// INVISIBLE, so the hidden button still takes up its layout space.
			this.llGo.setVisibility(View.INVISIBLE);
			return;
		}
		this.llGo.setVisibility(View.VISIBLE);
		this.tvGoText
				.setText(this.bannerList.get(this.currentBannerIdx).buttonText);
	}

	final void toggleOff() {
		// The toggle click handler tests GONE to tell off from on.
		this.llToggleStatus.setVisibility(View.GONE);
		this.llToggle.setBackgroundResource(R.drawable.toggle_bg_n);
	}

	final void toggleOn() {
		this.llToggleStatus.setVisibility(View.VISIBLE);
		this.llToggle.setBackgroundResource(R.drawable.toggle_bg_t);
	}

	/**
	 * Back advances like the close button rather than closing; with three banners, index 2 becomes
	 * 3 and the account dismisses the activity instead of loading.
	 */
	public void onBackPressed() {
		this.currentBannerIdx += 1;
		if (this.currentBannerIdx < this.bannerList.size()) {
			loadBanner();
			return;
		}
		this.account.dismissBannerActivity(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner);
		this.currentBannerIdx = 0;
		this.account = NPAccount.getInstance(this);
		this.wv = findViewById(R.id.npbanner_webview);
		this.wv.setWebViewClient(new NPBannerWebViewClient(this));
		this.wv.setVerticalScrollbarOverlay(true);
		this.wv.setBackgroundColor(Color.DKGRAY);
		WebSettings settings = this.wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Built before the first load so the first onPageStarted reuses it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setOwnerActivity(this);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getString(R.string.progress_loading));
		// Gson decodes the whole result set from this extra and only its bannerList is kept.
		String bannerListJson = getIntent().getStringExtra("NPGetBannerListResultSet");
		this.bannerList = new Gson().fromJson(
				bannerListJson, NPGetBannerListResultSet.class).bannerList;
		this.ivClose = findViewById(R.id.npbanner_close_iv);
		this.ivClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentBannerIdx = currentBannerIdx + 1;
				if (currentBannerIdx >= bannerList.size())
					account.dismissBannerActivity(NPFullBannerActivity.this);
				else
					loadBanner();
			}
		});
		this.llToggleStatus = findViewById(R.id.npbanner_toggle_status_ll);
		this.llToggle = findViewById(R.id.npbanner_toggle_ll);
		this.llToggle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// GONE means off: turning on stores today's date as yyyyMMdd for this banner's sn,
				// and turning off overwrites it with an empty string.
				if (llToggleStatus.getVisibility() == View.GONE) {
					toggleOn();
					Toast.makeText(NPFullBannerActivity.this,
							R.string.dont_show_today, Toast.LENGTH_SHORT).show();
					account.setNotShowDateForBanner(
							NPFullBannerActivity.this.bannerList
									.get(currentBannerIdx).sn,
							DateUtil.getToday("yyyyMMdd"));
				} else {
					toggleOff();
					account.setNotShowDateForBanner(
							NPFullBannerActivity.this.bannerList
									.get(currentBannerIdx).sn, "");
				}
			}
		});
		this.llGo = findViewById(R.id.npbanner_go_ll);
		this.llGo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				account.clickBanner(NPFullBannerActivity.this, bannerList
						.get(currentBannerIdx),
						1);
			}
		});
		this.tvGoText = findViewById(R.id.npbanner_go_text_tv);
		this.ivGoIcon = findViewById(R.id.npbanner_go_icon_img);
		// Caps the go label at half the screen width, e.g. 540 px on a 1080 px wide display.
		this.tvGoText.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.5D));
		loadBanner();
	}

	protected void onDestroy() {
		// A page still loading leaves its spinner showing; it goes with the screen.
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		super.onDestroy();
	}
}
