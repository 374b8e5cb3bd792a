// Stand-in (stubs/) for the ad SDK's native ad options.
package com;

public class NativeAdOptions {

    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
