/*
 * After a read-permission request, it tells the callback held in FBHelper.readPermissionRequestId
 * whether the session now has user_friends: success with code 0, or failure with code 100001.
 */
package net.mirimex.projectTGX;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

final class FriendsPermissionCallback
    implements Session.StatusCallback
{

    public void call(Session session, SessionState state, Exception exception)
    {
        if(session.getPermissions().contains("user_friends"))
        {
            Log.e("fblogin", "### user_friends contains");
            Log.e("fblogin", "### _addUserFriendsPermissionCallbackID : " + FBHelper.readPermissionRequestId);
            FBHelper.notifyCallback(FBHelper.readPermissionRequestId, true, 0);
            // Both branches clear the id after notifying, so the next notify without a new request
            // goes to id 0.
            FBHelper.readPermissionRequestId = 0;
        } else
        {
            Log.e("fblogin", "### user_friends not contains");
            FBHelper.notifyCallback(FBHelper.readPermissionRequestId, false, 100001);
            FBHelper.readPermissionRequestId = 0;
        }
    }

    FriendsPermissionCallback()
    {
    }
}
