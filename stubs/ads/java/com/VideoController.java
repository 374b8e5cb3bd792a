// Stand-in (stubs/) for the ad SDK's video controller: the stand-in ads have no video content.
package com;

public class VideoController {

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }
}
