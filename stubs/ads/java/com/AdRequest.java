// Stand-in (stubs/) for the ad SDK's ad request; the stand-in ads need nothing from it.
package com;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
