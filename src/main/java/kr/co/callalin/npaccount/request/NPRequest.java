package kr.co.callalin.npaccount.request;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPResult;

/**
 * A request to the account server: its type, its parameters, the result class its answer is read
 * into, and the listener that gets that result. NPAccount.sendRequest sends it.
 */
public class NPRequest {
    public final NPRequestType type;
    public final NPListener listener;
    public final Class<? extends NPResult> resultType;
    public final Map<String, Object> params = new HashMap<String, Object>();

    public NPRequest(NPRequestType type, NPListener listener) {
        this(type, listener, NPResult.class);
    }

    public NPRequest(NPRequestType type, NPListener listener, Class<? extends NPResult> resultType) {
        this.type = type;
        this.listener = listener;
        this.resultType = resultType;
    }

    public NPRequest put(String key, Object value) {
        params.put(key, value);
        return this;
    }
}
