/*
 * Bridges native game code and the NPAccount SDK: native code calls the static methods, and each
 * forwards to the NPAccount object that `npaInstance()` obtains with the activity stored on the
 * singleton. Asynchronous results come back through SDK listeners, are turned into JSON with Gson,
 * and are passed to the matching `native` callback, mostly on the activity's UI thread.
 * `getInstance(activity)` must run before the other static methods, since nearly all of them read
 * `instance` and its `activity` without checking for null. The login entry points share the
 * `loginListener` field, and the banner methods share the banner-activity fields.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.Map;

import kr.co.callalin.util.DebugLog;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPGetFriendsResult;
import kr.co.callalin.npaccount.resultset.NPGetLoginTypeResult;
import kr.co.callalin.npaccount.resultset.NPGetLoginTypeResultSet;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.npaccount.resultset.NPUserInfoResult;

public class NPAForGideros {
    /**
     * Volatile so the double-checked locking in `getInstance` publishes a fully built object to
     * other threads; every static method reads it.
     */
    static volatile NPAForGideros instance = null;
    Activity activity;

    /**
     * Set when the user clicks a banner so that `dismissBanner` can finish that banner screen;
     * `showBanner` clears it when a new banner starts.
     */
    Activity bannerActivity;
    /**
     * Cleared by `showEndingBanner`; `dismissEndingBanner` finishes it only when non-null.
     */
    private Activity endingBannerActivity;
    /**
     * Listener from the latest login call; each login entry point replaces it with a fresh one
     * from `makeLoginListener`.
     */
    NPAccount.NPListener loginListener;

    /**
     * These callbacks are implemented in native code; results arrive as Gson JSON of the SDK
     * result objects.
     */
    public native void onNPABannerClick(String landInfo);

    public native void onNPABannerDismiss();

    public native void onNPABannerFailed(String resultJSON);

    public native void onNPAEndingBannerClick(String landInfo);

    public native void onNPAEndingBannerDismiss();

    public native void onNPAEndingBannerExit();

    public native void onNPAEndingBannerFailed(String resultJSON);

    public native void onNPAGetFriends(String resultJSON);

    public native void onNPAGetLoginType(String resultJSON);

    public native void onNPAGetUserinfo(String resultJSON);

    public native void onNPALogin(String resultJSON);

    public native void onNPALogout(String resultJSON);

    public native void onNPAPutCoupon(String resultJSON);

    /**
     * Receives the push payload string exactly as passed to `sendMessageToGideros`, with no JSON
     * encoding added here.
     */
    public native void onNPARecvPush(String jsonData);

    public native void onNPAUnregisterService(String resultJSON);

    /**
     * Used only by `sendMessageToGideros` to reach the native push callback before a real instance
     * exists; the resulting object has a null activity.
     */
    private NPAForGideros() {
    }

    private NPAForGideros(Activity activity) {
        this.activity = activity;
        this.bannerActivity = null;
        this.endingBannerActivity = null;
    }

    public static void dismissBanner() {
        if (instance.bannerActivity != null)
            instance.bannerActivity.finish();
    }

    public static void dismissEndingBanner() {
        if (instance.endingBannerActivity != null)
            instance.endingBannerActivity.finish();
    }

    public static void endSession() {
        npaInstance().endSession();
    }

    /**
     * The listener casts the result to `NPGetFriendsResult`, so it relies on the SDK passing that
     * subtype; any other subtype would throw `ClassCastException` before the UI-thread hop.
     */
    public static void friends() {
        npaInstance().getFriends(new NPAccount.NPListener() {
            public void onResult(NPResult result) {
                final NPGetFriendsResult friendResult = (NPGetFriendsResult) result;
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NPAForGideros.instance
                                .onNPAGetFriends(new Gson().toJson(friendResult));
                    }
                });
            }
        });
    }

    /**
     * The activity argument is used only when the first instance is created; later calls return
     * the existing instance, still holding the first activity.
     */
    public static NPAForGideros getInstance(Activity activity) {
        if (instance == null) {
            synchronized (NPAForGideros.class) {
                if (instance == null)
                    instance = new NPAForGideros(activity);
            }

        }
        return instance;
    }

    /**
     * Runs synchronously: it wraps the SDK's current login type in a result with code 0 and an
     * empty message, then calls the native callback on the calling thread rather than through
     * `runOnUiThread`.
     */
    public static void getLoginType() {
        NPGetLoginTypeResult result = new NPGetLoginTypeResult(0, "");
        result.result = new NPGetLoginTypeResultSet();
        result.result.loginType = npaInstance().getLoginType();
        instance.onNPAGetLoginType(new Gson().toJson(result));
    }

    /**
     * Login is started on the UI thread, and the listener is replaced first so the result of this
     * attempt reaches `onNPALogin`.
     */
    public static void guestLogin() {
        instance.activity.runOnUiThread(new Runnable() {
            public void run() {
                NPAForGideros.instance.loginListener = NPAForGideros.instance
                        .makeLoginListener();
                NPAForGideros.npaInstance().login(NPAForGideros.instance.activity, NPRequestType.LoginWithGuest.getLoginType(), NPAForGideros.instance.loginListener);
            }
        });
    }

    /**
     * The numeric login type is passed through unchanged; `guestLogin` and `nexonLogin` do the
     * same with fixed codes from `NPRequestType`.
     */
    public static void login(final int loginType) {
        instance.activity.runOnUiThread(new Runnable() {
            public void run() {
                NPAForGideros.instance.loginListener = NPAForGideros.instance
                        .makeLoginListener();
                NPAForGideros.npaInstance().login(NPAForGideros.instance.activity, loginType,
                        NPAForGideros.instance.loginListener);
            }
        });
    }

    /**
     * Same flow as `login`, but hands an externally obtained ID and access token to the SDK's
     * token-based login.
     */
    public static void loginForKakao(final String kakaoID, final String kakaoAccessToken) {
        instance.activity.runOnUiThread(new Runnable() {
            public void run() {
                NPAForGideros.instance.loginListener = NPAForGideros.instance
                        .makeLoginListener();
                npaInstance().loginForKakao(NPAForGideros.instance.activity, kakaoID, kakaoAccessToken, NPAForGideros.instance.loginListener);
            }
        });
    }

    public static void logout() {
        npaInstance().logout(new NPAccount.NPListener() {
            public void onResult(final NPResult result) {
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NPAForGideros.instance.onNPALogout(new Gson().toJson(result));
                    }
                });
            }
        });
    }

    public static void nexonLogin() {
        instance.activity.runOnUiThread(new Runnable() {
            public void run() {
                NPAForGideros.instance.loginListener = NPAForGideros.instance
                        .makeLoginListener();
                NPAForGideros.npaInstance().login(NPAForGideros.instance.activity, NPRequestType.LoginWithNX.getLoginType(),
                        NPAForGideros.instance.loginListener);
            }
        });
    }

    /**
     * Returns the SDK object for the bridge's stored activity, so it needs `instance` to be set
     * already.
     */
    public static NPAccount npaInstance() {
        return NPAccount.getInstance(instance.activity);
    }

    /**
     * Forwarded from the host activity's `onActivityResult`; `getInstance` runs first so
     * `npaInstance` has an instance to read, and a new login listener (not stored in
     * `loginListener`) routes any login completion to `onNPALogin`.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
                                        Intent data) {
        DebugLog.log("NPAForGideros");
        getInstance(activity);
        npaInstance().onActivityResult(activity, requestCode, resultCode, data,
                instance.makeLoginListener());
    }

    public static void pushInit(String senderID) {
        npaInstance().gcmInit(instance.activity, senderID);
    }

    public static void sendEcommerceItem(String transactionID, String name,
                                         String sku, String category, double price, long quantity, String currencyCode) {
        npaInstance().sendEcommerceItem(transactionID, name, sku, category, price, quantity, currencyCode);
    }

    public static void sendEcommerceTransaction(String transactionID, String affiliation,
                                                double revenue, double tax, double shipping, String currencyCode) {
        npaInstance().sendEcommerceTransaction(transactionID, affiliation, revenue, tax, shipping, currencyCode);
    }

    public static void sendEvent(String category, String action, String label,
                                 long value) {
        npaInstance().sendEvent(category, action, label, value);
    }

    public static void sendMessageToGideros(String message) {
        // Without an instance yet, a temporary one forwards the push to native code
        if (instance == null)
            new NPAForGideros().onNPARecvPush(message);
        else
            instance.onNPARecvPush(message);
    }

    public static void sendScreen(String screenName) {
        npaInstance().sendScreen(screenName);
    }

    public static void share(String title, String message, String url) {
        npaInstance().commonShare(instance.activity, title, message, url);
    }

    /**
     * Resetting `bannerActivity` first keeps `dismissBanner` from finishing a previous banner's
     * screen.
     */
    public static void showBanner(int bannerType) {
        instance.bannerActivity = null;
        npaInstance().showBanner(instance.activity, bannerType, new NPAccount.NPBannerListener() {
            public void onBannerClick(final Activity bannerActivity, final String landInfo) {
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Stored on the UI thread just before notifying native code, so a
                        // `dismissBanner` call from the click handler can close this banner.
                        instance.bannerActivity = bannerActivity;
                        instance.onNPABannerClick(landInfo);
                    }
                });
            }

            public void onDismissBanner() {
                instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        instance.onNPABannerDismiss();
                    }
                });
            }

            public void onFailed(final NPResult result) {
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NPAForGideros.instance.onNPABannerFailed(new Gson().toJson(result));
                    }
                });
            }
        });
    }

    public static void showCouponInput() {
        npaInstance().showInputCoupon(instance.activity, new NPAccount.NPListener() {
            public void onResult(final NPResult result) {
                instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        instance.onNPAPutCoupon(new Gson().toJson(result));
                    }
                });
            }
        });
    }

    public static void showCustomerService() {
        npaInstance().showCustomerService(instance.activity);
    }

    /**
     * Parses a JSON object into a `Map` for the SDK; for example `{"a":"b"}` yields a map with key
     * `a`, while Gson reads JSON numbers as `Double`. On a parse error the exception is printed
     * and the call still goes ahead with a null map.
     */
    public static void showCustomerService(String json) {
        Map map;
        try {
            map = new Gson().fromJson(json, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        npaInstance().showCustomerService(instance.activity, map);
    }

    public static void showEndingBanner() {
        instance.endingBannerActivity = null;
        npaInstance().showEndingBanner(instance.activity, new NPAccount.NPEndingBannerListener() {
            public void onBannerClick(final Activity bannerActivity, final String landInfo) {
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Unlike `showBanner`, a click on the ending banner finishes the banner
                        // screen itself before notifying native code.
                        bannerActivity.finish();
                        NPAForGideros.instance.onNPAEndingBannerClick(landInfo);
                    }
                });
            }

            public void onDismissBanner() {
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NPAForGideros.instance.onNPAEndingBannerDismiss();
                    }
                });
            }

            // Exit also finishes the banner screen first, then reports the exit to native code.
            public void onExit(final Activity bannerActivity) {
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        bannerActivity.finish();
                        NPAForGideros.instance.onNPAEndingBannerExit();
                    }
                });
            }

            public void onFailed(final NPResult result) {
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NPAForGideros.instance.onNPAEndingBannerFailed(new Gson().toJson(result));
                    }
                });
            }
        });
    }

    public static void showFAQ() {
        npaInstance().showFAQ(instance.activity);
    }

    public static void showNotice() {
        npaInstance().showNotice(instance.activity);
    }

    public static void showWeb(String title, String url) {
        npaInstance().showWeb(instance.activity, title, url);
    }

    public static void startSession() {
        npaInstance().startSession();
    }

    public static void unregisterSVC() {
        npaInstance().unregisterService(new NPAccount.NPListener() {
            public void onResult(final NPResult result) {
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NPAForGideros.instance
                                .onNPAUnregisterService(new Gson().toJson(result));
                    }
                });
            }
        });
    }

    public static void userinfo() {
        npaInstance().getUserInfo(new NPAccount.NPListener() {
            public void onResult(NPResult result) {
                // Same cast assumption as in `friends`: the SDK must deliver an
                // `NPUserInfoResult`.
                final NPUserInfoResult userInfo = (NPUserInfoResult) result;
                NPAForGideros.instance.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NPAForGideros.instance
                                .onNPAGetUserinfo(new Gson().toJson(userInfo));
                    }
                });
            }
        });
    }

    /**
     * Builds a listener bound to this instance: it logs the result through `DebugLog`, then sends
     * its JSON to `onNPALogin` on the UI thread.
     */
    public NPAccount.NPListener makeLoginListener() {
        return new NPAccount.NPListener() {
            public void onResult(final NPResult result) {
                DebugLog.log("NPAForGideros " + result.toString());
                NPAForGideros.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NPAForGideros.this.onNPALogin(new Gson().toJson(result));
                    }
                });
            }
        };
    }
}
