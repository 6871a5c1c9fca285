package kr.co.callalin.npaccount.resultset;

/**
 * One account: its NPSN, login type, the id at the service it signed in with, name and picture.
 */
public class NPUserInfo {
    public long npsn;
    public int memType;
    public String subID;
    public String name;
    public String pictureUrl;
}
