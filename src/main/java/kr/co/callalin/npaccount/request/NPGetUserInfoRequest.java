/*
 * Asks for the signed-in account's info with no parameters; the answer is read into
 * NPUserInfoResult.
 */
package kr.co.callalin.npaccount.request;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPUserInfoResult;

public class NPGetUserInfoRequest extends NPRequest {
    public NPGetUserInfoRequest(NPListener listener) {
        super(NPRequestType.GetUserInfo, listener, NPUserInfoResult.class);
    }
}
