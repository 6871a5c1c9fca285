/*
 * Records each call the app makes into the game's native methods, in order and with its arguments,
 * by replacing those methods with Robolectric shadows that append to one shared list. Tests clear
 * the list, act, then settle or poll, and read the result through names(), last() or calls.
 * backConsumed is the one value fed back into the app, as didPressedBackButton's answer. settle()
 * uses ProjectTGX.cocosActivity, so it works only after an activity has been launched.
 */
package net.mirimex.projectTGX;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.co.callalin.npaccount.NPAForGideros;
import net.mirimex.module.inapp.IapErrorStateValue;
import net.mirimex.module.inapp.IapItemInfo;
import net.mirimex.module.inapp.IapItemList;
import net.mirimex.module.inapp.InApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the game's native side in tests and the start: shadows of the project's native
 * methods record each call, in order, with its arguments (registered in robolectric.properties).
 */
public final class NativeCalls {

    /**
     * One recorded native call. thread holds the name of the thread that built it, which is the
     * thread that made the native call, since record() builds it in place.
     */
    public static final class Call {
        public final String name;
        public final Object[] args;
        public final String thread = Thread.currentThread().getName();

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            // deepToString also renders nested arrays and wraps the list in brackets, which
            // substring strips. For example, args [false, 1] give loginCallback(false, 1), and no
            // args give an empty argument list.
            String all = Arrays.deepToString(args);
            return name + "(" + all.substring(1, all.length() - 1) + ")";
        }
    }

    /**
     * Synchronized because shadows record from the GL thread and worker threads while the test
     * thread reads. Iterating still needs an explicit lock on the list, which names() and last()
     * take.
     */
    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    /** What the game answers to didPressedBackButton: true when it took the back key itself. */
    public static volatile boolean backConsumed;

    private NativeCalls() {
    }

    public static void clear() {
        calls.clear();
        // Resetting backConsumed keeps one test's answer from leaking into the next.
        backConsumed = false;
    }

    /**
     * Package-private, so only the shadows in this class add calls.
     */
    static void record(String name, Object... args) {
        calls.add(new Call(name, args));
    }

    public static List<String> names() {
        // Holds the list's lock for the whole copy, so a concurrent add cannot break the
        // iteration.
        synchronized (calls) {
            List<String> names = new ArrayList<>();
            for (Call call : calls)
                names.add(call.name);
            return names;
        }
    }

    public static Call last(String name) {
        synchronized (calls) {
            // Scans from the end, so the newest call with that name wins; with two setFriend calls
            // the second is returned.
            for (int i = calls.size() - 1; i >= 0; i--)
                if (calls.get(i).name.equals(name))
                    return calls.get(i);
        }
        // Reaching here means nothing matched; the message lists every recorded call to show what
        // arrived instead.
        throw new AssertionError("no native call " + name + " in " + calls);
    }

    /** Lets the GL thread, other threads and the main looper run until nothing is left to do. */
    public static void settle() {
        // Runs three rounds because work finishing on one side can post more to the other. Each
        // round queues a no-op on the GL thread and waits up to five seconds for it, so everything
        // queued earlier has run, then sleeps 50 ms for other threads. Finally it runs the
        // main-looper tasks due within the next 200 ms of shadow time.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            ProjectTGX.cocosActivity.runOnGLThread(done::countDown);
            try {
                if (!done.await(5, TimeUnit.SECONDS))
                    throw new AssertionError("GL thread did not finish");
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Extends ShadowActivity so that shadowOf(game) keeps the usual activity shadow features the
     * tests use. The statics and the instance method TGXActivityReturn are recorded here.
     */
    @Implements(ProjectTGX.class)
    public static class ShadowProjectTGX extends ShadowActivity {
        @Implementation
        protected static void handleNetworkFailure() {
            record("handleNetworkFailure");
        }

        @Implementation
        protected static void registerLocalNotifications() {
            record("registerLocalNotifications");
        }

        @Implementation
        protected static boolean didPressedBackButton() {
            record("didPressedBackButton");
            // True means the game handled the back key itself; ProjectTGXTest then expects no quit
            // dialog.
            return backConsumed;
        }

        @Implementation
        protected static void doBattlePause() {
            record("doBattlePause");
        }

        @Implementation
        protected static void nativeRestartApplicationWithLogout() {
            record("nativeRestartApplicationWithLogout");
        }

        @Implementation
        protected static void restartApplicationWithSessionExpire() {
            record("restartApplicationWithSessionExpire");
        }

        @Implementation
        protected void TGXActivityReturn() {
            record("TGXActivityReturn");
        }
    }

    /**
     * KakaoManager reports login results and request results through separate methods, and both go
     * into the one list.
     */
    @Implements(KakaoManager.class)
    public static class ShadowKakaoManager {
        @Implementation
        protected static void loginCallback(boolean success, int callbackId) {
            record("loginCallback", success, callbackId);
        }

        @Implementation
        protected static void runAndRemoveCallback(int callbackId, boolean success, int resultCode) {
            // GMSHelper, StringManagerHelper and FBHelper shadows record under this same name, so
            // a test identifies the answering helper only by what it called.
            record("runAndRemoveCallback", callbackId, success, resultCode);
        }
    }

    @Implements(StringManagerHelper.class)
    public static class ShadowStringManagerHelper {
        @Implementation
        protected static void setDeviceLanguage(String languageCode) {
            record("setDeviceLanguage", languageCode);
        }

        @Implementation
        protected static void runAndRemoveCallback(int callbackId, boolean success, int errorCode) {
            // Records errorCode in the same argument position the other helpers use for
            // resultCode.
            record("runAndRemoveCallback", callbackId, success, errorCode);
        }
    }

    @Implements(GMSHelper.class)
    public static class ShadowGMSHelper {
        @Implementation
        protected static void runAndRemoveCallback(int callbackId, boolean success, int resultCode) {
            record("runAndRemoveCallback", callbackId, success, resultCode);
        }

        @Implementation
        protected static void setADID(String adId) {
            record("setADID", adId);
        }

        @Implementation
        protected static void saveToken(String idToken, String accessToken) {
            record("saveToken", idToken, accessToken);
        }

        @Implementation
        protected static void saveGoogleIDPortrait(String id, String portrait, String name) {
            record("saveGoogleIDPortrait", id, portrait, name);
        }

        @Implementation
        protected static void setFriend(String id, String name, String portrait) {
            record("setFriend", id, name, portrait);
        }

        @Implementation
        protected static void setFriendEnd() {
            record("setFriendEnd");
        }

        @Implementation
        protected static void setAppFriend(String id, String name, String portrait) {
            record("setAppFriend", id, name, portrait);
        }

        @Implementation
        protected static void setAppFriendEnd() {
            record("setAppFriendEnd");
        }
    }

    @Implements(FBHelper.class)
    public static class ShadowFBHelper {
        @Implementation
        protected static void runAndRemoveCallback(int callbackId, boolean success, int errorCode) {
            // FBHelper's failures arrive through this same recorded name as the other helpers'
            // callbacks.
            record("runAndRemoveCallback", callbackId, success, errorCode);
        }

        @Implementation
        protected static void fbSetUser(String id, String name, String firstName, String middleName, String lastName,
                String link, String username, String birthday) {
            // All eight profile fields are recorded in parameter order, so argument checks depend
            // on that order.
            record("fbSetUser", id, name, firstName, middleName, lastName, link, username, birthday);
        }

        @Implementation
        protected static void fbSetMePicUrl(String url) {
            record("fbSetMePicUrl", url);
        }

        @Implementation
        protected static void fbSetInvitableFriends(String id, String name, String pictureUrl) {
            record("fbSetInvitableFriends", id, name, pictureUrl);
        }
    }

    @Implements(InApp.class)
    public static class ShadowInApp {
        @Implementation
        protected static void nativeIapGetItemListCB(int requestId, int status, IapItemList[] itemInfo) {
            // Arrays and item objects are recorded by reference; toString prints arrays element by
            // element through deepToString.
            record("nativeIapGetItemListCB", requestId, status, itemInfo);
        }

        @Implementation
        protected static void nativeIapBuySuccessCB(int requestId, int status, IapItemInfo itemInfo, String[] receiptInfo) {
            record("nativeIapBuySuccessCB", requestId, status, itemInfo, receiptInfo);
        }

        @Implementation
        protected static void nativeIapBuyFailedCB(int requestId, int status, IapItemInfo itemInfo, IapErrorStateValue errorValue) {
            record("nativeIapBuyFailedCB", requestId, status, itemInfo, errorValue);
        }

        @Implementation
        protected static void nativeIapBuyCanceledCB(int requestId, int status) {
            record("nativeIapBuyCanceledCB", requestId, status);
        }
    }

    @Implements(NPAForGideros.class)
    public static class ShadowNPAForGideros {
        /**
         * NPAForGideros callbacks are instance methods, recorded whichever instance receives them;
         * results arrive as JSON strings and are recorded unparsed.
         */
        @Implementation
        protected void onNPABannerClick(String landInfo) {
            record("onNPABannerClick", landInfo);
        }

        @Implementation
        protected void onNPABannerDismiss() {
            record("onNPABannerDismiss");
        }

        @Implementation
        protected void onNPABannerFailed(String resultJSON) {
            record("onNPABannerFailed", resultJSON);
        }

        @Implementation
        protected void onNPAEndingBannerClick(String landInfo) {
            record("onNPAEndingBannerClick", landInfo);
        }

        @Implementation
        protected void onNPAEndingBannerDismiss() {
            record("onNPAEndingBannerDismiss");
        }

        @Implementation
        protected void onNPAEndingBannerExit() {
            record("onNPAEndingBannerExit");
        }

        @Implementation
        protected void onNPAEndingBannerFailed(String resultJSON) {
            record("onNPAEndingBannerFailed", resultJSON);
        }

        @Implementation
        protected void onNPAGetFriends(String resultJSON) {
            record("onNPAGetFriends", resultJSON);
        }

        @Implementation
        protected void onNPAGetLoginType(String resultJSON) {
            record("onNPAGetLoginType", resultJSON);
        }

        @Implementation
        protected void onNPAGetUserinfo(String resultJSON) {
            record("onNPAGetUserinfo", resultJSON);
        }

        @Implementation
        protected void onNPALogin(String resultJSON) {
            record("onNPALogin", resultJSON);
        }

        @Implementation
        protected void onNPALogout(String resultJSON) {
            record("onNPALogout", resultJSON);
        }

        @Implementation
        protected void onNPAPutCoupon(String resultJSON) {
            record("onNPAPutCoupon", resultJSON);
        }

        @Implementation
        protected void onNPARecvPush(String jsonData) {
            record("onNPARecvPush", jsonData);
        }

        @Implementation
        protected void onNPAUnregisterService(String resultJSON) {
            record("onNPAUnregisterService", resultJSON);
        }
    }
}
