// Stand-in (stubs/) for the ad SDK's ad listener.
package com;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
