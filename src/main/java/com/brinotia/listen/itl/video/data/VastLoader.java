package com.brinotia.listen.itl.video.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the fetching of the VAST markup from a given url. The
 * request runs in a background task started by loadAsync.
 **/
public final class VastLoader {
    Context context;
    /**
     * Listeners are notified in the order they were added. A listener added twice is called twice.
     */
    ArrayList<VastLoadListener> listeners = new ArrayList<VastLoadListener>();
    /**
     * The error url of the last document in the chain that has one, set in the background task and
     * read later in onPostExecute.
     */
    String parseError;

    public VastLoader(Context context) {
        this.context = context;

    }

    public final void addListener(VastLoadListener listener) {
        listeners.add(listener);
    }

    /**
     * Each call starts a new task, and its result goes to every listener registered when it
     * finishes.
     */
    public final void loadAsync(String url) {
        VastLoadTask mLoadTask = new VastLoadTask(this, url);
        mLoadTask.execute();
    }

    // Fetches and parses the VAST document at url, following wrapper responses.
    final VastAd loadAd(String url, VastAd current) throws IOException, XmlPullParserException {
        InputStream response = null;
        try {
            VastParser parser = new VastParser();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each hop may wait up to 60 seconds to connect and up to 60 seconds for each read.
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            response = connection.getInputStream();
            VastAd temp = parser.parse(response, current);
            if (parser.getParseError() != null) {
                // a document without an Error element keeps the error url of the wrapper before it
                parseError = parser.getParseError();
            }
            if (temp != null) {
                // An ad already marked complete is rejected.
                if (temp.isComplete()) {
                    throw new XmlPullParserException("Not a valid wrapper response.");
                }
                if (temp.isWrapper()) {
                    // Closed before following the wrapper, so each hop keeps only one stream open.
                    // Nulling it stops the finally block from closing it again.
                    response.close();
                    response = null;
                    // Placeholders get whole seconds since the epoch, so 1234567 ms becomes
                    // "1234".
                    String timestamp = String.format("%d", (System.currentTimeMillis() / 1000));
                    String mediaUrl = temp.getMediaUrl();
                    mediaUrl = mediaUrl.replace("[timestamp]", timestamp);
                    mediaUrl = mediaUrl.replace("[TIMESTAMP]", timestamp);
                    // The wrapper ad is passed as current to the next parse.
                    temp = loadAd(mediaUrl, temp);
                }

                // Checked after wrappers are followed, so it applies to the final ad. A null ad is
                // returned unchecked.
                if (temp != null && !temp.hasHttpMediaUrl()) {
                    throw new XmlPullParserException("No valid Media URL present");

                }
            }
            return temp;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
