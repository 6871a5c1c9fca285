package net.mirimex.projectTGX;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Facebook for the game. The game's native side calls the static entry points below; results go
 * back through the native methods, and each request ends with runAndRemoveCallback for its id.
 */
public class FBHelper {

    /** The game's callback id for the login, publish permission or invite under way. */
    static int requestId;
    /** The game's callback id for the user_friends permission request. */
    static int readPermissionRequestId;
    /** 0: through the Facebook app when installed, 1: web login. */
    static int loginType;
    /** 1 when the Facebook app is installed. */
    static int facebookAppInstalled;
    /** While linking an account the login ends after the user's profile. */
    static boolean linkingAccount;

    static native void runAndRemoveCallback(int callbackId, boolean success, int errorCode);

    static native void fbSetUser(String id, String name, String firstName, String middleName, String lastName,
            String link, String username, String birthday);

    static native void fbSetMePicUrl(String url);

    static native void fbSetInvitableFriends(String id, String name, String pictureUrl);

    // Entry points for the game's native side.

    /**
     * Logs in and hands the user, picture and invitable friends to the game (FBSessionCallback,
     * whose retry catches the NoSuchAlgorithmException declared here).
     */
    public static void fblogin(int id, int type) throws NoSuchAlgorithmException {
        requestId = id;
        loginType = type;
        facebookAppInstalled = isInstalled("com.facebook.katana") ? 1 : 0;
        Session session = new Session(ProjectTGX.activity);
        Session.setActiveSession(session);
        session.openForRead(new Session.OpenRequest(ProjectTGX.activity)
                .setLoginBehavior(type == 0 ? SessionLoginBehavior.SSO_WITH_FALLBACK : SessionLoginBehavior.SUPPRESS_SSO)
                .setCallback(new FBSessionCallback()));
    }

    public static void setLinkingAccount(boolean linking) {
        linkingAccount = linking;
    }

    public static void requestPublishPermission(int id) {
        requestId = id;
        Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(ProjectTGX.activity,
                Arrays.asList("publish_actions")).setCallback(new PublishPermissionCallback()));
    }

    public static void requestFriendsPermission(int id) {
        readPermissionRequestId = id;
        Session.getActiveSession().requestNewReadPermissions(new Session.NewPermissionsRequest(ProjectTGX.activity,
                Arrays.asList("user_friends")).setCallback(new FriendsPermissionCallback()));
    }

    /** Sends an app request to the recipient; the dialog reports through onComplete. */
    public static void sendInvite(int id, String message, String recipient) {
        requestId = id;
        new Thread(new InviteRunnable(message, recipient)).start();
    }

    static void fetchMePicture(Session session) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "picture");
        new Request(session, "me", parameters, HttpMethod.GET, new FacebookMeCallback()).executeAsync();
    }

    static void fetchMyFriends(Session session) {
        new Request(session, "me/invitable_friends", null, HttpMethod.GET, new InvitableFriendsCallback()).executeAsync();
    }

    /** Reports to the game on the GL thread. */
    static void notifyCallback(int callbackId, boolean success, int errorCode) {
        ProjectTGX.cocosActivity.runOnGLThread(new FBCallbackRunnable(callbackId, success, errorCode));
    }

    static void onComplete(boolean success, int errorCode) {
        notifyCallback(requestId, success, errorCode);
    }

    private static boolean isInstalled(String packageName) {
        try {
            ProjectTGX.activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
