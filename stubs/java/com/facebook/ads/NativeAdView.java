/*
 * Stand-in for the Facebook Audience Network ad service (com.facebook.ads), which is not rebuilt here:
 * only the members this app calls. A load reports a blank ad loaded a moment later; nothing is fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {

    /** A loaded native ad as a plain view with the word "Ad". */
    public static View render(Context context, NativeAd nativeAd) {
        // The real render() draws the ad's content; here nativeAd is ignored.
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setPadding(16, 16, 16, 16);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
