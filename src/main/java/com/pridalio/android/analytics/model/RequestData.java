package com.pridalio.android.analytics.model;

import org.json.JSONObject;

import java.util.Map;

/**
 * One analytics request: its JSON text and, once stored, its row id.
 */
public class RequestData {

    /**
     * Stays 0 until the request is stored and setId is called.
     */
    int mId = 0;
    String mJsonData = null;

    public int getId() { return mId; }

    public void setId(int id) { mId = id; }

    public String getJsonData() { return mJsonData; }

    public void setJsonData(String jsonData) { mJsonData = jsonData; }

    /**
     * The JSON of the map; nested maps become nested objects.
     */
    public static RequestData createWithMapData(Map<String, ?> map) {
        RequestData data = new RequestData();
        // Only the text is set; the id stays 0.
        data.setJsonData(new JSONObject(map).toString());
        return data;
    }
}
