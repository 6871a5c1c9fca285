/*
 * Answer carrying an account's login type, wrapped in NPGetLoginTypeResultSet.
 */
package kr.co.callalin.npaccount.resultset;

public class NPGetLoginTypeResult extends NPResult {
    public NPGetLoginTypeResultSet result;

    public NPGetLoginTypeResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }
}
