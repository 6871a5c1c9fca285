/*
 * The game's main activity, whose static entry points are called from native code. onCreate
 * publishes the activity through static fields and a main-thread Handler so those entry points can
 * reach it. Dialog, spinner and web-view work goes to the UI thread, and work for the game goes to
 * the GL thread. onCreate also sets up three hidden web views, a spinner, Kakao, the Facebook
 * share helper, a Google API client and the account SDK. Activity results pass through these
 * helpers in a fixed order. While the keyguard restricts input, resuming is held back and the flag
 * for it is left set.
 */
package net.mirimex.projectTGX;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import kr.co.callalin.npaccount.NPAForGideros;
import kr.co.callalin.npaccount.sns.NPFacebook;
import net.mirimex.module.inapp.InApp;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The game's native side calls the static entry points below and is called
 * back through the native methods.
 */
public class ProjectTGX extends Cocos2dxActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * These are set in onCreate and read by the static entry points, so those entry points must
     * not be called before the activity is created.
     */
    public static Cocos2dxActivity cocosActivity;
    public static Activity activity;
    public static ProjectTGX instance;
    public static Handler mainHandler;
    public static ProgressDialog spinnerDialog;

    /**
     * Each of these is made by addPageWebView, starts GONE at 0x0, and is given its bounds and url
     * by the matching show method's runnable.
     */
    public static WebView noticeWebView;
    public static WebView agreementWebView;
    public static WebView usingInfoWebView;

    /** True while an alert waits for an answer: the back key is ignored then. */
    public static boolean backPressLocked = false;

    /** Set by the native side. */
    public static boolean isServiceTypeOne = false;
    public static String cloudProvider;

    /**
     * Set by onResume when the keyguard restricts input, and cleared by onResumeImpl.
     */
    boolean isWaitingForUnlock = false;
    /**
     * Holds the opposite of the last focus state given to onWindowFocusChanged.
     */
    boolean isFocusLost = false;

    /**
     * Built in onCreate; it is connected again when suspended and after a successful sign-in
     * result.
     */
    GoogleApiClient googleApiClient;
    /** The Google access token (set by GoogleTokenTask). */
    String accessToken;
    /** The account SDK's Facebook share dialog, given this activity's lifecycle. */
    final NPFacebook npFacebook = new NPFacebook();

    static native void handleNetworkFailure();

    static native void registerLocalNotifications();

    static native boolean didPressedBackButton();

    static native void doBattlePause();

    static native void nativeRestartApplicationWithLogout();

    static native void restartApplicationWithSessionExpire();

    native void TGXActivityReturn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // addPageWebView adds to the parent class's mFrameLayout, so the parent's setup runs
        // before the web views are made.
        super.onCreate(savedInstanceState);
        instance = this;
        activity = this;
        cocosActivity = this;
        InApp.activity = this;
        // Lets onWindowFocusChanged post work to the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        noticeWebView = addPageWebView();
        agreementWebView = addPageWebView();
        usingInfoWebView = addPageWebView();

        spinnerDialog = new ProgressDialog(this);
        spinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        spinnerDialog.setCancelable(false);
        // Loads the saved Kakao access and refresh tokens into a new client.
        KakaoManager.init(this);
        npFacebook.createUiHelper(this, savedInstanceState);

        googleApiClient = new GoogleApiClient.Builder(this).addApi(Plus.API, null)
                .addScope(Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        NPAForGideros.getInstance(this);
        // Starts the account SDK, which fetches its init data
        NPAForGideros.npaInstance();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // GoogleTokenTask fetches the token that ends up in accessToken.
        new GoogleTokenTask(this).execute();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects whatever the cause of the suspension.
        googleApiClient.connect();
    }

    /** Shows the sign-in screen when it can resolve the failure, else the login fails. */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // No resolution means no sign-in screen can help, so the game's Google login is reported
        // failed with the error code.
        if (!result.hasResolution()) {
            GMSHelper.onComplete(false, result.getErrorCode());
            return;
        }
        try {
            // The sign-in screen's answer arrives in onActivityResult under RC_SIGN_IN.
            result.startResolutionForResult(this, GMSHelper.RC_SIGN_IN);
        } catch (IntentSender.SendIntentException e) {
            GMSHelper.onComplete(false, result.getErrorCode());
        }
    }

    /**
     * Only InApp can claim a result and stop the chain. Every other result goes in turn to the
     * share helper, the active Facebook session, the parent, the Google sign-in check and the
     * account SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each helper takes the results meant for it; the rest go to the activity.
        if (InApp.onActivityResult(requestCode, resultCode, data))
            return;
        npFacebook.shareResult(requestCode, resultCode, data);
        if (Session.getActiveSession() != null)
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK retries the connection. Any other result reports a failure with
        // SIGN_IN_REQUIRED.
        if (requestCode == GMSHelper.RC_SIGN_IN) {
            if (resultCode == RESULT_OK)
                googleApiClient.connect();
            else
                GMSHelper.onComplete(false, ConnectionResult.SIGN_IN_REQUIRED);
        }
        NPAForGideros.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The view is added at zero size and hidden, so it takes no room until a show runnable lays it
     * out.
     */
    private WebView addPageWebView() {
        WebView webView = new WebView(this);
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setVisibility(View.GONE);
        mFrameLayout.addView(webView, new FrameLayout.LayoutParams(0, 0));
        return webView;
    }

    // Entry points for the game's native side.

    public static void showSpinner() {
        // Views and dialogs may be touched only on the UI thread, so each entry point posts a
        // runnable rather than acting on the caller's thread.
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
        // Queued on the GL thread, where the game's native code runs.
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
        // An alert waiting for an answer swallows the key. Otherwise BackButtonRunnable asks the
        // game on the GL thread.
        if (backPressLocked)
            return;
        cocosActivity.runOnGLThread(new BackButtonRunnable(this));
    }

    /** Asks whether to quit; called when the game did not take the back key. */
    void startWorkerThread() {
        // QuitDialogRunnable runs on a new thread, not the UI thread.
        new Thread(new QuitDialogRunnable(this)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share helper gets a different code for pause (1), resume (0) and destroy (2).
        npFacebook.shareClose(1);
        cocosActivity.runOnGLThread(new BattlePauseRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // The share helper is closed before the parent tears the activity down.
        npFacebook.shareClose(2);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        npFacebook.shareSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        npFacebook.shareClose(0);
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
        // Gaining focus posts ResumeRunnable on the main thread, and losing it queues
        // BattlePauseAltRunnable on the GL thread.
        isFocusLost = !hasFocus;
        if (hasFocus)
            mainHandler.post(new ResumeRunnable(this));
        else
            cocosActivity.runOnGLThread(new BattlePauseAltRunnable(this));
    }
}
