/*
 * Answer to a friends request: the listed accounts in result, beside NPResult's error fields.
 */
package kr.co.callalin.npaccount.resultset;

import java.util.List;

public class NPGetFriendsResult extends NPResult {
    public List<NPUserInfo> result;

    public NPGetFriendsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
