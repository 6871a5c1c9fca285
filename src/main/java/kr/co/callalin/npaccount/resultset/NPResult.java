package kr.co.callalin.npaccount.resultset;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Outcome of a request: errorCode 0 is success. The server's answer is read into this class or a
 * subclass with Gson, and the game gets it back as JSON.
 */
public class NPResult {
    public int errorCode;
    public String errorText;
    public String errorDetail;
    /** Code of the request type that gave this result. */
    public int requestTag;
    public Map<String, String> keyValueStringSet;

    public NPResult(int errorCode, String errorText) {
        this.errorCode = errorCode;
        this.errorText = errorText;
    }

    public NPResult(int errorCode, String errorText, String errorDetail) {
        this(errorCode, errorText);
        this.errorDetail = errorDetail;
    }

    public void addKeyValueStringSet(String key, String value) {
        if (keyValueStringSet == null)
            keyValueStringSet = new HashMap<String, String>();
        keyValueStringSet.put(key, value);
    }

    public String get(String key) {
        return keyValueStringSet == null ? null : keyValueStringSet.get(key);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
