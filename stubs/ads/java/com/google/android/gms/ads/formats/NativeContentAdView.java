// Stand-in (stubs/) for the ad SDK's content ad view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
