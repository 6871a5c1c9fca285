package kr.co.callalin.npaccount.resultset;

/**
 * Answer to a login: the signed-in account, with its NPSN and login type (memType).
 */
public class NPLoginResult extends NPResult {
    public NPUserInfo result;

    public NPLoginResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NPLoginResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
