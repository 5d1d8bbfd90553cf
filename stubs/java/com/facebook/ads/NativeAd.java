/*
 * Stand-in for the Facebook Audience Network ad service (com.facebook.ads), which is not rebuilt here:
 * only the members this app calls. A load reports a blank ad loaded a moment later; nothing is fetched.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends Ad {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
