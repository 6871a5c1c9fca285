/*
 * Facebook session status callback used for login, which logs every state change. On
 * CLOSED_LOGIN_FAILED it retries with login type 1 when the app-installed flag is 1 and the
 * current type is 0, and otherwise it reports failure code 99 for FBHelper.requestId. Once the
 * session is open it sends an asynchronous me request whose response goes to FacebookUserCallback.
 */
package net.mirimex.projectTGX;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.security.NoSuchAlgorithmException;

class FBSessionCallback
    implements Session.StatusCallback
{

    FBSessionCallback()
    {
    }

    public void call(Session session, SessionState state, Exception exception)
    {
        // state is dereferenced before any check, so the SDK must pass a non-null state.
        Log.e("fblogin", "## fbSessionStartCallback SessionState::" + state.toString());
        if(exception != null)
            Log.e("fblogin", exception.toString());
        // A state that is neither a failed login nor an opened session, such as one still opening,
        // does nothing here.
        if(SessionState.CLOSED_LOGIN_FAILED == state)
        {
            boolean retrying;
            // Retry the login once with the alternative login type
            if(1 == FBHelper.facebookAppInstalled && FBHelper.loginType == 0)
            {
                // A NoSuchAlgorithmException in the retry is only printed; because retrying is still
                // set, no failure callback is sent.
                try
                {
                    FBHelper.fblogin(FBHelper.requestId, 1);
                }
                catch(NoSuchAlgorithmException nosuchalgorithmexception)
                {
                    nosuchalgorithmexception.printStackTrace();
                }
                retrying = true;
            } else
            {
                retrying = false;
            }
            if(!retrying)
                FBHelper.notifyCallback(FBHelper.requestId, false, 99);
        } else
        if(session.isOpened())
            Request.newMeRequest(session, new FacebookUserCallback(this)).executeAsync();
    }
}
