package com;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A player view that SharedInstances keeps as the primary or secondary one, so that it can be
 * stopped from outside.
 */
public abstract class Releasable extends FrameLayout {

    public Releasable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops playback and shows the player's idle look.
     */
    protected abstract void stopPlayback();

    /**
     * Stops the active player (SharedInstances.getActive()); nothing happens when there is none.
     */
    public static void release() {
        Releasable active = SharedInstances.getActive();
        if (active != null) {
            active.stopPlayback();
        }
    }

    /**
     * Lets a secondary player take a back press: where one is set, it is stopped and cleared, and
     * true is returned; otherwise false, and the back press goes on.
     */
    public static boolean backPress() {
        Releasable secondary = SharedInstances.getSecondary();
        if (secondary == null) {
            return false;
        }
        secondary.stopPlayback();
        SharedInstances.setSecondary(null);
        return true;
    }
}
