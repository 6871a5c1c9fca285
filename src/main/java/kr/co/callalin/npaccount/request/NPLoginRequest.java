package kr.co.callalin.npaccount.request;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPLoginResult;

/**
 * Signs in with the id and token of a login type. A successful answer stores the account in
 * NPPrefCtl.
 */
public class NPLoginRequest extends NPRequest {
    public NPLoginRequest(NPRequestType type, NPListener listener) {
        super(type, listener, NPLoginResult.class);
    }

    public void set(String id, String token, int loginType) {
        put("id", id).put("token", token).put("loginType", loginType);
    }
}
