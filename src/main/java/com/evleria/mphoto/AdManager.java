/*
 * Builds a native ad from the fb_native string resource and starts loading it. Once it loads, the
 * ad is rendered into the given NativeAdLayout in place of whatever that layout held.
 */
package com.evleria.mphoto;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdView;

public class AdManager {

    /** Loads a native ad and shows it in the given layout once it has loaded; returns it. */
    public static NativeAd loadNativeAd(final Activity activity, final NativeAdLayout nativeAdLayout) {
        final NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.fb_native));
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing first means a later load into the same layout replaces the earlier ad
                // view instead of adding a second one beside it.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(NativeAdView.render(activity, nativeAd));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener travels in through the load config, so load errors, clicks and impressions
        // arrive but are ignored. The ad object is returned without waiting for any callback.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
        return nativeAd;
    }
}
