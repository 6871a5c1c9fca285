/*
 * A full-screen page started by GMSHelper.showFullWebView with the URL and callback id as extras.
 * A web view with JavaScript on fills a frame, and a Close button sits over its top end corner.
 * Closing goes through CloseButtonListener, which is given this activity.
 */
package net.mirimex.projectTGX;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A page shown over the whole screen with a close button; closing reports to the game for
 * callbackId.
 */
public class FullWebViewActivity extends Activity {
    static final String URL = "url";
    static final String CALLBACK_ID = "callbackId";

    int callbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is built; it is 0 when the extra is absent.
        callbackId = getIntent().getIntExtra(CALLBACK_ID, 0);

        FrameLayout frame = new FrameLayout(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FullWebViewClient(this));
        webView.setWebChromeClient(new LoggingChromeClient(this));
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new CloseButtonListener(this));
        // Added after the web view, so the frame draws the button on top.
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(frame);

        // Loaded only after both clients are set, so they also handle this first page.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    /** The back key closes the page as the close button does. */
    @Override
    public void onBackPressed() {
        // Gives the listener this activity just as the button does, so back and Close end the page
        // alike.
        new CloseButtonListener(this).onClick(null);
    }
}
