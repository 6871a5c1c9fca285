package kr.co.callalin.npaccount.sns;

import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

/**
 * Told by NPFacebook.login of the session's state once the login is opened or closed; login passes
 * no user or response.
 */
public interface NPFacebook$OnFacebookLoginListener {
    void onResult(Session session, GraphUser user, Response response, Exception exception, SessionState state);
}
