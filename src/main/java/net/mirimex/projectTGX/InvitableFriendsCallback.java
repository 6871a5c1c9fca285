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

    /**
     * On a response error, the SDK's own error code becomes the failure code and requestId is
     * reset to 0.
     */
    public void onCompleted(Response response)
    {
        if(response.getError() != null)
        {
            Log.e("fblogin", (new StringBuilder("### requestInvitableFriends error :")).append(response.getError().getErrorCode()).toString());
            FBHelper.notifyCallback(FBHelper.requestId, false, response.getError().getErrorCode());
            FBHelper.requestId = 0;
        } else
        {
            JSONObject innerjsonobject = response.getGraphObject().getInnerJSONObject();
            JSONArray jsonarray = null;
            try
            {
                jsonarray = innerjsonobject.getJSONArray("data");
            }
            catch(JSONException jsonexception1) {
                jsonexception1.printStackTrace();
            }
            
            // A friend entry missing picture, id or name is skipped with a stack trace, and the
            // remaining entries are still stored.
            for(int i = 0; i < jsonarray.length(); i++)
                try
                {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String url = jsonobject.getJSONObject("picture").getJSONObject("data").getString("url");
                    Log.e("fblogin", (new StringBuilder("## url : ")).append(url).toString());
                    String id = jsonobject.getString("id");
                    Log.e("fblogin", (new StringBuilder("## ID : ")).append(id).toString());
                    String s = jsonobject.getString("name");
                    Log.e("fblogin", (new StringBuilder("## name : ")).append(s).toString());
                    FBHelper.fbSetInvitableFriends(id, s, url);
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }

            Log.e("fblogin", (new StringBuilder("## array.length()  ")).append(jsonarray.length()).toString());
            // Success is reported even when some entries were skipped, and then requestId is reset
            // to 0.
            FBHelper.notifyCallback(FBHelper.requestId, true, 0);
            FBHelper.requestId = 0;
        }
    }

    InvitableFriendsCallback()
    {
    }
}
