/*
 * Stand-in for the account server that the account SDK (NPAccount) talks to: not the real server.
 * An HTTP server on the address of the manifest setting NPA_SERVER_URL (127.0.0.1), started by the
 * tests and the start. Each request is a POST of JSON parameters to /<request type>; the answer is
 * JSON with errorCode (0 or the server's error), errorText and the request's result, taken from
 * this class's own state, which a test or the start fills. Unknown request types, accounts and
 * terms answer with an error code; a banner type with none gives an empty list. A Naver login
 * sends only its token: Naver's service (the Naver stand-in, OAuthLogin) tells whose it is.
 * Accounts (login type 1) sign in, give their device serial and are recovered with their id and
 * password; a protected one answers PROTECTED_ACCOUNT until it is recovered.
 * GET /join is the account join page, a form filled with the parameters it was opened with. It
 * logs what it gets under the tag "NPAccountServer".
 */
package kr.co.callalin.server;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nhn.android.naverlogin.OAuthLogin;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NPAccountServer {
    public static final int UNKNOWN_REQUEST = -404;
    public static final int UNKNOWN_ACCOUNT = -101;
    public static final int WRONG_COUPON = -301;
    public static final int USED_COUPON = -302;
    public static final int UNKNOWN_TERM = -501;
    public static final int WRONG_PASSWORD = -901;
    public static final int PROTECTED_ACCOUNT = -1005;

    /** Requests that need a known account (their npsn parameter). */
    static final Set<String> ACCOUNT_REQUESTS = new HashSet<>(List.of("GetUserInfo", "GetFriends", "Logout",
            "UnregisterService", "PutCoupon"));

    /** Answer to GetInitData: serviceID, customerService, endBannerInfo. */
    public static JsonObject initData = new JsonObject();
    /** "loginType:id" (the Android id for guests) to NPSN. */
    public static final Map<String, Long> logins = new HashMap<>();
    /** NPSN to user info (npsn, memType, subID, name, pictureUrl). */
    public static final Map<Long, JsonObject> users = new HashMap<>();
    public static final Map<Long, List<Long>> friends = new HashMap<>();
    /** Coupon code to the item it gives; each code is good once. */
    public static final Map<String, String> coupons = new HashMap<>();
    public static final Set<String> usedCoupons = new HashSet<>();
    /** Push registration id to the NPSN it was sent with (0: none signed in). */
    public static final Map<String, Long> pushRegistrations = new HashMap<>();
    /** Banner type to its banners (sn, imgURL, imgLandType, imgLandURL, buttonText, landType, landURL). */
    public static final Map<Integer, List<JsonObject>> banners = new HashMap<>();
    /** Account id (login type 1) to its pw, protected flag, deviceID and deviceName. */
    public static final Map<String, JsonObject> nxAccounts = new HashMap<>();
    /** Term id to the term's title and content. */
    public static final Map<Integer, JsonObject> terms = new HashMap<>();

    private static HttpServer server;
    private static long nextNPSN;

    /** Starts listening with empty state, on the port of the app's NPA_SERVER_URL setting. */
    public static synchronized void start(Context context) throws Exception {
        stop();
        initData = new JsonObject();
        for (Map<?, ?> map : List.of(logins, users, friends, coupons, pushRegistrations, banners, terms,
                nxAccounts))
            map.clear();
        usedCoupons.clear();
        nextNPSN = 100001;
        URI address = URI.create(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("NPA_SERVER_URL"));
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", exchange -> {
            String type = exchange.getRequestURI().getPath().substring(1);
            JsonObject params = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            Log.i("NPAccountServer", type + " " + params);
            byte[] body = answer(type, params).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/join", exchange -> {
            StringBuilder page = new StringBuilder("<html><body><h1>Join</h1><form>");
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] field = pair.split("=", 2);
                page.append("<p>").append(field[0]).append(" <input name=\"").append(field[0]).append("\" value=\"")
                        .append(field.length > 1 ? field[1].replace("\"", "&quot;") : "").append("\"></p>");
            }
            byte[] body = page.append("</form></body></html>").toString()
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The NPSN of the account that signs in with that login type and id, made on first use. */
    public static synchronized long account(int loginType, String id) {
        Long npsn = logins.get(loginType + ":" + id);
        if (npsn == null) {
            npsn = nextNPSN++;
            logins.put(loginType + ":" + id, npsn);
            JsonObject user = new JsonObject();
            user.addProperty("npsn", npsn);
            user.addProperty("memType", loginType);
            user.addProperty("subID", id);
            users.put(npsn, user);
        }
        return npsn;
    }

    static synchronized JsonObject answer(String type, JsonObject params) {
        long npsn = params.has("npsn") ? params.get("npsn").getAsLong() : 0;
        JsonObject user = users.get(npsn);
        JsonObject answer = error(0, "");
        switch (type) {
            case "GetInitData":
                answer.add("result", initData);
                return answer;
            case "LoginWithNaver":
                String naverID = OAuthLogin.validTokens.get(params.get("token").getAsString());
                if (naverID == null)
                    return error(UNKNOWN_ACCOUNT, "invalid Naver token");
                answer.add("result", users.get(account(params.get("loginType").getAsInt(), naverID)));
                return answer;
            case "LoginWithGuest":
            case "LoginWithKakao":
            case "LoginWithFacebook":
            case "LoginWithGPlus":
                if (!params.has("id") || params.get("id").isJsonNull())
                    return error(UNKNOWN_ACCOUNT, "unknown account");
                answer.add("result", users.get(account(params.get("loginType").getAsInt(),
                        params.get("id").getAsString())));
                return answer;
            case "LoginWithNX":
            case "GetNexonSN":
            case "Recovery":
                JsonObject nx = nxAccounts.get(params.get("id").getAsString());
                if (nx == null)
                    return error(UNKNOWN_ACCOUNT, "unknown account");
                if (!nx.get("pw").getAsString().equals(params.get("pw").getAsString()))
                    return error(WRONG_PASSWORD, "Wrong password.");
                if (type.equals("Recovery")) {
                    nx.addProperty("protected", false);
                } else if (nx.has("protected") && nx.get("protected").getAsBoolean()) {
                    JsonObject protectedAnswer = error(PROTECTED_ACCOUNT, "This account is protected.");
                    protectedAnswer.addProperty("errorDetail", "Recover it to use it again.");
                    return protectedAnswer;
                } else if (type.equals("GetNexonSN")) {
                    JsonObject serial = new JsonObject();
                    serial.add("deviceID", nx.get("deviceID"));
                    serial.add("deviceName", nx.get("deviceName"));
                    answer.add("keyValueStringSet", serial);
                } else {
                    answer.add("result", users.get(account(params.get("loginType").getAsInt(),
                            params.get("id").getAsString())));
                }
                return answer;
            case "RegisterPush":
                pushRegistrations.put(params.get("regID").getAsString(), npsn);
                return answer;
            case "GetBannerList":
                JsonArray bannerList = new JsonArray();
                for (JsonObject banner : banners.getOrDefault(params.get("bannerType").getAsInt(), List.of()))
                    bannerList.add(banner);
                JsonObject bannerResult = new JsonObject();
                bannerResult.add("bannerList", bannerList);
                answer.add("result", bannerResult);
                return answer;
            case "GetTerms":
                JsonObject term = terms.get(params.get("termID").getAsInt());
                if (term == null)
                    return error(UNKNOWN_TERM, "unknown term");
                answer.add("keyValueStringSet", term);
                return answer;
        }
        if (user == null && ACCOUNT_REQUESTS.contains(type))
            return error(UNKNOWN_ACCOUNT, "unknown account");
        switch (type) {
            case "GetUserInfo":
                JsonObject result = new JsonObject();
                result.add("npsnUserInfo", user);
                answer.add("result", result);
                return answer;
            case "GetFriends":
                JsonArray list = new JsonArray();
                for (Long friend : friends.getOrDefault(npsn, new ArrayList<>()))
                    list.add(users.get(friend));
                answer.add("result", list);
                return answer;
            case "Logout":
                return answer;
            case "UnregisterService":
                users.remove(npsn);
                logins.values().remove(npsn);
                return answer;
            case "PutCoupon":
                String code = params.get("code").getAsString();
                if (!coupons.containsKey(code))
                    return error(WRONG_COUPON, "wrong coupon code");
                if (!usedCoupons.add(code))
                    return error(USED_COUPON, "coupon already used");
                JsonObject item = new JsonObject();
                item.addProperty("item", coupons.get(code));
                answer.add("keyValueStringSet", item);
                return answer;
        }
        return error(UNKNOWN_REQUEST, "unknown request " + type);
    }

    private static JsonObject error(int code, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorText", text);
        return answer;
    }
}
