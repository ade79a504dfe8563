// Stand-in for the Facebook SDK's GraphResponse (sign-in service, not rebuilt).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject reply;

    GraphResponse(JSONObject reply) {
        this.reply = reply;
    }

    /** The reply; null when the request could not be answered. */
    public final JSONObject getJSONObject() {
        return reply;
    }
}
