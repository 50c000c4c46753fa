/*
 * Downloads the text body of one URL on a background thread through AsyncTask, adding one request
 * header whose value embeds a Base64 encoding of two formatted, decoded strings. doInBackground
 * hands the first argument to download, and the returned string reaches the task's normal result
 * flow; a null result means the URL was malformed or the connection or read failed.
 */
package com.raldazo.app.albb0xlokale33;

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

public class HttpTask extends AsyncTask<String, String, String> {

    private String tag;
    private URL url;
    private HttpURLConnection connection;
    private BufferedReader reader;
    private InputStream inputStream;
    private String line;
    private StringBuffer response;

    public HttpTask() {
        this.tag = HttpTask.class.getName();
        this.line = ShortTable.decode(26);
    }

    @Override
    protected String doInBackground(String... urls) {
        return download(urls);
    }

    protected String download(String... urls) {

        try {
            // Only the first argument is read; an empty array throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            url = new URL(urls[0]);
            connection = (HttpURLConnection) url.openConnection();
            // NO_WRAP keeps the encoded value on one line, since a line break inside a header
            // value would split the header.
            connection.addRequestProperty(ShortTable.decode(27), String.format(ShortTable.decode(28),
                    Base64.encodeToString(String.format(ShortTable.decode(29), ShortTable.decode(30), ShortTable.decode(31)).getBytes(), Base64.NO_WRAP)));
            connection.connect();
            inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            response = new StringBuffer();
            // readLine drops line terminators, so the returned body has its lines joined with no
            // newlines between them.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } catch (MalformedURLException e) {
            Log.e(tag, ShortTable.decode(32) + e.getMessage());
        } catch (IOException e) {
            Log.e(tag, ShortTable.decode(33) + e.getMessage());
        }
        // Both caught failures are logged and end here with null, so callers must handle a null
        // result.
        return null;
    }
}
