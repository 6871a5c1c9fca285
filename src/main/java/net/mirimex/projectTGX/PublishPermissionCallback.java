/*
 * After a publish-permission request, it reports to FBHelper.requestId whether publish_actions was
 * granted: success with code 0, or failure with code 100001. Unlike the friends callback, it does
 * not reset the id.
 */
package net.mirimex.projectTGX;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

final class PublishPermissionCallback
    implements Session.StatusCallback
{

    public void call(Session session, SessionState state, Exception exception)
    {
        if(session.getPermissions().contains("publish_actions"))
        {
            Log.e("fblogin", "### publish_actions contains");
            FBHelper.notifyCallback(FBHelper.requestId, true, 0);
        } else
        {
            Log.e("fblogin", "### publish_actions not contains");
            FBHelper.notifyCallback(FBHelper.requestId, false, 100001);
        }
    }

    PublishPermissionCallback()
    {
    }
}
