package com.example.imac.sporttv;

/**
 * App-wide settings.
 */
public class Data {

    // Ask for ads that are not personalised (the user's consent choice).
    public static boolean mShowNonPersonalizedAdRequests;
}
