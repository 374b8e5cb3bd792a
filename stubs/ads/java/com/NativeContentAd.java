// Stand-in (stubs/) for the ad SDK's native content ad.
package com;

import android.graphics.Color;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public String getAdvertiser() {
        return "Stand-in advertiser";
    }

    public Image getLogo() {
        return new Image(Color.rgb(0xFF, 0xA0, 0x00));
    }
}
