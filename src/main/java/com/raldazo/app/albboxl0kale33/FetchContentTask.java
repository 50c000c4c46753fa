/*
 * Downloads the body at a URL on an AsyncTask background thread and returns it as one string.
 * doInBackground casts its first parameter to the URL and calls fetchContent. fetchContent opens
 * an HttpURLConnection, adds one request header built from stored strings, and reads the response
 * line by line. The connection, reader and buffer live in fields, so each instance should serve
 * one fetch at a time.
 */
package com.raldazo.app.albboxl0kale33;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import io.lookup.ShortTable;

public class FetchContentTask extends AsyncTask {
    private String logTag = FetchContentTask.class.getName();
    private HttpURLConnection connection;
    private URL url;
    private BufferedReader reader;
    private InputStream inputStream;
    private StringBuffer responseBuffer;
    private String line = ShortTable.decode(307);

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchContent((String) params[0]);
    }

    /**
     * Only params[0] is used. A malformed URL or any I/O failure is logged and gives null, so
     * callers must handle a null result.
     */
    protected String fetchContent(String... params) {

        String urlString = params[0];

        try {

            url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            // Two stored strings are joined by a stored format, Base64-encoded with NO_WRAP so no
            // line break ends up in the header, then placed into the header value by a second
            // format.
            String accessCode = String.format(ShortTable.decode(310), ShortTable.decode(311), ShortTable.decode(312));
            String encodedAccessCode = Base64.encodeToString(accessCode.getBytes(), Base64.NO_WRAP);
            String authHeaderValue = String.format(ShortTable.decode(309), encodedAccessCode);

            connection.addRequestProperty(ShortTable.decode(308), authHeaderValue);
            connection.connect();

            inputStream = connection.getInputStream();

            reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            responseBuffer = new StringBuffer();

            // readLine drops line endings and the lines are appended back to back, so a body of
            // "a\nb" comes out as "ab".
            while ((line = reader.readLine()) != null) {
                responseBuffer.append(line);
            }
            reader.close();

            return responseBuffer.toString();

        } catch (MalformedURLException e) {
            Log.e(logTag, ShortTable.decode(313) + e.getMessage());
        } catch (IOException e) {
            Log.e(logTag, ShortTable.decode(314) + e.getMessage());
        }
        return null;
    }
}
