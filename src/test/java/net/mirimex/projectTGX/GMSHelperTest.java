/*
 * Drives GMSHelper's static entry points against an activity launched fresh before each test, and
 * checks through the calls NativeCalls records what reaches the game's native side. Setup resets
 * every static field of the Play services classes that the helper reads: availability, signed-in
 * account, sign-in screen, tokens by scope, people lists and advertising id. It then settles and
 * clears the record, so no test sees another's state or the launch's calls. Each test sets those
 * fields, calls the helper, and then pumps the main looper or polls through callback() until
 * runAndRemoveCallback shows up. It then compares call names, order and arguments.
 */
package net.mirimex.projectTGX;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GMSHelperTest {

    /**
     * Tokens are stored in GoogleAuthUtil.tokens under these exact scope strings. A token put
     * under ID_SCOPE is expected as saveToken's first argument, and one under ACCESS_SCOPE as its
     * second.
     */
    private static final String ID_SCOPE = "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private static final String ACCESS_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login";
    /**
     * Fixed people reused by the friends tests; their id, name and portrait appear in that order
     * in the expected setFriend and setAppFriend arguments.
     */
    private static final Person ANN = new Person("11", "Ann", "http://img/11.png");
    private static final Person BOB = new Person("12", "Bob", "http://img/12.png");

    private ProjectTGX game;

    @Before
    public void launch() {
        // Static state outlives each test, so each field the helper reads is reset before the
        // activity starts; a sign-in or token left by one test would otherwise change the next
        // one's outcome.
        NativeCalls.clear();
        GooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
        GoogleApiClient.signedInAccount = null;
        GoogleApiClient.signInScreen = false;
        GoogleAuthUtil.tokens.clear();
        People.me = null;
        People.visible.clear();
        People.appUsers.clear();
        AdvertisingIdClient.id = null;
        game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
        // Settling lets launch-time work on the GL thread and main looper finish, and the second
        // clear drops what it recorded so assertions see only the test's own calls.
        NativeCalls.settle();
        NativeCalls.clear();
    }

    /**
     * Makes the next connection succeed: an account, a profile that the helper reports as (id,
     * portrait, name), and an access token. No ID token is set, so tests that want one add it.
     */
    private static void signIn() {
        GoogleApiClient.signedInAccount = "me@example.com";
        People.me = new Person("10", "Me", "http://img/10.png");
        GoogleAuthUtil.tokens.put(ACCESS_SCOPE, "access-token");
    }

    /** Runs the main looper and the other threads until the game has been called back. */
    private static NativeCalls.Call callback() {
        // Polls at most 250 rounds of looper idle plus a 20 ms sleep, about five seconds, because
        // the helper may finish on other threads. The loop stops early once a runAndRemoveCallback
        // is recorded; if none arrives, last() throws an AssertionError listing the calls.
        for (int i = 0; i < 250 && !NativeCalls.names().contains("runAndRemoveCallback"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return NativeCalls.last("runAndRemoveCallback");
    }

    private static void assertCall(String name, Object... args) {
        // Compares against the newest call of that name, so when a name repeats only the last
        // call's arguments are checked.
        assertArrayEquals(args, NativeCalls.last(name).args);
    }

    @Test
    public void loginThroughSignInScreenSendsProfileAndTokensThenSucceeds() {
        // With the sign-in screen required, login must first start the sign-in activity for a
        // result and send nothing to the game until that result arrives.
        GoogleApiClient.signInScreen = true;
        GMSHelper.login(5);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GoogleApiClient.SIGN_IN_ACTION, screen.intent.getAction());
        assertTrue(NativeCalls.calls.isEmpty());

        // Filling in the account, profile and both tokens before delivering RESULT_OK models the
        // user finishing sign-in. The game must then get the profile, then the tokens, then
        // success with result code 0 for callback id 5.
        signIn();
        GoogleAuthUtil.tokens.put(ID_SCOPE, "id-token");
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Object[] {5, true, 0}, callback().args);
        assertEquals(Arrays.asList("saveGoogleIDPortrait", "saveToken", "runAndRemoveCallback"), NativeCalls.names());
        assertCall("saveGoogleIDPortrait", "10", "http://img/10.png", "Me");
        assertCall("saveToken", "id-token", "access-token");
        // Once the callback has run, the helper's stored callbackId is expected back at 0.
        assertEquals(0, GMSHelper.callbackId);
    }

    @Test
    public void failedTokenRequestStillSavesAndCompletes() {
        // signIn() sets no ID token, so that lookup fails; login still succeeds, and saveToken
        // gets null for the ID token while keeping the access token.
        signIn();
        GMSHelper.login(6);
        assertArrayEquals(new Object[] {6, true, 0}, callback().args);
        assertCall("saveToken", null, "access-token");
    }

    @Test
    public void failedConnectionWithoutResolutionReportsFailure() {
        // No account is signed in and the sign-in screen is off, so the connection fails with
        // nothing to resolve. The game gets false with SIGN_IN_REQUIRED, no activity starts, and
        // no profile or token call comes before the callback.
        GMSHelper.login(7);
        assertArrayEquals(new Object[] {7, false, ConnectionResult.SIGN_IN_REQUIRED}, callback().args);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(Arrays.asList("runAndRemoveCallback"), NativeCalls.names());
    }

    @Test
    public void missingPlayServicesToastsAndFinishes() {
        // With Play services missing, login shows a toast on the main looper and finishes the
        // activity instead of connecting.
        GooglePlayServicesUtil.availability = ConnectionResult.SERVICE_MISSING;
        GMSHelper.login(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please restart after GooglePlayServices update", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }

    @Test
    public void friendsAndAppFriendsReachTheGameEachListEnded() {
        signIn();
        // Ann is only visible, while Bob is visible and an app user. Logging in first gives the
        // helper a connected client, and its calls are cleared before the friend loads.
        People.visible.addAll(Arrays.asList(ANN, BOB));
        People.appUsers.add(BOB);
        GMSHelper.login(1);
        callback();
        NativeCalls.clear();

        // Expected: for each visible person a setFriend then a setAppFriend, with both end markers
        // last. Only the first setFriend (Ann) and the last one (Bob) have their arguments
        // checked.
        GMSHelper.loadFriends();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("setFriend", "setAppFriend", "setFriend", "setAppFriend", "setFriendEnd",
                "setAppFriendEnd"), NativeCalls.names());
        assertArrayEquals(new Object[] {"11", "Ann", "http://img/11.png"}, NativeCalls.calls.get(0).args);
        assertCall("setFriend", "12", "Bob", "http://img/12.png");

        NativeCalls.clear();
        // Loading app friends alone sends only the app users, here Bob, followed by a single end
        // marker.
        GMSHelper.loadAppFriends();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("setAppFriend", "setAppFriendEnd"), NativeCalls.names());
        assertCall("setAppFriend", "12", "Bob", "http://img/12.png");
    }

    @Test
    public void failedPeopleLoadSendsNoFriends() {
        // Without a login the client is not connected, so both loads are expected to send nothing,
        // not even end markers.
        People.visible.add(ANN);
        People.appUsers.add(ANN);
        GMSHelper.loadFriends();
        GMSHelper.loadAppFriends();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeCalls.calls.isEmpty());
    }

    @Test
    public void advertisingIdReachesTheGameThenCallback() {
        // A non-null id reaches the game through setADID before the success callback.
        AdvertisingIdClient.id = "ad-id";
        GMSHelper.requestAdId(3);
        assertArrayEquals(new Object[] {3, true, 0}, callback().args);
        assertEquals(Arrays.asList("setADID", "runAndRemoveCallback"), NativeCalls.names());
        assertCall("setADID", "ad-id");

        AdvertisingIdClient.id = null; // the advertising-id service can't be reached
        NativeCalls.clear();
        GMSHelper.requestAdId(4);
        // The failure still carries result code 0, so only the success flag tells the game that
        // the id is missing.
        assertArrayEquals(new Object[] {4, false, 0}, callback().args);
    }

    @Test
    public void fullWebViewOpensPageAndCloseOrBackReportsForItsCallbackId() {
        // showFullWebView starts FullWebViewActivity; building that activity from the started
        // intent checks that the URL and callback id travel inside the intent.
        GMSHelper.showFullWebView("http://example.com/event", 9);
        Intent intent = shadowOf(game).getNextStartedActivity();
        FullWebViewActivity page = Robolectric.buildActivity(FullWebViewActivity.class, intent).setup().get();
        // The page's root frame holds the WebView at index 0 and the close control at index 1.
        ViewGroup frame = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) frame.getChildAt(0);
        assertEquals("http://example.com/event", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof FullWebViewClient);

        // Closing must call TGXActivityReturn, report success for the id the page was opened with,
        // and finish the page.
        frame.getChildAt(1).performClick();
        assertArrayEquals(new Object[] {9, true, 0}, callback().args);
        assertEquals(Arrays.asList("TGXActivityReturn", "runAndRemoveCallback"), NativeCalls.names());
        assertTrue(page.isFinishing());

        NativeCalls.clear();
        GMSHelper.showFullWebView("http://example.com/summer", 43);
        page = Robolectric.buildActivity(FullWebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // A full back-key down/up pair must take the same path as the close control, reporting the
        // second page's id 43.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertArrayEquals(new Object[] {43, true, 0}, callback().args);
        assertEquals(Arrays.asList("TGXActivityReturn", "runAndRemoveCallback"), NativeCalls.names());
        assertTrue(page.isFinishing());
    }
}
