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

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the game's native side in tests and the start: shadows of the project's native
 * methods record each call, in order, with its arguments (registered in robolectric.properties).
 */
public final class NativeCalls {

    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            String all = Arrays.deepToString(args);
            return name + "(" + all.substring(1, all.length() - 1) + ")";
        }
    }

    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    /** What the game answers to didPressedBackButton: true when it took the back key itself. */
    public static volatile boolean backConsumed;

    private NativeCalls() {
    }

    public static void clear() {
        calls.clear();
        backConsumed = false;
    }

    static void record(String name, Object... args) {
        calls.add(new Call(name, args));
    }

    public static List<String> names() {
        synchronized (calls) {
            List<String> names = new ArrayList<>();
            for (Call call : calls)
                names.add(call.name);
            return names;
        }
    }

    public static Call last(String name) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--)
                if (calls.get(i).name.equals(name))
                    return calls.get(i);
        }
        throw new AssertionError("no native call " + name + " in " + calls);
    }

    /** Lets the GL thread, other threads and the main looper run until nothing is left to do. */
    public static void settle() {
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

    @Implements(NPAForGideros.class)
    public static class ShadowNPAForGideros {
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
