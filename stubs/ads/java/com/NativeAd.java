// Stand-in (stubs/) for the ad SDK's native ad: placeholder texts and one solid-colour image.
package com;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    /** An ad image. */
    public static class Image {
        private final Drawable drawable;

        Image(int color) {
            drawable = new ColorDrawable(color);
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public String getHeadline() {
        return StandInAds.HEADLINE;
    }

    public String getBody() {
        return "An ad of the stand-in ad SDK";
    }

    public String getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(StandInAds.AD_COLOR));
    }
}
