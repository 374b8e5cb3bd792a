/*
 * Holds two process-wide Releasable slots; when the secondary is set, it takes precedence over the
 * primary as the active instance. releaseAll releases the secondary before the primary and clears
 * both slots. Setting a slot does not release the value it held before.
 */
package com;

public class SharedInstances {

    public static Releasable primary;
    public static Releasable secondary;

    public static Releasable getPrimary() {
        return primary;
    }

    public static void releaseAll() {
        if (null != secondary) {
            secondary.release();
            secondary = null;
        }

        if (null != primary) {
            primary.release();
            primary = null;
        }
    }

    public static void setPrimary(Releasable primary) {
        SharedInstances.primary = primary;
    }

    public static void setSecondary(Releasable secondary) {
        SharedInstances.secondary = secondary;
    }

    public static Releasable getSecondary() {
        return secondary;
    }

    public static Releasable getActive() {
        if (null != getSecondary()) {
            return getSecondary();
        } else {
            return getPrimary();
        }
    }
}
