/*
 * User-info answer; the account sits one level down, in result.npsnUserInfo, following the
 * answer's nesting.
 */
package kr.co.callalin.npaccount.resultset;

public class NPUserInfoResult extends NPResult {
    public ResultSet result;

    public NPUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public static class ResultSet {
        public NPUserInfo npsnUserInfo;
    }
}
