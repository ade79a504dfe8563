// Stand-in for the Facebook SDK's GraphResponse (sign-in service, not rebuilt).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    /** the reply; null when the request could not be answered */
    public final JSONObject a;

    GraphResponse(JSONObject reply) {
        a = reply;
    }
}
