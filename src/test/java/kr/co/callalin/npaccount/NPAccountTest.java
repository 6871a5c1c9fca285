/*
 * Covers the SDK calls the game makes through NPAForGideros that need no account screen: stored
 * init data, rotation, guest login and loginForKakao, user info, friends, logout, unregister,
 * coupons, push, analytics and share. Each test seeds NPAccountServer's maps, calls an
 * NPAForGideros method and reads the JSON passed to the matching native callback with answer,
 * checking result codes with code. Setup sets the device's ANDROID_ID, which the guest account is
 * keyed by, and keeps the activity controller so the rotation test can apply a configuration
 * change to the same game.
 */
package kr.co.callalin.npaccount;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceInfoResultSet;
import kr.co.callalin.npaccount.resultset.NPGetInitDataResultSet;
import kr.co.callalin.server.NPAccountServer;
import net.mirimex.projectTGX.NativeCalls;
import net.mirimex.projectTGX.ProjectTGX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static kr.co.callalin.npaccount.AccountSdk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account SDK as the game calls it through NPAForGideros, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountTest {

    /**
     * Kept so the rotation test can push a configuration change through the same activity.
     */
    private ActivityController<ProjectTGX> controller;
    private ProjectTGX game;

    @Before
    public void launch() throws Exception {
        NPAccountServer.start(RuntimeEnvironment.getApplication());
        NPAccountServer.initData = JsonParser.parseString("{serviceID: 'tgx-kr', customerService: {title: "
                + "'ProjectTGX', grbRating: 12}, endBannerInfo: {buttonText: 'More games'}}").getAsJsonObject();
        // The guest account is looked up by this ID; see account(9999, "device-1") below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        AccountSdk.reset();
        controller = Robolectric.buildActivity(ProjectTGX.class).setup();
        game = controller.get();
    }

    @After
    public void stopServer() {
        NPAccountServer.stop();
    }

    @Test
    public void startStoresInitData() throws Exception {
        NPCommonPrefCtl common = NPCommonPrefCtl.getInstance();
        // Waits up to about five seconds for init data to be stored; the service ID is the first
        // sign it arrived.
        for (int i = 0; i < 500 && common.getServiceID().isEmpty(); i++)
            Thread.sleep(10);
        assertEquals("tgx-kr", common.getServiceID());
        Gson gson = new Gson();
        // The stored strings are parsed back with the SDK's result-set classes to prove they hold
        // the server's values.
        assertEquals(12, gson.fromJson(common.getCustomerService(), NPGetCustomerServiceInfoResultSet.class).grbRating);
        assertEquals("More games",
                gson.fromJson(common.getEndingBanner(), NPGetInitDataResultSet.class).endBannerInfo.buttonText);
    }

    @Test
    public void rotationKeepsTheSameGameBoundToTheSdk() {
        // A landscape configuration built from the current one with width and height in dp
        // swapped.
        Configuration rotated = new Configuration(game.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        rotated.screenWidthDp = rotated.screenHeightDp;
        rotated.screenHeightDp = game.getResources().getConfiguration().screenWidthDp;
        // assertSame holds only if the activity was kept rather than recreated; the SDK's and the
        // game's static references must still point to it.
        assertSame(game, controller.configurationChange(rotated).get());
        assertSame(game, NPAForGideros.instance.activity);
        assertSame(game, ProjectTGX.instance);
    }

    @Test
    public void guestAndKakaoLoginsAndLoginType() throws Exception {
        NPAForGideros.guestLogin();
        JsonObject login = answer("onNPALogin");
        assertEquals(0, code(login));
        // The guest npsn is the server's number for the ANDROID_ID set in launch, under first
        // argument 9999.
        assertEquals(NPAccountServer.account(9999, "device-1"), login.getAsJsonObject("result").get("npsn").getAsLong());

        NPAForGideros.loginForKakao("kakao-7", "token-7");
        login = answer("onNPALogin");
        assertEquals(0, code(login));
        assertEquals(NPAccountServer.account(5, "kakao-7"), login.getAsJsonObject("result").get("npsn").getAsLong());
        NPAForGideros.getLoginType();
        // After loginForKakao, the reported login type is 5, the same first argument the expected
        // npsn was built with.
        assertEquals(5, answer("onNPAGetLoginType").getAsJsonObject("result").get("loginType").getAsInt());
    }

    @Test
    public void userInfoFriendsLogoutUnregisterAndServerError() throws Exception {
        // Both accounts are created on the server before login, so names and the friend link can
        // be attached; the guest login then resolves to me.
        long me = NPAccountServer.account(9999, "device-1");
        long friend = NPAccountServer.account(5, "kakao-8");
        NPAccountServer.users.get(me).addProperty("name", "Joon");
        NPAccountServer.users.get(friend).addProperty("name", "Mina");
        NPAccountServer.friends.put(me, List.of(friend));
        NPAForGideros.guestLogin();
        answer("onNPALogin");

        NPAForGideros.userinfo();
        assertEquals("Joon", answer("onNPAGetUserinfo").getAsJsonObject("result")
                .getAsJsonObject("npsnUserInfo").get("name").getAsString());
        NPAForGideros.friends();
        assertEquals("Mina", answer("onNPAGetFriends").getAsJsonArray("result").get(0).getAsJsonObject()
                .get("name").getAsString());
        NPAForGideros.logout();
        assertEquals(0, code(answer("onNPALogout")));
        NPAForGideros.getLoginType();
        // After logout, the reported login type is 0.
        assertEquals(0, answer("onNPAGetLoginType").getAsJsonObject("result").get("loginType").getAsInt());

        NPAForGideros.guestLogin();
        answer("onNPALogin");
        // Unregistering removes the user from the server and clears the stored service ID, so the
        // next userinfo call gets UNKNOWN_ACCOUNT.
        NPAForGideros.unregisterSVC();
        assertEquals(0, code(answer("onNPAUnregisterService")));
        assertFalse(NPAccountServer.users.containsKey(me));
        assertEquals("", NPCommonPrefCtl.getInstance().getServiceID());
        NPAForGideros.userinfo();
        assertEquals(NPAccountServer.UNKNOWN_ACCOUNT, code(answer("onNPAGetUserinfo")));
    }

    /**
     * Opens the coupon dialog, idles the looper so it is shown, types into the dialog's view and
     * confirms it. This only works while that view is itself an EditText.
     */
    private JsonObject coupon(String code) throws InterruptedException {
        NPAForGideros.showCouponInput();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return answer("onNPAPutCoupon");
    }

    @Test
    public void couponGoodThenUsedOrEmpty() throws Exception {
        NPAccountServer.coupons.put("TGX-100", "gems:100");
        NPAForGideros.guestLogin();
        answer("onNPALogin");
        JsonObject good = coupon("TGX-100");
        assertEquals(0, code(good));
        assertEquals("gems:100", good.getAsJsonObject("keyValueStringSet").get("item").getAsString());
        // Reusing the redeemed code answers USED_COUPON, and an empty code answers WRONG_COUPON.
        assertEquals(NPAccountServer.USED_COUPON, code(coupon("TGX-100")));
        assertEquals(NPAccountServer.WRONG_COUPON, code(coupon("")));
    }

    @Test
    public void pushRegistersAndArrivesWithOrWithoutInstance() throws Exception {
        // The sender is added to GoogleCloudMessaging.senders before pushInit. The loop waits up
        // to about five seconds for a registration whose key joins gcm, the package and the
        // sender.
        GoogleCloudMessaging.senders.add("sender-1");
        NPAForGideros.pushInit("sender-1");
        for (int i = 0; i < 500 && NPAccountServer.pushRegistrations.isEmpty(); i++)
            Thread.sleep(10);
        assertTrue(NPAccountServer.pushRegistrations.containsKey("gcm:net.mirimex.projectTGX:sender-1"));

        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        Bundle data = new Bundle();
        data.putString("message", "Raid starts now");
        // A delivered message is both forwarded to onNPARecvPush and shown as the notification
        // text.
        GoogleCloudMessaging.deliver(game, data);
        assertEquals("Raid starts now", answer("onNPARecvPush").get("message").getAsString());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Raid starts now", shown.extras.getString(Notification.EXTRA_TEXT));

        // With NPAForGideros.instance cleared and an empty bundle, the game still gets an empty
        // object, and the notification falls back to the default push-message resource text.
        NPAForGideros.instance = null;
        GoogleCloudMessaging.deliver(game, new Bundle());
        assertEquals(0, answer("onNPARecvPush").size());
        shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(NPResource.NPRES.npres_push_message.getText(), shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void analyticsHitsReachTrackerAndShareOpensChooser() {
        NPAForGideros.startSession();
        NPAForGideros.sendScreen("Lobby");
        NPAForGideros.sendEvent("battle", "win", "stage-3", 120);
        NPAForGideros.sendEcommerceItem("T-1", "Gem pack", "gem_100", "gems", 1.99, 2, "USD");
        NPAForGideros.sendEcommerceTransaction("T-1", "store", 3.98, 0.4, 0, "USD");
        NPAForGideros.endSession();
        // Each call logs one hit under the EasyTracker tag, in call order, so the six hits map
        // one-to-one to the six calls above.
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker"))
            hits.add(item.msg);
        assertEquals(6, hits.size());
        assertTrue(hits.get(0).contains("sessionControl=start"));
        assertTrue(hits.get(1).contains("hitType=appview") && hits.get(1).contains("screenName=Lobby"));
        assertTrue(hits.get(2).contains("action=win") && hits.get(2).contains("value=120"));
        assertTrue(hits.get(3).contains("hitType=item") && hits.get(3).contains("quantity=2"));
        assertTrue(hits.get(4).contains("hitType=transaction") && hits.get(4).contains("revenue=3.98"));
        assertTrue(hits.get(5).contains("sessionControl=end"));

        NPAForGideros.share("ProjectTGX", "Join me", "https://example.com/tgx");
        // share opens an ACTION_CHOOSER that wraps the send intent; its text is the message and
        // the link joined by one space.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me https://example.com/tgx", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
