/*
 * Builds a URL-encoded form from name/value pairs and posts it off the main thread, adding an
 * X-User-Code header when a code is set. The whole reply body is parsed as one JSON value. The
 * background step keeps the HTTP status in a field, and onPostExecute reads that field on the main
 * thread to pick the handler method. Any exception turns the reply into null, which ends in
 * onError.
 */
package com.cynevan.followersboom;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * One form post, made in the background. The reply reaches the handler on the main thread: a 200
 * with a JSON object or array as success, anything else as an error with the status (0 when the
 * server did not answer).
 */
class ApiRequest extends AsyncTask<Void, Void, Object> {
    String url;
    String userCode;
    String[] fields;
    ResponseHandler handler;
    /**
     * Stays 0 when the request fails before a response code is read.
     */
    int status = 0;

    ApiRequest(String url, String userCode, String[] fields, ResponseHandler handler)
    {
        this.url = url;
        this.userCode = userCode;
        this.fields = fields;
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            StringBuilder form = new StringBuilder();
            // Walks the fields two at a time, and i + 1 < length stops before an unpaired last
            // name. Example: {"token", null, "user", "a b"} gives "user=a+b": the null-valued pair
            // is skipped, and & is added only between kept pairs.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (fields[i + 1] != null) {
                    if (form.length() > 0) form.append('&');
                    // Only the value is encoded; the name is written as it is.
                    form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (userCode != null) {
                connection.setRequestProperty("X-User-Code", userCode);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }

            status = connection.getResponseCode();
            // A reply that is not 200 is never read, and onPostExecute passes its status to
            // onError.
            if (status != 200) return null;

            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole stream as one token. An empty
                // body makes next() throw, and the reply becomes null. A plain JSON value such as
                // a bare string is neither an object nor an array, so it reaches onError with
                // status 200.
                return new JSONTokener(scanner.useDelimiter("\\A").next()).nextValue();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object reply) {
        if (status == 200 && reply instanceof JSONObject) {
            handler.onSuccess((JSONObject) reply);
        } else if (status == 200 && reply instanceof JSONArray) {
            handler.onSuccessArray((JSONArray) reply);
        } else {
            handler.onError(status);
        }
    }
}
