package kr.co.callalin.npaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The signed-in account, kept in the app's preferences (one file per client ID): NPSN, login
 * type, the ids and tokens of the service signed in with, the Facebook session and the last
 * account id.
 */
public class NPPrefCtl {
    private final SharedPreferences pref;

    public NPPrefCtl(Context context, String clientID) {
        this.pref = context.getSharedPreferences("NPAccount." + clientID, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    private String get(String key) {
        return pref.getString(key, null);
    }

    /** 0 when no account is signed in. */
    public long getNPSN() {
        return pref.getLong("npsn", 0);
    }

    public void setNPSN(long npsn) {
        pref.edit().putLong("npsn", npsn).commit();
    }

    /** 0 when no account is signed in. */
    public int getLoginType() {
        return Integer.parseInt(pref.getString("loginType", "0"));
    }

    /**
     * The account at the service signed in with; loginType is stored as the login type.
     */
    public void setLogin(String snsID, String nickname, String name, String email, String loginType) {
        pref.edit().putString("snsID", snsID).putString("nickname", nickname).putString("name", name)
                .putString("email", email).putString("loginType", loginType).commit();
    }

    public void setSNSToken(String token) {
        put("snsToken", token);
    }

    public String getGPlusID() {
        return get("gplusID");
    }

    public void setGPlusID(String id) {
        put("gplusID", id);
    }

    public String getGPlusToken() {
        return get("gplusToken");
    }

    public void setGPlusToken(String token) {
        put("gplusToken", token);
    }

    /** The bytes saveFBSession wrote, null when none. */
    public byte[] getFBSession() {
        String session = get("fbSession");
        return session == null ? null : Base64.decode(session, Base64.DEFAULT);
    }

    public void setFBSession(byte[] session) {
        put("fbSession", Base64.encodeToString(session, Base64.DEFAULT));
    }

    public String getLastNexonComID() {
        return pref.getString("lastNexonComID", "");
    }

    public void setLastNexonComID(String id) {
        put("lastNexonComID", id);
    }

    public void removeAll() {
        pref.edit().clear().commit();
    }
}
