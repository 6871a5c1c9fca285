/*
 * Stand-in for the Facebook SDK's Graph API request (an outside service, not rebuilt). It answers
 * a GET of a path from the signed-in user's Graph data that Session holds (only the asked
 * "fields" when given); without an open session or with no data at the path it answers with the
 * Graph API's error. executeAsync answers on the main thread, as the SDK does.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET,
                response -> callback.onCompleted((GraphUser) response.getGraphObject(), response));
    }

    public final void executeAsync() {
        Session.onMainThread(this::executeAndWait);
    }

    public final Response executeAndWait() {
        Response response = answer();
        if (callback != null)
            callback.onCompleted(response);
        return response;
    }

    private Response answer() {
        if (session == null || !session.isOpened())
            return new Response(null, new FacebookRequestError(190, "An active access token must be used"));
        JSONObject data = Session.graph.get(graphPath);
        if (data == null)
            return new Response(null, new FacebookRequestError(100, "Unknown path components: /" + graphPath));
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null)
            return new Response(data, null);
        try {
            return new Response(new JSONObject(data, fields.split(",")), null);
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(100, e.getMessage()));
        }
    }
}
