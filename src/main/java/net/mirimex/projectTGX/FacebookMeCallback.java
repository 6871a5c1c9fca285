/*
 * Handles the me-request response: it reads picture.data.url from the returned JSON, stores it
 * through FBHelper.fbSetMePicUrl, and then starts fetching friends for the active session.
 */
package net.mirimex.projectTGX;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import org.json.JSONException;

final class FacebookMeCallback
    implements Request.Callback
{

    public void onCompleted(Response response)
    {
        GraphObject graphObject = response.getGraphObject();
        // A null graph object skips both steps. A missing JSON key throws before fetchMyFriends,
        // so friends are fetched only after the picture URL has been stored.
        if(graphObject != null)
            try
            {
                FBHelper.fbSetMePicUrl(graphObject.getInnerJSONObject().getJSONObject("picture").getJSONObject("data").getString("url"));
                FBHelper.fetchMyFriends(Session.getActiveSession());
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
    }

    FacebookMeCallback()
    {
    }
}
