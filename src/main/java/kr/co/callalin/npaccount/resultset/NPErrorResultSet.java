package kr.co.callalin.npaccount.resultset;

import android.content.Context;

import com.callalin.npaccount.R;

/**
 * An account-form request's failure: the server's code (ret), its message, and the line it adds
 * on what to do next (its errorDetail), such as recovering a protected account.
 */
public class NPErrorResultSet extends NXErrorResultSet {
    public int ret;
    public String message;
    public String detail;

    public NPErrorResultSet(NPResult result) {
        ret = result.errorCode;
        message = result.errorText;
        detail = result.errorDetail;
    }

    /**
     * The message to show: the server's, or the login-failed text when it gave none.
     */
    public String popUp(Context context) {
        return message == null || message.isEmpty() ? context.getString(R.string.login_failed) : message;
    }

    /**
     * The server's further line on a line of its own, "" when it gave none.
     */
    public String getRct2LinkAddedMessage() {
        return detail == null || detail.isEmpty() ? "" : "\n" + detail;
    }
}
