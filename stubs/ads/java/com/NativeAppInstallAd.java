// Stand-in (stubs/) for the ad SDK's native app-install ad.
package com;

import android.graphics.Color;

public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * This stub gives a new solid orange image, not the ad's own icon as the SDK does.
     */
    public Image getIcon() {
        return new Image(Color.rgb(0xFF, 0xA0, 0x00));
    }
}
