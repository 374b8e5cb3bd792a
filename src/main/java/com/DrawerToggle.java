/*
 * Turns off the toolbar's drawer-arrow indicator and shows the given image on the home button in
 * its place.
 */
package com;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

/**
 * A drawer toggle whose toolbar button shows the given drawer image.
 */
public class DrawerToggle extends ActionBarDrawerToggle {
    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                        int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        // Once the indicator is off, the home button no longer shows the animated arrow.
        setDrawerIndicatorEnabled(false);
        setHomeAsUpIndicator(drawerImageRes);
    }
}
