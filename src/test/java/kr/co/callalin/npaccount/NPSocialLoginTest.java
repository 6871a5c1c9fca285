/*
 * Drives social sign-in through the account SDK's game-facing calls on NPAForGideros against
 * scripted Facebook, Google+ and Naver classes and a local account server. Each test first sets
 * the scripted state, such as graph entries, tokens, profiles or the Naver user. It then calls an
 * entry point and reads the game-bound reply with answer and its error code with code, both
 * statically imported from AccountSdk. launch resets every shared static, starts the server and
 * builds a fresh game before each test, and stopServer shuts the server down. login is the common
 * success path and checks that the reply, the server's account and the stored account agree.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.JsonObject;
import com.nhn.android.naverlogin.OAuthLogin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.npaccount.sns.NPFacebook;
import kr.co.callalin.npaccount.sns.NPGooglePlus;
import kr.co.callalin.npaccount.sns.NPNaverChannel;
import kr.co.callalin.server.NPAccountServer;
import net.mirimex.projectTGX.NativeCalls;
import net.mirimex.projectTGX.ProjectTGX;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static kr.co.callalin.npaccount.AccountSdk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Facebook, Google+ and Naver through the account SDK as the game calls it, against their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NPSocialLoginTest {

    /**
     * Kept beside the activity so a test can save its instance state and inspect what the SDK put
     * there.
     */
    private ActivityController<ProjectTGX> controller;
    private ProjectTGX game;
    /**
     * Callbacks given results::add may arrive off the test thread while the test polls the size,
     * hence a copy-on-write list.
     */
    private final List<NPResult> results = new CopyOnWriteArrayList<>();

    @Before
    public void launch() throws Exception {
        NPAccountServer.start(RuntimeEnvironment.getApplication());
        // Fixes the device id so device-keyed accounts come out the same each run; friendNamed
        // uses a second id so the friend gets its own account.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        // The scripted SDK classes keep static state, so it is reset here: Facebook and Google
        // start with a readable profile, and Naver has no user, so Naver login fails until a test
        // sets one.
        Session.graph.clear();
        Session.allowedPermissions.clear();
        Session.graph.put("me", new JSONObject("{id:'fb-1',name:'Joon Park',last_name:'Park',birthday:'12/25/1990'}"));
        GoogleApiClient.signedInAccount = "mina@example.com";
        GoogleAuthUtil.tokens.clear();
        People.me = new Person("g-1", "Mina", "http://img/g-1.png", "1992-03-04");
        OAuthLogin.user = null;
        // Runs before the activity is built so no SDK state from an earlier test reaches the new
        // game.
        AccountSdk.reset();
        controller = Robolectric.buildActivity(ProjectTGX.class).setup();
        game = controller.get();
    }

    @After
    public void stopServer() {
        NPAccountServer.stop();
    }

    /** Signs in with the login type and checks the account the server gave is stored. */
    private void login(int loginType, String id) throws InterruptedException {
        NPAForGideros.login(loginType);
        JsonObject login = answer("onNPALogin");
        // The reply JSON is the assertion message, so a failed login shows the server's answer.
        assertEquals(login.toString(), 0, code(login));
        // The server's account number for this login type and id must match the reply, the stored
        // NPSN and the stored login type.
        long npsn = NPAccountServer.account(loginType, id);
        assertEquals(npsn, login.getAsJsonObject("result").get("npsn").getAsLong());
        assertEquals(npsn, NPAccount.getInstance().prefCtl.getNPSN());
        assertEquals(loginType, NPAccount.getInstance().getLoginType());
    }

    /**
     * Makes a named account for the second device under type 9999 and sets it as the only friend
     * of the account for loginType and id, creating that account ahead of login if needed.
     */
    private void friendNamed(int loginType, String id, String name) {
        long friend = NPAccountServer.account(9999, "device-2");
        NPAccountServer.users.get(friend).addProperty("name", name);
        NPAccountServer.friends.put(NPAccountServer.account(loginType, id), List.of(friend));
    }

    @Test
    public void facebookLoginCancelledThenSignedInWithProfileAndFriends() throws Exception {
        Session.graph.remove("me");
        // With no profile to read, login waits for the authorize activity instead of answering at
        // once, as the next check shows.
        NPAForGideros.login(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NativeCalls.names().contains("onNPALogin"));
        // Handing back a cancelled authorize result is what finally produces the reply, with code
        // 10006.
        NPAForGideros.onActivityResult(game, Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(10006, code(answer("onNPALogin")));

        // The birthday is month/day/year; userinfo gives it as yyyymmdd, so 03/04/1990 becomes
        // 19900304.
        Session.graph.put("me", new JSONObject("{id:'fb-1',name:'Joon Park',last_name:'Park',birthday:'03/04/1990'}"));
        friendNamed(4, "fb-1", "Mina");
        login(4, "fb-1");
        NPAForGideros.userinfo();
        JsonObject profile = answer("onNPAGetUserinfo").getAsJsonObject("keyValueStringSet");
        assertEquals("Joon Park", profile.get("nickname").getAsString());
        assertEquals("19900304", profile.get("birthdate_gmt").getAsString());
        NPAForGideros.friends();
        assertEquals("Mina", answer("onNPAGetFriends").getAsJsonArray("result").get(0).getAsJsonObject()
                .get("name").getAsString());

        Session.graph.remove("me"); // Facebook no longer gives the profile
        NPAForGideros.userinfo();
        // Once the profile is gone, userinfo on a signed-in session reports the permission error
        // rather than an empty profile.
        assertEquals(NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION, code(answer("onNPAGetUserinfo")));
    }

    @Test
    public void googlePlusLoginFailsWithoutTokenThenSignsInWithProfileAndFriends() throws Exception {
        Person mina = People.me;
        // No token is stored and no person is readable, so login fails with 20001.
        People.me = null; // nor a profile that can be read
        NPAForGideros.login(103);
        assertEquals(20001, code(answer("onNPALogin")));
        People.me = mina;

        // A token for the plus.login scope is what lets the next login succeed.
        GoogleAuthUtil.tokens.put("oauth2:https://www.googleapis.com/auth/plus.login", "g-token");
        friendNamed(103, "g-1", "Joon");
        login(103, "g-1");
        NPAForGideros.userinfo();
        // Google+ user info comes under result.npsnUserInfo, while Facebook's came as
        // keyValueStringSet.
        JsonObject info = answer("onNPAGetUserinfo").getAsJsonObject("result").getAsJsonObject("npsnUserInfo");
        assertEquals("Mina", info.get("name").getAsString());
        assertEquals("http://img/g-1.png", info.get("pictureUrl").getAsString());
        NPAForGideros.friends();
        assertEquals("Joon", answer("onNPAGetFriends").getAsJsonArray("result").get(0).getAsJsonObject()
                .get("name").getAsString());
    }

    @Test
    public void googlePlusSignInScreenAfterAFailedUserInfoAndLeavingItCancelsTheLogin() throws Exception {
        GoogleAuthUtil.tokens.put("oauth2:https://www.googleapis.com/auth/plus.login", "g-token");
        login(103, "g-1");
        // Signed out and with the sign-in screen on, userinfo fails with 5001 instead of opening a
        // screen.
        GoogleApiClient.signedInAccount = null;
        GoogleApiClient.signInScreen = true;
        NPAForGideros.userinfo();
        assertEquals(5001, code(answer("onNPAGetUserinfo")));
        // Login now starts the Google sign-in activity for a result; idling the main looper lets
        // that start happen.
        NPAForGideros.login(103);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoogleApiClient.SIGN_IN_ACTION, shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        // Handing RC_SIGN_IN back as cancelled turns into ERR_SDK_LOGIN_CANCEL on the login reply.
        NPAForGideros.onActivityResult(game, NPGooglePlus.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(NPErrorCode.ERR_SDK_LOGIN_CANCEL, code(answer("onNPALogin")));
        // launch does not reset this flag, so it is turned off here for later tests.
        GoogleApiClient.signInScreen = false;
    }

    @Test
    public void googlePlusSignupOpensJoinPageWithProfile() {
        // Signup signs in with Google, then opens the join page with the profile's email, nickname
        // and birthday in the query, the '@' percent-encoded.
        NPGooglePlus.getInstance().loginForNXSignup(game);
        shadowOf(Looper.getMainLooper()).idle();
        Intent join = shadowOf(game).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(NPNXJoinWebActivity.class, join).setup().get();
        // The join activity's only content is the WebView, the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18931/join?email=mina%40example.com&nickname=Mina&birthday=1992-03-04",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void naverLoginTokenRefreshLogoutDeletionAndMissingSettings() throws Exception {
        NPAForGideros.login(6);
        // No Naver user is set yet, so login fails with 32001.
        assertEquals(32001, code(answer("onNPALogin")));
        OAuthLogin.user = "naver-5";
        login(6, "naver-5");
        NPNaverChannel naver = NPNaverChannel.getInstance();
        String token = naver.getAccessToken();
        NPAForGideros.userinfo();
        assertEquals(0, code(answer("onNPAGetUserinfo")));
        // Userinfo refreshed the access token, so it no longer matches the one saved after login.
        assertNotEquals(token, naver.getAccessToken());

        NPAForGideros.logout();
        answer("onNPALogout");
        // Logout drops the access token, and a refresh afterwards reports 32004 through the
        // callback.
        assertNull(naver.getAccessToken());
        naver.naverChannelRefreshToken(game, results::add);
        assertEquals(32004, results.get(0).errorCode);

        login(6, "naver-5");
        token = naver.getAccessToken();
        NPAForGideros.unregisterSVC();
        answer("onNPAUnregisterService");
        // Unregistering revokes the token in the background, so this polls at most 500 times 10
        // ms, about five seconds, for it to leave the valid set.
        for (int i = 0; i < 500 && OAuthLogin.validTokens.containsKey(token); i++)
            Thread.sleep(10);
        assertFalse(OAuthLogin.validTokens.containsKey(token));

        // Removing the client secret from the app's metadata makes Naver login fail with 32002.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.remove("NAVER_OAUTH_CLIENT_SECRET");
        NPAForGideros.login(6);
        assertEquals(32002, code(answer("onNPALogin")));
    }

    @Test
    public void naverRefreshAtTheStartOfARunThenNaverLoginSignsIn() throws Exception {
        OAuthLogin.user = "naver-5";
        login(6, "naver-5");
        // Resetting the SDK and building a new activity acts as a fresh run; the stored Naver
        // session still gives user info and signs in to the same account.
        AccountSdk.reset(); // a new run of the game, still signed in with Naver
        game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
        NPAForGideros.userinfo();
        assertEquals(0, code(answer("onNPAGetUserinfo")));
        login(6, "naver-5");
    }

    @Test
    public void facebookPostsNeedPublishPermissionAndShareDialogIsTracked() throws Exception {
        login(4, "fb-1");
        NPPrefCtl prefCtl = NPAccount.getInstance().prefCtl;
        // Without publish_actions the post fails with the permission error and nothing reaches the
        // feed.
        NPFacebook.post(game, prefCtl, "Cleared stage 3", null, null, results::add);
        await(() -> results.size() >= 1);
        assertEquals(NPErrorCode.ERR_SDK_FACEBOOK_PERMISSION, results.get(0).errorCode);
        assertNull(Session.graph.get("me/feed"));

        Session.allowedPermissions.add("publish_actions");
        NPFacebook.post(game, prefCtl, "Cleared stage 3", "Stage 3", "https://example.com/tgx", results::add);
        await(() -> results.size() >= 2);
        NPFacebook.postImage(game, prefCtl, "My hero", "https://example.com/hero.png", results::add);
        await(() -> results.size() >= 3);
        // Both the text post and the image post report success once publish_actions is allowed.
        assertEquals(0, results.get(1).errorCode + results.get(2).errorCode);
        assertEquals("Cleared stage 3", Session.graph.get("me/feed").getJSONArray("data").getJSONObject(0).get("message"));
        assertEquals("https://example.com/hero.png", Session.graph.get("me/photos").getJSONArray("data").getJSONObject(0).get("url"));
        // Saving and then closing the session must not fire the post callbacks again, so the count
        // stays at three after the looper idles.
        NPFacebook.saveFBSession(Session.getActiveSession(), prefCtl); // signed in again, allowed to publish
        Session.getActiveSession().closeAndClearTokenInformation(); // later changes leave the posts alone
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, results.size());

        Session.graph.remove("me");
        NPAForGideros.userinfo();
        // Here the missing profile gives error 100, not the permission error seen in the first
        // test.
        assertEquals(100, code(answer("onNPAGetUserinfo")));

        // With the app reported installed, share opens the native share screen for a result,
        // carrying the link as an extra.
        FacebookDialog.appInstalled = true;
        new NPFacebook().share(game, null, "ProjectTGX", "Join me", "https://example.com/tgx");
        Intent shareScreen = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("https://example.com/tgx", shareScreen.getStringExtra("link"));
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The pending call saved with the activity's state must carry the same call id as the
        // share intent.
        FacebookDialog.PendingCall call = (FacebookDialog.PendingCall) saved.getSerializable(UiLifecycleHelper.PENDING_CALL_KEY);
        assertEquals(call.getCallId(), shareScreen.getStringExtra(FacebookDialog.EXTRA_CALL_ID));
        shadowOf(game).receiveResult(shareScreen, Activity.RESULT_OK, new Intent(shareScreen));
        controller.saveInstanceState(saved = new Bundle());
        // After the result comes back the pending call is cleared, so nothing is saved the next
        // time.
        assertNull(saved.getSerializable(UiLifecycleHelper.PENDING_CALL_KEY));
        FacebookDialog.appInstalled = false;
    }
}
