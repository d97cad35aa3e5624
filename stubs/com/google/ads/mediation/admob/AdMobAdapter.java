/*
 * Stand-in for the AdMob network adapter of Google's ads SDK, which is not served here: only its
 * class names the extras of an ad request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
