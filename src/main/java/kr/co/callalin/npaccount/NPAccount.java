package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.callalin.npaccount.NPCustomerServiceActivity;
import com.callalin.npaccount.NPEndingBannerActivity;
import com.callalin.npaccount.NPFullBannerActivity;
import com.callalin.npaccount.NPHelpCenterActivity;
import com.callalin.npaccount.NPLoginActivity;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import kr.co.callalin.npaccount.NPResource.NPRES;
import kr.co.callalin.npaccount.request.NPGetFriendsRequest;
import kr.co.callalin.npaccount.request.NPGetUserInfoRequest;
import kr.co.callalin.npaccount.request.NPLoginRequest;
import kr.co.callalin.npaccount.request.NPRequest;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPBanner;
import kr.co.callalin.npaccount.resultset.NPErrorResultSet;
import kr.co.callalin.npaccount.resultset.NPGetBannerListResultSet;
import kr.co.callalin.npaccount.resultset.NPGetInitDataResultSet;
import kr.co.callalin.npaccount.resultset.NPGetNexonSNResultSet;
import kr.co.callalin.npaccount.resultset.NPLoginResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.npaccount.resultset.NPUserInfoResult;
import kr.co.callalin.npaccount.resultset.NXErrorResultSet;
import kr.co.callalin.npaccount.resultset.NXResultSet;
import kr.co.callalin.npaccount.sns.NPFacebook;
import kr.co.callalin.npaccount.sns.NPGooglePlus;
import kr.co.callalin.npaccount.sns.NPNaverChannel;
import kr.co.callalin.util.DateUtil;
import kr.co.callalin.util.DebugLog;

/**
 * The account SDK. getInstance(activity) makes the one instance: it reads the client ID and the
 * server address from the manifest's meta-data (NPA_CLIENT_ID, NPA_SERVER_URL) and asks the server
 * for its init data. Requests go to the server off the UI thread, and their listeners are called
 * on that thread.
 */
public class NPAccount {
    static NPAccount instance;

    private final Context context;
    /** The game's activity, which Google+ requests run on. */
    private final Activity activity;
    private final String serverURL;
    NPPrefCtl prefCtl;
    /** Request code of the account login form (login type 1). */
    static final int REQUEST_NX_LOGIN = 38931;
    /** The form's last successful login, which its result hands on to the login listener. */
    private NPLoginResult nxLoginResult;

    public interface NPListener {
        void onResult(NPResult result);
    }

    public interface NPBannerListener {
        void onBannerClick(Activity bannerActivity, String landInfo);

        void onDismissBanner();

        void onFailed(NPResult result);
    }

    public interface NPEndingBannerListener {
        void onBannerClick(Activity bannerActivity, String landInfo);

        void onDismissBanner();

        void onExit(Activity bannerActivity);

        void onFailed(NPResult result);
    }

    public interface NXLoginCallBack {
        void OnComplete(NXResultSet result);

        void OnFail(NXErrorResultSet error);
    }

    public interface NPGetNexonSNCallBack {
        void OnComplete(NXResultSet result);

        void OnFail(NXErrorResultSet error);
    }

    /**
     * What a notification is about, with the text it shows when it comes without a message.
     */
    public enum NPPushNotificationType {
        NPPushNotificationTypeLogin(NPRES.npres_push_login),
        NPPushNotificationTypeHelpCenter(NPRES.npres_push_helpcenter),
        NPPushNotificationTypePush(NPRES.npres_push_message);

        final NPRES text;

        NPPushNotificationType(NPRES text) {
            this.text = text;
        }
    }

    static class InitDataResult extends NPResult {
        NPGetInitDataResultSet result;

        InitDataResult() {
            super(0, null);
        }
    }

    private NPAccount(Activity activity) {
        context = activity.getApplicationContext();
        this.activity = activity;
        Bundle settings;
        try {
            settings = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String clientID = settings.getString("NPA_CLIENT_ID");
        serverURL = settings.getString("NPA_SERVER_URL");
        NPCommonPrefCtl.getInstance(context, clientID);
        prefCtl = new NPPrefCtl(context, clientID);
        sendRequest(new NPRequest(NPRequestType.GetInitData, new NPListener() {
            public void onResult(NPResult result) {
                if (result.errorCode != 0)
                    return;
                NPGetInitDataResultSet initData = ((InitDataResult) result).result;
                Gson gson = new Gson();
                NPCommonPrefCtl common = NPCommonPrefCtl.getInstance();
                common.setCustomerService(initData.customerService == null ? ""
                        : gson.toJson(initData.customerService));
                // The ending banner screen reads endBannerInfo out of the whole init data
                common.setEndingBanner(gson.toJson(initData));
                common.setServiceID(initData.serviceID);
            }
        }, InitDataResult.class));
    }

    public static NPAccount getInstance(Activity activity) {
        if (instance == null) {
            synchronized (NPAccount.class) {
                if (instance == null) {
                    instance = new NPAccount(activity);
                    // Naver's SDK is set up with the manifest's settings before any Naver call
                    NPNaverChannel.getInstance().init(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Null until getInstance(activity) has made the instance.
     */
    public static NPAccount getInstance() {
        return instance;
    }

    /**
     * Posts the request's parameters, with the signed-in account's NPSN, as JSON to the server
     * under the request type's name, on a thread of its own, and reads the answer into the
     * request's result class. An unreachable server gives ERR_SDK_NETWORK. A successful login
     * stores the account before the listener hears of it.
     */
    public void sendRequest(final NPRequest request) {
        new Thread(new Runnable() {
            public void run() {
                NPResult result = post(request);
                result.requestTag = request.type.getCode();
                DebugLog.log(request.type + " " + result);
                if (result.errorCode == 0 && request instanceof NPLoginRequest) {
                    prefCtl.setNPSN(((NPLoginResult) result).result.npsn);
                    prefCtl.setLogin((String) request.params.get("id"), null, null, null,
                            String.valueOf(request.params.get("loginType")));
                    prefCtl.setSNSToken((String) request.params.get("token"));
                }
                if (request.listener != null)
                    request.listener.onResult(result);
            }
        }).start();
    }

    private NPResult post(NPRequest request) {
        Gson gson = new Gson();
        if (!request.params.containsKey("npsn"))
            request.params.put("npsn", prefCtl.getNPSN());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverURL + "/"
                    + request.type.name()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(gson.toJson(request.params).getBytes("UTF-8"));
            out.close();
            Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
            try {
                return gson.fromJson(in, request.resultType);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            NPResult result = gson.fromJson("{}", request.resultType);
            result.errorCode = NPErrorCode.ERR_SDK_NETWORK;
            result.errorText = NPRES.npres_network_error.getText();
            result.errorDetail = e.toString();
            return result;
        }
    }

    /**
     * Guest login (9999) signs in with the device's Android id; Facebook, Google+ and Naver sign
     * in with that service first and send its id and token. The account login (1) opens the login
     * form, whose result comes back through onActivityResult.
     */
    public void login(final Activity activity, final int loginType, final NPListener listener) {
        if (loginType == NPRequestType.LoginWithGuest.getLoginType()) {
            NPLoginRequest request = new NPLoginRequest(NPRequestType.LoginWithGuest, listener);
            request.set(NPCommonPrefCtl.getInstance().getAndroidID(), "", loginType);
            sendRequest(request);
            return;
        }
        if (loginType == NPRequestType.LoginWithFacebook.getLoginType()) {
            NPFacebook.login(activity, prefCtl, new NPFacebook.OnFacebookLoginListener() {
                public void onResult(final Session session, GraphUser user, Response response,
                                     Exception exception, SessionState state) {
                    if (session == null || !session.isOpened()) {
                        loginFailed(NPRequestType.LoginWithFacebook, new NPResult(NPErrorCode.ERR_SDK_FACEBOOK_LOGIN,
                                NPRES.npres_facebooklogin.getText(), String.valueOf(exception)), listener);
                        return;
                    }
                    NPFacebook.saveFBSession(session, prefCtl);
                    new Thread(new Runnable() {
                        public void run() {
                            // The Facebook profile gives the id that the server knows the user by
                            NPFacebook.getUserInfo(new NPResult(0, ""), activity, prefCtl, new NPListener() {
                                public void onResult(NPResult result) {
                                    if (result.get("uid") == null) {
                                        loginFailed(NPRequestType.LoginWithFacebook, result, listener);
                                        return;
                                    }
                                    NPLoginRequest request = new NPLoginRequest(NPRequestType.LoginWithFacebook, listener);
                                    request.set(result.get("uid"), session.getAccessToken(), loginType);
                                    sendRequest(request);
                                }
                            });
                        }
                    }).start();
                }
            });
            return;
        }
        if (loginType == NPRequestType.LoginWithGPlus.getLoginType()) {
            NPGooglePlus.getInstance().login(activity, prefCtl, listener);
            return;
        }
        if (loginType == NPRequestType.LoginWithNaver.getLoginType()) {
            final NPNaverChannel naver = NPNaverChannel.getInstance();
            naver.naverChannelLogin(activity, new NPListener() {
                public void onResult(NPResult result) {
                    if (result.errorCode != 0) {
                        loginFailed(NPRequestType.LoginWithNaver, result, listener);
                        return;
                    }
                    // Naver's service tells the server whose token it is
                    NPLoginRequest request = new NPLoginRequest(NPRequestType.LoginWithNaver, listener);
                    request.set(null, naver.getAccessToken(), loginType);
                    sendRequest(request);
                }
            });
            return;
        }
        if (loginType == NPRequestType.LoginWithNX.getLoginType()) {
            activity.startActivityForResult(new Intent(activity, NPLoginActivity.class), REQUEST_NX_LOGIN);
            return;
        }
        NPLoginResult result = new NPLoginResult(NPErrorCode.ERR_SDK_NOT_SUPPORTED,
                NPRES.npres_not_supported.getText());
        result.requestTag = NPRequestType.getCodeFromLoginType(loginType);
        listener.onResult(result);
    }

    /**
     * A failed login's result, as a login result with the login's tag; one without an error code
     * (a Facebook profile that gave no id) as ERR_SDK_FACEBOOK_LOGIN.
     */
    private static void loginFailed(NPRequestType type, NPResult failure, NPListener listener) {
        NPLoginResult result = new NPLoginResult(failure.errorCode == 0 ? NPErrorCode.ERR_SDK_FACEBOOK_LOGIN
                : failure.errorCode, failure.errorText, failure.errorDetail);
        result.requestTag = type.getCode();
        listener.onResult(result);
    }

    /**
     * Signs in with an account id and password; the callback hears on the activity's UI thread.
     * The id is kept for the forms to show next time.
     */
    public void NXLogin(final Activity activity, final String id, String pw, final NXLoginCallBack callback) {
        NPLoginRequest request = new NPLoginRequest(NPRequestType.LoginWithNX, new NPListener() {
            public void onResult(final NPResult result) {
                if (result.errorCode == 0) {
                    nxLoginResult = (NPLoginResult) result;
                    prefCtl.setLastNexonComID(id);
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (result.errorCode == 0)
                            callback.OnComplete(new NXResultSet());
                        else
                            callback.OnFail(new NPErrorResultSet(result));
                    }
                });
            }
        });
        request.set(id, null, NPRequestType.LoginWithNX.getLoginType());
        sendRequest(request.put("pw", pw));
    }

    /**
     * The device serial (deviceID, deviceName) of an account id and password; the callback hears
     * on the main thread.
     */
    public void getNexonSN(final String id, String pw, final NPGetNexonSNCallBack callback) {
        sendRequest(new NPRequest(NPRequestType.GetNexonSN, new NPListener() {
            public void onResult(final NPResult result) {
                if (result.errorCode == 0)
                    prefCtl.setLastNexonComID(id);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (result.errorCode == 0)
                            callback.OnComplete(new NPGetNexonSNResultSet(result.get("deviceID"),
                                    result.get("deviceName")));
                        else
                            callback.OnFail(new NPErrorResultSet(result));
                    }
                });
            }
        }).put("id", id).put("pw", pw));
    }

    /**
     * The id of the last account that signed in through the forms, "" when none.
     */
    public String getLastNexonComID() {
        return prefCtl.getLastNexonComID();
    }

    public void loginForKakao(Activity activity, String kakaoID, String kakaoAccessToken,
                              NPListener listener) {
        NPLoginRequest request = new NPLoginRequest(NPRequestType.LoginWithKakao, listener);
        request.set(kakaoID, kakaoAccessToken, NPRequestType.LoginWithKakao.getLoginType());
        sendRequest(request);
    }

    /**
     * 0 when no account is signed in.
     */
    public int getLoginType() {
        return prefCtl.getLoginType();
    }

    /**
     * Signed in with Google+, it comes from Google+ and the server; with Facebook, the server's
     * answer gets the Facebook profile, and Facebook's failure comes as user info.
     */
    public void getUserInfo(final NPListener listener) {
        if (prefCtl.getLoginType() == NPRequestType.LoginWithGPlus.getLoginType()) {
            NPGooglePlus.getInstance().getUserInfo(activity, prefCtl, listener);
            return;
        }
        sendAfterNaverRefresh(new NPGetUserInfoRequest(new NPListener() {
            public void onResult(NPResult result) {
                if (result.errorCode == 0 && prefCtl.getLoginType() == NPRequestType.LoginWithFacebook.getLoginType())
                    NPFacebook.getUserInfo(result, context, prefCtl, new NPListener() {
                        public void onResult(NPResult answer) {
                            listener.onResult(answer instanceof NPUserInfoResult ? answer
                                    : new Gson().fromJson(answer.toString(), NPUserInfoResult.class));
                        }
                    });
                else
                    listener.onResult(result);
            }
        }));
    }

    public void getFriends(NPListener listener) {
        if (prefCtl.getLoginType() == NPRequestType.LoginWithGPlus.getLoginType()) {
            NPGooglePlus.getInstance().getFriends(activity, null, prefCtl, listener);
            return;
        }
        sendAfterNaverRefresh(new NPGetFriendsRequest(listener));
    }

    /**
     * Signed in with Naver, the Naver token is refreshed first, off the UI thread; a failed
     * refresh answers in the request's result class.
     */
    private void sendAfterNaverRefresh(final NPRequest request) {
        if (prefCtl.getLoginType() != NPRequestType.LoginWithNaver.getLoginType()) {
            sendRequest(request);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                NPNaverChannel.getInstance().naverChannelRefreshToken(context, new NPListener() {
                    public void onResult(NPResult result) {
                        if (result.errorCode == 0)
                            sendRequest(request);
                        else
                            request.listener.onResult(new Gson().fromJson(result.toString(), request.resultType));
                    }
                });
            }
        }).start();
    }

    /**
     * Signs out of the service the account signed in with; leaving also deletes Naver's token.
     */
    private void signOutOfService(boolean leave) {
        int loginType = prefCtl.getLoginType();
        if (loginType == NPRequestType.LoginWithFacebook.getLoginType())
            NPFacebook.remove(context, prefCtl);
        else if (loginType == NPRequestType.LoginWithGPlus.getLoginType())
            NPGooglePlus.getInstance().logout(activity);
        else if (loginType == NPRequestType.LoginWithNaver.getLoginType() && leave)
            NPNaverChannel.getInstance().naverChannelDeleteToken(context);
        else if (loginType == NPRequestType.LoginWithNaver.getLoginType())
            NPNaverChannel.getInstance().naverChannelLogout(context);
    }

    /**
     * Signs out at the server; once it agrees, the service signed in with is signed out of and
     * the stored account is cleared.
     */
    public void logout(final NPListener listener) {
        sendRequest(new NPRequest(NPRequestType.Logout, new NPListener() {
            public void onResult(NPResult result) {
                if (result.errorCode == 0) {
                    signOutOfService(false);
                    prefCtl.removeAll();
                }
                listener.onResult(result);
            }
        }));
    }

    /**
     * Leaves the service at the server; once it agrees, the service signed in with is signed out
     * of and both preference stores are cleared.
     */
    public void unregisterService(final NPListener listener) {
        sendRequest(new NPRequest(NPRequestType.UnregisterService, new NPListener() {
            public void onResult(NPResult result) {
                if (result.errorCode == 0) {
                    signOutOfService(true);
                    prefCtl.removeAll();
                    NPCommonPrefCtl.getInstance().removeAll();
                }
                listener.onResult(result);
            }
        }));
    }

    /**
     * A dialog with one input. OK sends the code; the server's answer goes to the listener.
     */
    public void showInputCoupon(final Activity activity, final NPListener listener) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final EditText input = new EditText(activity);
                new AlertDialog.Builder(activity).setTitle(NPRES.npres_coupon.getText()).setView(input)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                sendRequest(new NPRequest(NPRequestType.PutCoupon, listener)
                                        .put("code", input.getText().toString()));
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        });
    }

    /**
     * Registers with GCM off the UI thread and sends the registration id to the server.
     */
    public void gcmInit(final Activity activity, final String senderID) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String registrationID = GoogleCloudMessaging.getInstance(activity).register(senderID);
                    sendRequest(new NPRequest(NPRequestType.RegisterPush, null).put("regID", registrationID));
                } catch (IOException e) {
                    DebugLog.log("GCM registration failed: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * A status-bar notification showing the message, or the type's text when there is none.
     */
    public static void pushNotification(Context context, String message, NPPushNotificationType type) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("npaccount", appName,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "npaccount");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(appName)
                .setContentText(message != null ? message : type.text.getText()).setAutoCancel(true);
        manager.notify(type.ordinal(), builder.build());
    }

    public void sendEvent(String category, String action, String label, long value) {
        EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, label, value).build());
    }

    public void sendScreen(String screenName) {
        EasyTracker tracker = EasyTracker.getInstance(context);
        tracker.set(Fields.SCREEN_NAME, screenName);
        tracker.send(MapBuilder.createAppView().build());
    }

    public void sendEcommerceItem(String transactionID, String name, String sku, String category,
                                  double price, long quantity, String currencyCode) {
        EasyTracker.getInstance(context).send(MapBuilder.createItem(transactionID, name, sku, category,
                price, quantity, currencyCode).build());
    }

    public void sendEcommerceTransaction(String transactionID, String affiliation, double revenue,
                                         double tax, double shipping, String currencyCode) {
        EasyTracker.getInstance(context).send(MapBuilder.createTransaction(transactionID, affiliation,
                revenue, tax, shipping, currencyCode).build());
    }

    public void startSession() {
        EasyTracker.getInstance(context).send(MapBuilder.createAppView()
                .set(Fields.SESSION_CONTROL, "start").build());
    }

    public void endSession() {
        EasyTracker.getInstance(context).send(MapBuilder.createAppView()
                .set(Fields.SESSION_CONTROL, "end").build());
    }

    public void commonShare(Activity activity, String title, String message, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, message + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    private NPBannerListener bannerListener;
    private NPEndingBannerListener endingBannerListener;

    static class BannerListResult extends NPResult {
        NPGetBannerListResultSet result;

        BannerListResult() {
            super(0, null);
        }
    }

    /**
     * Asks the server for the banners of that type and shows those not put off for today in
     * NPFullBannerActivity; the listener hears of taps and the dismissal, or of the failure.
     */
    public void showBanner(final Activity activity, int bannerType, final NPBannerListener listener) {
        bannerListener = listener;
        sendRequest(new NPRequest(NPRequestType.GetBannerList, new NPListener() {
            public void onResult(NPResult result) {
                if (result.errorCode != 0) {
                    listener.onFailed(result);
                    return;
                }
                NPGetBannerListResultSet banners = ((BannerListResult) result).result;
                String today = DateUtil.getToday("yyyyMMdd");
                for (Iterator<NPBanner> i = banners.bannerList.iterator(); i.hasNext(); )
                    if (today.equals(NPCommonPrefCtl.getInstance().getNotShowDateForBanner(i.next().sn)))
                        i.remove();
                if (banners.bannerList.isEmpty()) {
                    NPResult noBanner = new NPResult(NPErrorCode.ERR_SDK_NO_BANNER, NPRES.npres_no_banner.getText());
                    noBanner.requestTag = result.requestTag;
                    listener.onFailed(noBanner);
                    return;
                }
                start(activity, new Intent(activity, NPFullBannerActivity.class)
                        .putExtra("NPGetBannerListResultSet", new Gson().toJson(banners)));
            }
        }, BannerListResult.class).put("bannerType", bannerType));
    }

    /**
     * part 0 is the banner's image, 1 its button: the listener gets that part's landing info.
     */
    public void clickBanner(Activity activity, NPBanner banner, int part) {
        bannerListener.onBannerClick(activity, part == 0 ? banner.imgLandURL : banner.landURL);
    }

    public void dismissBannerActivity(Activity activity) {
        activity.finish();
        bannerListener.onDismissBanner();
    }

    /**
     * The day (yyyyMMdd) on which the banner is not shown, "" to show it again.
     */
    public void setNotShowDateForBanner(int sn, String date) {
        NPCommonPrefCtl.getInstance().setNotShowDateForBanner(sn, date);
    }

    public void showEndingBanner(Activity activity, NPEndingBannerListener listener) {
        endingBannerListener = listener;
        start(activity, new Intent(activity, NPEndingBannerActivity.class)
                .putExtra("endingBanner", NPCommonPrefCtl.getInstance().getEndingBanner()));
    }

    /**
     * action 0 is the image, 1 the button: landing type 0 opens the part's URL, any other goes to
     * the listener as a click. 2 is game exit, 3 the back key.
     */
    public void clickEndingBanner(Activity activity, NPBanner banner, int action) {
        if (action == 2) {
            endingBannerListener.onExit(activity);
        } else if (action == 3) {
            endingBannerListener.onDismissBanner();
        } else if ((action == 0 ? banner.imgLandType : banner.landType) == 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(action == 0 ? banner.imgLandURL : banner.landURL)));
        } else {
            endingBannerListener.onBannerClick(activity, action == 0 ? banner.imgLandURL : banner.landURL);
        }
    }

    public void showCustomerService(Activity activity) {
        showCustomerService(activity, null);
    }

    /**
     * params (such as "questionInfos") go to the screen as JSON.
     */
    public void showCustomerService(Activity activity, Map params) {
        start(activity, new Intent(activity, NPCustomerServiceActivity.class)
                .putExtra("customerService", NPCommonPrefCtl.getInstance().getCustomerService())
                .putExtra("params", params == null ? null : new Gson().toJson(params)));
    }

    public void showFAQ(Activity activity) {
        showWeb(activity, null, setting("NPA_FAQ_URL"));
    }

    public void showNotice(Activity activity) {
        showWeb(activity, null, setting("NPA_NOTICE_URL"));
    }

    /**
     * The page in NPHelpCenterActivity; it has no title bar, so title is not shown.
     */
    public void showWeb(Activity activity, String title, String url) {
        start(activity, new Intent(activity, NPHelpCenterActivity.class).putExtra("url", url));
    }

    private static void start(final Activity activity, final Intent intent) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    private String setting(String name) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 NPListener listener) {
        if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE)
            NPFacebook.onActivityResult(activity, requestCode, resultCode, data, prefCtl, listener);
        else if (requestCode == NPGooglePlus.RC_SIGN_IN)
            NPGooglePlus.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        else if (requestCode == REQUEST_NX_LOGIN) {
            // The form returns -1 after its login succeeded, 0 when closed
            NPLoginResult result = resultCode == Activity.RESULT_OK ? nxLoginResult
                    : new NPLoginResult(NPErrorCode.ERR_SDK_LOGIN_CANCEL, NPRES.npres_loginfailed.getText());
            result.requestTag = NPRequestType.LoginWithNX.getCode();
            listener.onResult(result);
        }
    }
}
