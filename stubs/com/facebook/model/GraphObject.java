/* Stand-in for the Facebook SDK's Graph object: a Graph API answer as JSON. */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();

    /** The value under that name, null when missing. */
    Object getProperty(String propertyName);
}
