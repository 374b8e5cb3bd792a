// Stand-in (stubs/) for the ad SDK's video options.
package com;

public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
