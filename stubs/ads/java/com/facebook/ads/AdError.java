// Stand-in (stubs/) for the second ad SDK's load error; the stand-in loads never fail.
package com.facebook.ads;

public class AdError {
}
