/*
 * Runnable that posts a map of string parameters as a UTF-8 form-encoded body to a URL and reports
 * the outcome through a TranslateCallback. run builds name-value pairs and configures an
 * AndroidHttpClient with one timeout for connecting and reading, with redirects followed. It then
 * reads the whole response into memory and checks the status. An exception inside the request
 * block, including a non-2xx status, is logged and reported once as REQUEST_ERROR. Otherwise the
 * body is decoded as UTF-8 and passed to onResult, and an assigned client is closed either way.
 */
package app.device.net;

import android.net.http.AndroidHttpClient;

import app.translate.TranslateCallback;
import app.translate.TranslateError;
import app.util.AppLog;
import lib.common.io.util.stream.StreamHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpPostTask implements Runnable {
    public final TranslateCallback callback;
    public final Map params;
    public final int timeout;
    public final String url;

    public HttpPostTask(Map params, String url, int timeout, TranslateCallback callback) {
        this.params = params;
        this.url = url;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        List list = new ArrayList();
        // Keys and values are cast to String outside the error handling, so a non-String entry
        // throws ClassCastException out of run without any callback.
        for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Entries with null values are dropped instead of being sent as empty fields.
            if (value != null) {
                list.add(new BasicNameValuePair(key, value));
            }
        }
        HttpPost post = new HttpPost(this.url);
        post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        AndroidHttpClient client = null;
        byte[] byteArray;
        try {
            try {
                post.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
                // The user agent comes from the http.agent system property.
                AndroidHttpClient newClient = AndroidHttpClient.newInstance(System.getProperty("http.agent"));
                HttpParams httpParams = newClient.getParams();
                // The same timeout, in milliseconds, bounds both establishing the connection and
                // waiting for data.
                HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
                HttpConnectionParams.setSoTimeout(httpParams, timeout);
                HttpClientParams.setRedirecting(httpParams, true);
                // Only a fully configured client is closed on failure.
                client = newClient;
                HttpResponse response = client.execute(post);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                InputStream contentStream = null;
                try {
                    contentStream = new BufferedInputStream(response.getEntity().getContent());
                    // Reads in 16 KB chunks until read returns -1, appending each chunk to the
                    // in-memory buffer.
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int read = contentStream.read(buffer);
                        if (read == -1) {
                            break;
                        } else {
                            output.write(buffer, 0, read);
                        }
                    }
                    byteArray = output.toByteArray();
                } finally {
                    // Both streams are closed even when reading fails, before the exception
                    // reaches the outer handler.
                    StreamHelper.close(contentStream);
                    StreamHelper.close(output);
                }
                // A missing status line yields 0; a status other than 2xx is a failed request.
                int statusCode = response.getStatusLine() != null ? response.getStatusLine().getStatusCode() : 0;
                // For example 200 and 204 pass, while 404 or 500 throw into the error path.
                if (statusCode < 200 || statusCode >= 300) {
                    throw new java.io.IOException("HTTP status " + statusCode);
                }
            } catch (Exception e) {
                AppLog.logSevere("Download task threw an internal exception", e);
                this.callback.onError(TranslateError.REQUEST_ERROR);
                // Returning here stops onResult from also being called after onError.
                return;
            }
        } finally {
            if (client != null) {
                client.close();
            }
        }
        // If decoding fails, onResult receives null.
        String responseStr = null;
        try {
            responseStr = new String(byteArray, "UTF-8");
        } catch (Exception e2) {
        }
        this.callback.onResult(responseStr);
    }
}
