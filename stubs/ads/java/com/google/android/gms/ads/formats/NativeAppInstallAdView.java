// Stand-in (stubs/) for the ad SDK's app-install ad view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
