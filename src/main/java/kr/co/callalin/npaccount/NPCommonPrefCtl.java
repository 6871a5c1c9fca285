/*
 * Keeps account-SDK values in `SharedPreferences`: the service ID, customer-service and
 * ending-banner strings, and a don't-show date for each banner serial number. One process-wide
 * instance is created by `getInstance(context, clientID)`; the no-argument `getInstance` returns
 * null until that call. The preference file and its editor are created lazily on first use, and
 * each setter commits synchronously with `commit()`.
 */
package kr.co.callalin.npaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class NPCommonPrefCtl {
    private static NPCommonPrefCtl instance;
    /**
     * Base file name; for client ID `abc` the file is `NPACommon.abc`, and with a null client ID
     * it is `NPACommon`.
     */
    private String NAME = "NPACommon";
    private String androidID;
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private String clientID;

    public NPCommonPrefCtl(Context context, String clientID) {
        this.context = context;
        this.clientID = clientID;
        // The Android ID is read once, at construction, from the secure settings.
        this.androidID = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
    }

    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            synchronized (NPCommonPrefCtl.class) {
                this.editor = getPref().edit();
            }
        }
        return editor;
    }

    public static NPCommonPrefCtl getInstance() {
        return instance;
    }

    /**
     * The application context is stored rather than the caller's context; the client ID comes only
     * from the first call, and later arguments are ignored.
     */
    public static NPCommonPrefCtl getInstance(Context context, String clientID) {
        if (instance == null) {
            synchronized (NPCommonPrefCtl.class) {
                if (instance == null)
                    instance = new NPCommonPrefCtl(context.getApplicationContext(), clientID);
            }

        }
        return instance;
    }

    private SharedPreferences getPref() {
        if (pref == null) {
            synchronized (NPCommonPrefCtl.class) {
                // Preferences are kept per client ID when one is given
                this.pref = this.context.getSharedPreferences(this.clientID != null ? NAME + "." + this.clientID : NAME, Context.MODE_PRIVATE);
            }
        }
        return pref;
    }

    public String getAndroidID() {
        return this.androidID;
    }

    public String getCustomerService() {
        return getPref().getString("customerService", "");
    }

    public String getEndingBanner() {
        return getPref().getString("endingBanner", "");
    }

    /**
     * "" when the banner has no don't-show date.
     */
    public String getNotShowDateForBanner(int sn) {
        // The key includes the serial number, so for `sn` 7 the key is `notShowDate.7`.
        return getPref().getString("notShowDate." + sn, "");
    }

    public String getServiceID() {
        return getPref().getString("serviceID", "");
    }

    public void removeAll() {
        // Clears every key in this client's file, including the service ID and all don't-show
        // dates.
        getEditor().clear().commit();
    }

    public void setCustomerService(String value) {
        getEditor().putString("customerService", value).commit();
    }

    public void setEndingBanner(String value) {
        getEditor().putString("endingBanner", value).commit();
    }

    public void setNotShowDateForBanner(int sn, String date) {
        getEditor().putString("notShowDate." + sn, date).commit();
    }

    public void setServiceID(String value) {
        getEditor().putString("serviceID", value).commit();
    }
}
