/*
 * Stand-in for the Facebook Audience Network ad service (com.facebook.ads), which is not rebuilt here:
 * only the members this app calls. A load reports a blank ad loaded a moment later; nothing is fetched.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
