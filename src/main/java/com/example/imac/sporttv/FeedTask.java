/*
 * Downloads one JSON array in the background and passes it, with the caller's tag, to an
 * OnFeedListener on the main thread. The constructor starts the task itself, so each instance
 * makes exactly one request and must be created on the main thread, as AsyncTask's execute
 * requires.
 */
package com.example.imac.sporttv;

import android.content.Context;
import android.os.AsyncTask;

import com.example.imac.sporttv.interfaces.OnFeedListener;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Fetches a JSON array of posts in the background and hands it to the listener on the main thread.
 */
public class FeedTask extends AsyncTask<String, Void, JSONArray> {

    // The news site; the system property "newsportal.site" points the requests at another address.
    private static final String SITE = "https://www.newsportal.example";

    private OnFeedListener listener;
    private String tag;

    public FeedTask(OnFeedListener listener, String tag, String url, Context context) {
        this.listener = listener;
        this.tag = tag;
        // Only the site prefix is rewritten, so a local server receives the same path and query.
        execute(url.replace(SITE, System.getProperty("newsportal.site", SITE)));
    }

    @Override
    protected JSONArray doInBackground(String... urls) {
        try (Scanner scanner = new Scanner(new URL(urls[0]).openStream(), "UTF-8")) {
            return new JSONArray(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            // An error status, no connection or no JSON array: nothing reaches the listener.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONArray posts) {
        if (posts != null) {
            listener.OnFeed(posts, tag);
        }
    }
}
