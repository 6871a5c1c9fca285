package kr.co.callalin.npaccount.request;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPGetFriendsResult;

public class NPGetFriendsRequest extends NPRequest {
    public NPGetFriendsRequest(NPListener listener) {
        super(NPRequestType.GetFriends, listener, NPGetFriendsResult.class);
    }

    /**
     * The token and id of the service signed in with, its login type, and which friends to list.
     */
    public void set(String token, String id, int loginType, String filterType) {
        put("token", token).put("id", id).put("loginType", loginType).put("filterType", filterType);
    }
}
