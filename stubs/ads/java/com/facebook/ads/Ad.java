// Stand-in (stubs/) for the second ad SDK's ad type.
package com.facebook.ads;

public interface Ad {
}
