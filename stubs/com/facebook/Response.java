/* Stand-in for the Facebook SDK's Graph API response (see Request): the answered object or the error. */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Response {
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(JSONObject json, FacebookRequestError error) {
        this.graphObject = json == null ? null : new JsonGraphObject(json);
        this.error = error;
    }

    /** The answered object, null on an error; any answer can be read as a GraphUser. */
    public final GraphObject getGraphObject() {
        return graphObject;
    }

    /**
     * This stub only casts, so GraphObject and GraphUser work and any other interface throws
     * ClassCastException, unlike the SDK, which builds an object of the asked interface.
     */
    public final <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
        return graphObjectClass.cast(graphObject);
    }

    public final FacebookRequestError getError() {
        return error;
    }

    private static final class JsonGraphObject implements GraphUser {
        private final JSONObject json;

        JsonGraphObject(JSONObject json) {
            this.json = json;
        }

        public JSONObject getInnerJSONObject() {
            return json;
        }

        public Object getProperty(String propertyName) {
            return json.opt(propertyName);
        }

        private String string(String propertyName) {
            Object value = getProperty(propertyName);
            return value == null ? null : value.toString();
        }

        public String getId() {
            return string("id");
        }

        public String getName() {
            return string("name");
        }

        public String getFirstName() {
            return string("first_name");
        }

        public String getMiddleName() {
            return string("middle_name");
        }

        public String getLastName() {
            return string("last_name");
        }

        public String getLink() {
            return string("link");
        }

        public String getUsername() {
            return string("username");
        }

        public String getBirthday() {
            return string("birthday");
        }
    }
}
