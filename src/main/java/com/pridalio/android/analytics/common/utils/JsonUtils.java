package com.pridalio.android.analytics.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Indented JSON for the logs; text that is not a JSON object comes back as it is.
     */
    public static String getPrettyJson(String json) {
        try {
            return new JSONObject(json).toString(2);
        } catch (JSONException | NullPointerException e) {
            return json;
        }
    }
}
