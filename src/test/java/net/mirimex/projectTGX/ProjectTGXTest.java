/*
 * Tests ProjectTGX's launch, spinner, alerts, back key, pause and unlock handling, placed web
 * views and restarts, all on a freshly built activity whose controller stays available for
 * lifecycle steps. Setup clears NativeCalls and the static backPressLocked flag, which survive
 * across tests, then settles and clears again so only each test's own native calls count. Most
 * actions post work to the GL thread or main looper, so tests settle before asserting.
 * latestAlert() settles and returns the newest AlertDialog, or null when none was shown.
 */
package net.mirimex.projectTGX;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectTGXTest {

    private ActivityController<ProjectTGX> controller;
    private ProjectTGX game;

    @Before
    public void launch() {
        NativeCalls.clear();
        // backPressLocked is static; if a test left it true, the next test's back key would do
        // nothing.
        ProjectTGX.backPressLocked = false;
        controller = Robolectric.buildActivity(ProjectTGX.class).setup();
        game = controller.get();
        NativeCalls.settle();
        NativeCalls.clear();
    }

    private static AlertDialog latestAlert() {
        // Settling first lets an alert posted from another thread be shown before it is looked up.
        NativeCalls.settle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launchShowsEngineViewWithHiddenWebViewsAndBindsStatics() {
        assertSame(game, ProjectTGX.instance);
        assertSame(game, ProjectTGX.activity);
        assertSame(game, ProjectTGX.cocosActivity);
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The content frame is expected to hold the engine's SurfaceView first, followed by the
        // three web views. Each web view is hidden and has margin layout params, so it can later
        // be placed by margins.
        assertEquals(4, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof android.view.SurfaceView);
        for (WebView webView : Arrays.asList(ProjectTGX.noticeWebView, ProjectTGX.agreementWebView,
                ProjectTGX.usingInfoWebView)) {
            assertSame(frame, webView.getParent());
            assertEquals(View.GONE, webView.getVisibility());
            assertTrue(webView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams);
        }
        assertFalse(ProjectTGX.spinnerDialog.isShowing());
        assertTrue(game.isEngineRunning());
    }

    @Test
    public void spinnerShowsAfter100msOnceAndHides() {
        // idle() runs only tasks already due, so the spinner stays hidden; settle() advances
        // shadow time by 200 ms, past the 100 ms delay, and the spinner shows.
        ProjectTGX.showSpinner();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ProjectTGX.spinnerDialog.isShowing());
        NativeCalls.settle();
        assertTrue(ProjectTGX.spinnerDialog.isShowing());

        // A second show while the spinner is showing must not open another dialog, so exactly one
        // has been shown; a second hide leaves it hidden.
        ProjectTGX.showSpinner();
        NativeCalls.settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ProjectTGX.hideSpinner();
        NativeCalls.settle();
        assertFalse(ProjectTGX.spinnerDialog.isShowing());
        ProjectTGX.hideSpinner();
        NativeCalls.settle();
        assertFalse(ProjectTGX.spinnerDialog.isShowing());
    }

    @Test
    public void networkAlertLocksBackUntilOkThenReportsFailure() {
        // The alert locks the back key while it is open; pressing OK must close it, unlock the key
        // and report handleNetworkFailure once.
        ProjectTGX.showAlert("Network", "No connection");
        AlertDialog alert = latestAlert();
        assertEquals("Network", shadowOf(alert).getTitle().toString());
        assertEquals("No connection", shadowOf(alert).getMessage().toString());
        assertTrue(ProjectTGX.backPressLocked);

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeCalls.settle();
        assertFalse(alert.isShowing());
        assertFalse(ProjectTGX.backPressLocked);
        assertEquals(Arrays.asList("handleNetworkFailure"), NativeCalls.names());
    }

    @Test
    public void cancellingTheAlertTakesOksPath() {
        ProjectTGX.showAlert("Network", "No connection");
        AlertDialog alert = latestAlert();
        // cancel() dismisses without a button, yet the expectations match the OK path: the key is
        // unlocked and handleNetworkFailure is reported once.
        alert.cancel();
        NativeCalls.settle();
        assertFalse(ProjectTGX.backPressLocked);
        assertEquals(Arrays.asList("handleNetworkFailure"), NativeCalls.names());
    }

    @Test
    public void backKeyAsksTheGameThenQuitsOnYes() {
        // The back key first asks the game through didPressedBackButton. With backConsumed false
        // the quit dialog appears, and confirming registers local notifications and finishes the
        // activity.
        game.onBackPressed();
        AlertDialog quit = latestAlert();
        assertEquals("Are you sure you want to quit the game?", shadowOf(quit).getMessage().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeCalls.settle();
        assertEquals(Arrays.asList("didPressedBackButton", "registerLocalNotifications"), NativeCalls.names());
        assertTrue(game.isFinishing());
    }

    @Test
    public void lockedBackKeyDoesNothing() {
        // A locked key must not even ask the game: no dialog and no native call.
        ProjectTGX.backPressLocked = true;
        game.onBackPressed();
        assertNull(latestAlert());
        assertTrue(NativeCalls.calls.isEmpty());
    }

    @Test
    public void backKeyTakenByTheGameShowsNoDialog() {
        // When the game takes the key, it is asked once and no dialog follows.
        NativeCalls.backConsumed = true;
        game.onBackPressed();
        assertNull(latestAlert());
        assertEquals(Arrays.asList("didPressedBackButton"), NativeCalls.names());
    }

    @Test
    public void quitCancelKeepsTheGame() {
        game.onBackPressed();
        AlertDialog quit = latestAlert();
        // The negative button only closes the dialog, so the game keeps running and nothing after
        // the first question reaches the native side.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        NativeCalls.settle();
        assertFalse(quit.isShowing());
        assertFalse(game.isFinishing());
        assertEquals(Arrays.asList("didPressedBackButton"), NativeCalls.names());
    }

    @Test
    public void pauseAndFocusLossPauseTheBattle() {
        // onPause and losing window focus must each call doBattlePause once; after the pause the
        // engine is also stopped.
        controller.pause();
        NativeCalls.settle();
        assertEquals(Arrays.asList("doBattlePause"), NativeCalls.names());
        assertFalse(game.isEngineRunning());
        controller.resume();
        game.onWindowFocusChanged(false);
        NativeCalls.settle();
        assertEquals(Arrays.asList("doBattlePause", "doBattlePause"), NativeCalls.names());
    }

    @Test
    public void resumeWhileLockedWaitsForFocus() {
        // With focus lost and the keyguard in restricted input mode, resume is expected to set
        // isWaitingForUnlock and keep the engine stopped. Once the lock clears and focus returns,
        // the engine runs again.
        controller.pause();
        game.onWindowFocusChanged(false);
        KeyguardManager keyguard = (KeyguardManager) game.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        controller.resume();
        NativeCalls.settle();
        assertTrue(game.isWaitingForUnlock);
        assertFalse(game.isEngineRunning());

        shadowOf(keyguard).setinRestrictedInputMode(false);
        game.onWindowFocusChanged(true);
        NativeCalls.settle();
        assertFalse(game.isWaitingForUnlock);
        assertTrue(game.isEngineRunning());
    }

    @Test
    public void webViewsArePlacedAndLoad() {
        // Each show call takes left, top, width, height and then the URL; assertPlaced expects
        // left and top as margins and width and height as the layout size.
        ProjectTGX.showNoticeWebView(10, 20, 300, 400, "http://127.0.0.1/notice");
        ProjectTGX.showAgreementWebView(1, 2, 3, 4, "http://127.0.0.1/agreement");
        ProjectTGX.showUsingInfoWebView(5, 6, 7, 8, "http://127.0.0.1/usage");
        NativeCalls.settle();
        assertPlaced(ProjectTGX.noticeWebView, 10, 20, 300, 400, "http://127.0.0.1/notice");
        assertPlaced(ProjectTGX.agreementWebView, 1, 2, 3, 4, "http://127.0.0.1/agreement");
        assertPlaced(ProjectTGX.usingInfoWebView, 5, 6, 7, 8, "http://127.0.0.1/usage");
    }

    private static void assertPlaced(WebView webView, int left, int top, int width, int height, String url) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        assertEquals(Arrays.asList(left, top, width, height),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageErrorShowsItsDialog() {
        WebView webView = ProjectTGX.noticeWebView;
        // Calls the client's error handler directly with an error code; the alert that follows
        // must show the fixed message compared below.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "failed", "http://127.0.0.1/x");
        Dialog error = latestAlert();
        assertTrue(error.isShowing());
        assertEquals("\uc57d\uad00\uc744 \uc77d\uc5b4\uc624\ub294\ub370 \uc2e4\ud328 \ud588\uc2b5\ub2c8\ub2e4.",
                shadowOf((AlertDialog) error).getMessage().toString());
    }

    @Test
    public void restartsReachTheGameOnTheGLThread() {
        // Both restart requests must reach the native side in call order by way of the GL thread,
        // which settle() drains.
        ProjectTGX.restartApplicationWithLogout();
        ProjectTGX.restartWithSessionExpire();
        NativeCalls.settle();
        assertEquals(Arrays.asList("nativeRestartApplicationWithLogout", "restartApplicationWithSessionExpire"),
                NativeCalls.names());
    }
}
