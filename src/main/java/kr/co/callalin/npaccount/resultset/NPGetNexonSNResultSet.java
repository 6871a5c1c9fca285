package kr.co.callalin.npaccount.resultset;

/**
 * The device serial of an account (NPAccount.getNexonSN).
 */
public class NPGetNexonSNResultSet extends NXResultSet {
    public String deviceID;
    public String deviceName;

    public NPGetNexonSNResultSet(String deviceID, String deviceName) {
        this.deviceID = deviceID;
        this.deviceName = deviceName;
    }
}
