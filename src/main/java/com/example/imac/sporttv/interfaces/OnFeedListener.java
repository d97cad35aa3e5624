/*
 * Receives a feed's JSON array with the tag its request carried.
 */
package com.example.imac.sporttv.interfaces;

import org.json.JSONArray;

public interface OnFeedListener {

    void OnFeed(JSONArray Posts, String tag);
}
