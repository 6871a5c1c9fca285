/*
 * Stand-in for the Facebook SDK's Graph API request (an outside service, not rebuilt). It answers
 * a GET of a path from the signed-in user's Graph data that Session holds (only the asked
 * "fields" when given); without an open session or with no data at the path it answers with the
 * Graph API's error. A POST (a post to me/feed or me/photos) needs the publish_actions permission
 * and adds its parameters to the path's "data" list in that Graph data. executeAsync answers on
 * the main thread, as the SDK does.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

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
    private final HttpMethod httpMethod;
    private Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this(session, graphPath, parameters, httpMethod, null);
    }

    public final void setCallback(Callback callback) {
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
        if (httpMethod == HttpMethod.POST)
            return post();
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

    private Response post() {
        if (!session.getPermissions().contains("publish_actions"))
            return new Response(null, new FacebookRequestError(200, "(#200) The user hasn't authorized the application to perform this action"));
        try {
            JSONObject post = new JSONObject().put("id", UUID.randomUUID().toString());
            for (String key : parameters.keySet())
                post.put(key, parameters.get(key));
            synchronized (Session.graph) {
                JSONObject edge = Session.graph.computeIfAbsent(graphPath, path -> new JSONObject());
                if (!edge.has("data"))
                    edge.put("data", new JSONArray());
                edge.getJSONArray("data").put(post);
            }
            return new Response(new JSONObject().put("id", post.get("id")), null);
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(100, e.getMessage()));
        }
    }
}
