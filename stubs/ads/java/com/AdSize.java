// Stand-in (stubs/) for the ad SDK's banner size.
package com;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    /** The banner's height in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
