/*
 * AsyncTask whose doInBackground sends one share record off the main thread. It returns the HTTP
 * status code, or -1 when the request could not be built or sent. The endpoint comes from the
 * caller. The token goes into the Authorization header unchanged, and the header is left out when
 * the token is null.
 */
package org.apache.cordova.inappbrowser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.cordova.inappbrowser.bean.ShareDataBean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a share to the statistics API: POSTs the file's name and URL as JSON, with the token as Authorization.
 */
public class ShareStatHttpAsyncTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "ShareStatHttpAsyncTask";

    private final String url;
    private final ShareDataBean shareDataBean;

    public ShareStatHttpAsyncTask(Context context, String url, ShareDataBean shareDataBean) {
        this.url = url;
        this.shareDataBean = shareDataBean;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // getOutputStream throws for a request body unless doOutput is set first.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (shareDataBean.getToken() != null) {
                connection.setRequestProperty("Authorization", shareDataBean.getToken());
            }
            JSONObject body = new JSONObject();
            // In org.json, put with a null value removes the key, so a missing fileName or fileUrl
            // is left out of the body rather than sent as null.
            body.put("fileName", shareDataBean.getFileName());
            body.put("fileUrl", shareDataBean.getFileUrl());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode waits for the answer and any status, including 4xx or 5xx, is
            // returned as it is; only I/O or JSON failures give -1.
            int code = connection.getResponseCode();
            Log.i(TAG, "share statistics answered " + code);
            return code;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "share statistics not sent to '" + url + "'", e);
            return -1;
        }
    }
}
