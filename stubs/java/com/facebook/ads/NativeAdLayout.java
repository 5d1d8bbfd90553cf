/*
 * Stand-in for the Facebook Audience Network ad service (com.facebook.ads), which is not rebuilt here:
 * only the members this app calls. A load reports a blank ad loaded a moment later; nothing is fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The slot a native ad is shown in. */
public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
