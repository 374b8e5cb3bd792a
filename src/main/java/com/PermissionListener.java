package com;

/**
 * Hears how a permission request of PermissionActivity ended.
 */
public interface PermissionListener {
    void onGranted();

    void onDenied();

    /**
     * A permission was denied with "don't ask again", so only the system settings can grant it.
     */
    void onPermanentlyDenied();
}
