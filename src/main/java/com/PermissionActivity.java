/*
 * Checks runtime permissions for a set of names and reports the outcome to one stored listener.
 * checkPermissions stores the array and listener, then requestMissingPermissions filters out the
 * permissions already held. If none are missing it calls onGranted at once; otherwise it asks the
 * system with request code 200. The system's answer arrives in onRequestPermissionsResult, which
 * reports one of onGranted, onDenied or onPermanentlyDenied to the listener, if one is set. Before
 * Android M hasPermission counts every permission as held, so the listener hears onGranted without
 * any system request.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PermissionActivity extends BaseActivity {

    /**
     * Set by checkPermissions and read both by the immediate check and by the later system
     * callback; when null, no outcome is reported at all.
     */
    private PermissionListener listener;
    private String[] permissions;
    /**
     * Tags the system request so onRequestPermissionsResult handles only answers to it; as a final
     * field with a constant initializer it can also serve as the switch case label.
     */
    private final int requestCode = 200;

    private void requestMissingPermissions(final String[] requestedPermissions) {
        final List<String> missingPermissions = new ArrayList<>();
        // Keeps the order of the requested array; for example, requesting CAMERA and STORAGE while
        // CAMERA is already held leaves just STORAGE.
        for (int i = 0; i < requestedPermissions.length; i++) {
            if (!hasPermission(this, requestedPermissions[i])) {
                missingPermissions.add(requestedPermissions[i]);
            }
        }
        if (missingPermissions.isEmpty()) {
            // All is ok.
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            // Some permissions are missing, request them
            final String[] new_permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
            // The answer comes back asynchronously through onRequestPermissionsResult, and since
            // only missing names are requested, the result arrays cover just those names.
            ActivityCompat.requestPermissions(PermissionActivity.this, new_permissions, requestCode);
        }
    }

    /**
     * Opens this app's details screen in system settings, using the given context's package name
     * but starting it from this activity; below Gingerbread it does nothing.
     */
    public void openAppSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + context.getPackageName()));
            startActivity(i);
        }
    }
    /**
     * Replaces any earlier listener, so an answer still pending from an earlier call is reported
     * to the new listener.
     */
    public void checkPermissions(final String[] permissions, final PermissionListener listener) {

        this.permissions = permissions;
        this.listener = listener;

        requestMissingPermissions(this.permissions);
    }

    public boolean hasPermission(final Context context, final String permission) {
        // Returns true below M, where permissions are granted at install time; otherwise it uses
        // the runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onRequestPermissionsResult(final int request_code,  final String[] permissions, final int[] grantResults) {
        switch (request_code) {
            case requestCode:
                // An empty grantResults array (an interrupted request) grants nothing, so the
                // listener hears onDenied.
                boolean allGranted = grantResults.length > 0;
                List<String> denied = new LinkedList<>();
                // permissions and grantResults are parallel arrays, so the index of a denied
                // result picks out the matching permission name.
                for (int i=0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permissions[i]);
                        allGranted = false;
                    }
                }
                if (listener != null) {
                    if (allGranted) {
                        listener.onGranted();
                    } else {
                        // If shouldShowRequestPermissionRationale returns false for any denied
                        // permission, only onPermanentlyDenied is reported and the loop stops;
                        // otherwise only onDenied.
                        boolean canAskAgain = true;
                        for (String deny : denied) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deny))
                            {
                                listener.onPermanentlyDenied();
                                canAskAgain = false;
                                break;
                            }
                        }
                        if (canAskAgain)
                            listener.onDenied();
                    }
                }
        }
    }
}
