/*
 * Sends one signed HTTP GET to an event endpoint built from three strings, on whatever thread runs
 * the task. The URL comes from filling APIAdapter.eventUrlTemplate with String.format. It is
 * logged, has its spaces encoded as %20, and gets two headers: a fixed auth key and a hex
 * signature produced by ListenUtilTool.convertToHex. Only a 200 status is logged as success, and
 * protocol or I/O errors are printed. The connection manager is shut down in every case.
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;

import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtilTool;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ApiCountTask implements Runnable {
    private String formatArg1;
    private String formatArg2;
    private String formatArg3;

    /**
     * The adapter argument is not stored; only the three format values are kept, and they fill the
     * template's placeholders in order.
     */
    public ApiCountTask(APIAdapter adapter, String formatArg1, String formatArg2, String formatArg3) {
        this.formatArg1 = formatArg1;
        this.formatArg2 = formatArg2;
        this.formatArg3 = formatArg3;
    }

    @Override
    public final void run() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, APIAdapter.TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(httpParams, APIAdapter.TIMEOUT_TIME);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        String url = String.format(APIAdapter.eventUrlTemplate, new Object[]{this.formatArg1, this.formatArg2, this.formatArg3});
        if (!TextUtils.isEmpty(url)) {
            L.i("AdsMOGO SDK", url);
            // Splitting on a literal '?' puts the path in index 0 and the query in index 1, so the
            // template must contain a '?' for urlParts[1] to exist.
            String[] urlParts = url.split("[?]");
            // Only the request URL is space-encoded; the signature uses the query from the
            // unencoded split, so any spaces are signed as they are.
            String statUrl = url.replace(" ", "%20");
            // the query string plus the shared secret is signed into a request header
            String calcStr = urlParts[1] + "YOUR_API_SECRET";
            String md5Calc = ListenUtilTool.convertToHex(calcStr);
            HttpGet httpGet = new HttpGet(statUrl);
            httpGet.setHeader("MOGO_API_AUTHKEY", "mogo_sdk");
            httpGet.setHeader("MOGO_API_SIGNATURE", md5Calc);

            try {
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    L.i("AdsMOGO SDK", "API count success");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure and releases this client's connections, since each
                // task builds its own client.
                httpClient.getConnectionManager().shutdown();
            }
        }

    }
}
