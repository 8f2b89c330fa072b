// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.listeners.ApiResponse): a JSON answer.
package com.linkedin.platform.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private final String data;

    public ApiResponse(String data) {
        this.data = data;
    }

    public String getResponseDataAsString() {
        return data;
    }

    public JSONObject getResponseDataAsJson() {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }
}
