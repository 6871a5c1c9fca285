/*
 * Checks FBHelper's Facebook login, permission requests and invites, reading what it hands the
 * game through NativeCalls. launch resets the static Facebook state, dialog choice and FBHelper's
 * linking flag, builds the game, clears startup calls and puts a full profile into the graph. Each
 * operation ends in a runAndRemoveCallback call whose arguments are the request id, a success flag
 * and an error code, which callback returns as a list.
 */
package net.mirimex.projectTGX;

import android.content.pm.PackageInfo;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FBHelperTest {

    private ProjectTGX game;

    @Before
    public void launch() throws Exception {
        Session.graph.clear();
        Session.allowedPermissions.clear();
        Session.setActiveSession(null);
        WebDialog.userSends = false;
        FBHelper.linkingAccount = false;
        game = Robolectric.buildActivity(ProjectTGX.class).setup().get();
        NativeCalls.settle();
        NativeCalls.clear();
        Session.graph.put("me", new JSONObject("{id:'10',name:'Ann Lee',first_name:'Ann',last_name:'Lee',"
                + "link:'https://fb/ann',username:'ann',birthday:'01/02/1990',picture:{data:{url:'https://p/ann'}}}"));
    }

    private static void friends(String data) throws Exception {
        // Wraps the array as the data of the invitable-friends graph entry.
        Session.graph.put("me/invitable_friends", new JSONObject("{data:" + data + "}"));
    }

    private static List<Object> callback() {
        return Arrays.asList(NativeCalls.last("runAndRemoveCallback").args);
    }

    private static void login() throws Exception {
        // Request id 1, then clears calls so later assertions count only the operation under test.
        FBHelper.fblogin(1, 0);
        NativeCalls.settle();
        NativeCalls.clear();
    }

    @Test
    public void loginHandsUserPictureAndFriendsThenSucceedsSkippingIncompleteFriends() throws Exception {
        friends("[{id:'t1',name:'Bo',picture:{data:{url:'https://p/bo'}}},{id:'t2',picture:{data:{url:'https://p/x'}}},"
                + "{id:'t3',name:'Cy',picture:{data:{url:'https://p/cy'}}}]");
        FBHelper.fblogin(7, 0);
        NativeCalls.settle();
        // The game gets the user, then the picture, then one call per complete friend, then the
        // callback.
        assertEquals(Arrays.asList("fbSetUser", "fbSetMePicUrl", "fbSetInvitableFriends", "fbSetInvitableFriends",
                "runAndRemoveCallback"), NativeCalls.names());
        // The slot the profile leaves out is passed as null.
        assertEquals(Arrays.asList("10", "Ann Lee", "Ann", null, "Lee", "https://fb/ann", "ann", "01/02/1990"),
                Arrays.asList(NativeCalls.last("fbSetUser").args));
        assertEquals("https://p/ann", NativeCalls.last("fbSetMePicUrl").args[0]);
        // The friend with no name is skipped, so the third and fourth calls are the first and last
        // friends.
        assertEquals("[t1, Bo, https://p/bo]", Arrays.toString(NativeCalls.calls.get(2).args));
        assertEquals("[t3, Cy, https://p/cy]", Arrays.toString(NativeCalls.calls.get(3).args));
        assertEquals(Arrays.asList(7, true, 0), callback());
        // A finished login resets the request id to 0.
        assertEquals(0, FBHelper.requestId);
    }

    @Test
    public void failedLoginRetriesOnceAsWebLoginOnlyWithTheAppThenReports99() throws Exception {
        Session.graph.clear();
        FBHelper.fblogin(7, 0);
        NativeCalls.settle();
        assertEquals(Arrays.asList("runAndRemoveCallback"), NativeCalls.names());
        // An empty graph fails with 99, and without the Facebook app the login type stays 0.
        assertEquals(Arrays.asList(7, false, 99), callback());
        assertEquals(0, FBHelper.loginType);

        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        // With the Facebook app installed, the failed login is retried with login type 1 and still
        // reports 99.
        shadowOf(game.getPackageManager()).installPackage(app);
        NativeCalls.clear();
        FBHelper.fblogin(8, 0);
        NativeCalls.settle();
        assertEquals(Arrays.asList("runAndRemoveCallback"), NativeCalls.names());
        assertEquals(Arrays.asList(8, false, 99), callback());
        assertEquals(1, FBHelper.loginType);
    }

    @Test
    public void linkingLoginStopsAfterTheProfile() throws Exception {
        FBHelper.setLinkingAccount(true);
        // While linking, login stops after the user and reports success without picture or
        // friends.
        FBHelper.fblogin(7, 1);
        NativeCalls.settle();
        assertEquals(Arrays.asList("fbSetUser", "runAndRemoveCallback"), NativeCalls.names());
        assertEquals(Arrays.asList(7, true, 0), callback());
    }

    @Test
    public void graphErrorReportsItsOwnCodeAndResetsTheRequestId() throws Exception {
        FBHelper.fblogin(7, 0);
        NativeCalls.settle();
        // No invitable-friends entry makes the friends request fail with 100 after the picture;
        // the request id is still reset.
        assertEquals(Arrays.asList("fbSetUser", "fbSetMePicUrl", "runAndRemoveCallback"), NativeCalls.names());
        assertEquals(Arrays.asList(7, false, 100), callback());
        assertEquals(0, FBHelper.requestId);
    }

    @Test
    public void permissionsSucceedWhenGrantedElse100001() throws Exception {
        friends("[]");
        login();
        Session.allowedPermissions.add("user_friends");
        FBHelper.requestPublishPermission(3);
        NativeCalls.settle();
        // Only user_friends is allowed, so publish fails with 100001 and the friends request
        // succeeds.
        assertEquals(Arrays.asList(3, false, 100001), callback());
        FBHelper.requestFriendsPermission(4);
        NativeCalls.settle();
        assertEquals(Arrays.asList(4, true, 0), callback());

        Session.allowedPermissions.clear();
        Session.allowedPermissions.add("publish_actions");
        login();
        FBHelper.requestFriendsPermission(5);
        NativeCalls.settle();
        // Swapping to publish_actions reverses the results and clears the read request id.
        assertEquals(Arrays.asList(5, false, 100001), callback());
        assertEquals(0, FBHelper.readPermissionRequestId);
        FBHelper.requestPublishPermission(6);
        NativeCalls.settle();
        assertEquals(Arrays.asList(6, true, 0), callback());
        // Only the two callbacks were recorded since the last login cleared the calls.
        assertEquals(2, NativeCalls.calls.size());
    }

    @Test
    public void inviteSucceedsWhenSentElse100002() throws Exception {
        friends("[]");
        login();
        // Whether the dialog's user sends decides success or 100002.
        WebDialog.userSends = true;
        FBHelper.sendInvite(8, "Come play", "t1");
        NativeCalls.settle();
        assertEquals(Arrays.asList(8, true, 0), callback());

        WebDialog.userSends = false;
        FBHelper.sendInvite(9, "Come play", "t1");
        NativeCalls.settle();
        assertEquals(Arrays.asList(9, false, 100002), callback());
        assertEquals(2, NativeCalls.calls.size());
    }
}
