/*
 * Makes one blocking HTTP exchange per request() call and reports its outcome on the calling
 * thread once the connection is closed. The URL, payload and method are fixed at construction, and
 * the listener is optional.
 */
package com.pridalio.android.analytices.queue;

import com.pridalio.android.analytics.model.RequestData;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request's JSON to a URL, by POST or by GET, and tells the listener the answer's HTTP
 * code: 2xx is a success, anything else, or no answer (code 0), a failure.
 */
public class HttpClient {

    public interface OnCompleteListener {
        void onSuccess(int code);

        void onFail(int code);
    }

    String mUrl;
    RequestData mData;
    boolean mGet;
    OnCompleteListener mListener = null;

    /**
     * When get is true, no body is sent and data is never read.
     */
    public HttpClient(String url, RequestData data, boolean get) {
        mUrl = url;
        mData = data;
        mGet = get;
    }

    public void setListener(OnCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Blocks for up to 10 s to connect and another 10 s to read.
     */
    public void request() {
        int code = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // In GET mode only the URL reaches the server.
            if (!mGet) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    // mData and its JSON text must be non-null here, because only IOException is
                    // caught.
                    out.write(mData.getJsonData().getBytes("UTF-8"));
                }
            }
            // This call also performs the GET. A reply that is not valid HTTP gives -1, which goes
            // to onFail.
            code = conn.getResponseCode();
        } catch (IOException e) {
            // Any connect, write or read error, including a timeout, is reported as code 0.
            code = 0;
        } finally {
            if (conn != null) conn.disconnect();
        }

        // Without a listener, the result is dropped.
        if (mListener == null) return;
        if (code >= 200 && code < 300)
            mListener.onSuccess(code);
        else
            mListener.onFail(code);
    }
}
