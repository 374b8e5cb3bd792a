/*
 * Declares one callback taking an int code, a prefix string, a delay and any number of extra
 * objects.
 */
package com;

public interface Dispatcher {
    void dispatch(int what, String prefix, int delay, Object... params);
}
