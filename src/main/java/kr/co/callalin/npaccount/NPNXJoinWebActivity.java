package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The account join page in a web view, opened with the e-mail, nickname and birthday to join with
 * (extras EMAIL, NICKNAME, BIRTHDAY), which it passes to the page as parameters. The page's
 * address is the manifest setting NPA_JOIN_URL.
 */
public class NPNXJoinWebActivity extends Activity {
    public static final String EMAIL = "email";
    public static final String NICKNAME = "nickname";
    public static final String BIRTHDAY = "birthday";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String joinURL;
        try {
            joinURL = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("NPA_JOIN_URL");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Uri.Builder page = Uri.parse(joinURL).buildUpon();
        for (String key : new String[] {EMAIL, NICKNAME, BIRTHDAY}) {
            String value = getIntent().getStringExtra(key);
            page.appendQueryParameter(key, value == null ? "" : value);
        }
        webView.loadUrl(page.build().toString());
    }
}
