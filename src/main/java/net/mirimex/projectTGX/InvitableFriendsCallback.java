/*
 * Processes the invitable-friends graph response. On an error it reports the SDK error code as a
 * failure for FBHelper.requestId. Otherwise it walks the data array, passes each friend's id, name
 * and picture URL to FBHelper.fbSetInvitableFriends, and then reports success. requestId is reset
 * to 0 on both paths.
 */
package net.mirimex.projectTGX;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InvitableFriendsCallback
    implements Request.Callback
{

    public void onCompleted(Response response)
    {
        if(response.getError() != null)
        {
            Log.e("fblogin", "### requestInvitableFriends error :" + response.getError().getErrorCode());
            FBHelper.notifyCallback(FBHelper.requestId, false, response.getError().getErrorCode());
            FBHelper.requestId = 0;
        } else
        {
            JSONObject json = response.getGraphObject().getInnerJSONObject();
            JSONArray friends = null;
            try
            {
                friends = json.getJSONArray("data");
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
            
            // A friend missing picture.data.url, id or name is skipped after a stack trace, and
            // the remaining entries are still processed.
            for(int i = 0; i < friends.length(); i++)
                try
                {
                    JSONObject friend = friends.getJSONObject(i);
                    String url = friend.getJSONObject("picture").getJSONObject("data").getString("url");
                    Log.e("fblogin", "## url : " + url);
                    String id = friend.getString("id");
                    Log.e("fblogin", "## ID : " + id);
                    String name = friend.getString("name");
                    Log.e("fblogin", "## name : " + name);
                    FBHelper.fbSetInvitableFriends(id, name, url);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }

            Log.e("fblogin", "## array.length()  " + friends.length());
            // Success with code 0 is reported even when some entries were skipped.
            FBHelper.notifyCallback(FBHelper.requestId, true, 0);
            FBHelper.requestId = 0;
        }
    }

    InvitableFriendsCallback()
    {
    }
}
