// Part of the ad SDK stand-ins (stubs/): what their plain ads show, and how their loads answer.
package com;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

final class StandInAds {
    static final String HEADLINE = "Test ad";
    static final int AD_COLOR = Color.rgb(0x00, 0x69, 0x5C);

    /** Loads answer on the main thread, posted, as an SDK's callbacks do. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
