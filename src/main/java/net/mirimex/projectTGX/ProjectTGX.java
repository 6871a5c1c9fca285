package net.mirimex.projectTGX;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

import kr.co.callalin.npaccount.NPAForGideros;

/**
 * The game's activity. The game's native side calls the static entry points below and is called
 * back through the native methods.
 */
public class ProjectTGX extends Cocos2dxActivity {

    public static Cocos2dxActivity cocosActivity;
    public static Activity activity;
    public static ProjectTGX instance;
    public static Handler mainHandler;
    public static ProgressDialog spinnerDialog;

    public static WebView noticeWebView;
    public static WebView agreementWebView;
    public static WebView usingInfoWebView;

    /** True while an alert waits for an answer: the back key is ignored then. */
    public static boolean backPressLocked = false;

    /** Set by the native side. */
    public static boolean isServiceTypeOne = false;
    public static String cloudProvider;

    boolean isWaitingForUnlock = false;
    boolean isFocusLost = false;

    static native void handleNetworkFailure();

    static native void registerLocalNotifications();

    static native boolean didPressedBackButton();

    static native void doBattlePause();

    static native void nativeRestartApplicationWithLogout();

    static native void restartApplicationWithSessionExpire();

    native void TGXActivityReturn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activity = this;
        cocosActivity = this;
        mainHandler = new Handler(Looper.getMainLooper());

        noticeWebView = addPageWebView();
        agreementWebView = addPageWebView();
        usingInfoWebView = addPageWebView();

        spinnerDialog = new ProgressDialog(this);
        spinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        spinnerDialog.setCancelable(false);

        NPAForGideros.getInstance(this);
        // Starts the account SDK, which fetches its init data
        NPAForGideros.npaInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NPAForGideros.onActivityResult(this, requestCode, resultCode, data);
    }

    private WebView addPageWebView() {
        WebView webView = new WebView(this);
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setVisibility(View.GONE);
        mFrameLayout.addView(webView, new FrameLayout.LayoutParams(0, 0));
        return webView;
    }

    // Entry points for the game's native side.

    public static void showSpinner() {
        activity.runOnUiThread(new DialogShowDelayRunnable());
    }

    public static void hideSpinner() {
        activity.runOnUiThread(new DialogDismissDelayRunnable());
    }

    public static void showAlert(String title, String message) {
        activity.runOnUiThread(new AlertRunnable(title, message));
    }

    public static void showNoticeWebView(int left, int top, int width, int height, String url) {
        activity.runOnUiThread(new WebViewLayoutRunnable(left, top, width, height, url));
    }

    public static void showAgreementWebView(int left, int top, int width, int height, String url) {
        activity.runOnUiThread(new SecondWebViewLayoutRunnable(left, top, width, height, url));
    }

    public static void showUsingInfoWebView(int left, int top, int width, int height, String url) {
        activity.runOnUiThread(new ThirdWebViewLayoutRunnable(left, top, width, height, url));
    }

    public static void restartApplicationWithLogout() {
        cocosActivity.runOnGLThread(new LogoutRestartRunnable());
    }

    public static void restartWithSessionExpire() {
        cocosActivity.runOnGLThread(new SessionExpireRunnable());
    }

    public static void closeApplication() {
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        if (backPressLocked)
            return;
        cocosActivity.runOnGLThread(new BackButtonRunnable(this));
    }

    /** Asks whether to quit; called when the game did not take the back key. */
    void startWorkerThread() {
        new Thread(new QuitDialogRunnable(this)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cocosActivity.runOnGLThread(new BattlePauseRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the screen is locked the game stays paused until the window has focus again.
        if (((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            isWaitingForUnlock = true;
            return;
        }
        onResumeImpl();
    }

    void onResumeImpl() {
        isWaitingForUnlock = false;
        resumeEngine();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isFocusLost = !hasFocus;
        if (hasFocus)
            mainHandler.post(new ResumeRunnable(this));
        else
            cocosActivity.runOnGLThread(new BattlePauseAltRunnable(this));
    }
}
