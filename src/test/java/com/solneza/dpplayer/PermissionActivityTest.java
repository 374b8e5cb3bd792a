/*
 * Tests how PermissionActivity maps permission results onto the three PermissionListener
 * callbacks, each of which appends one word to heard, so a test checks both order and count.
 * checkPermissions must run first: it registers the listener and, when it sends a request, yields
 * the request code read back from the shadow. The rationale flags on the shadowed package manager
 * decide whether a denial is ordinary or permanent.
 */
package com.solneza.dpplayer;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.PermissionActivity;
import com.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * JUnit makes a new test instance for each method, so every test gets a fresh activity and an
     * empty heard list.
     */
    private final PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onGranted() {
            heard.add("granted");
        }

        @Override
        public void onDenied() {
            heard.add("denied");
        }

        @Override
        public void onPermanentlyDenied() {
            heard.add("permanently denied");
        }
    };

    @Test
    public void resultsReachTheListenerAsGrantedDeniedOrPermanentlyDenied() {
        activity.checkPermissions(new String[]{READ, WRITE}, listener);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] both = {READ, WRITE};
        // All granted: one "granted".
        activity.onRequestPermissionsResult(code, both, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // Both denied, both with rationale: one "denied".
        activity.onRequestPermissionsResult(code, both, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // Only the denied permissions count: WRITE, granted, may not ask again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        // READ is the denied one and still has rationale, so this gives "denied"; the next line
        // denies WRITE, which now has none, so it gives "permanently denied".
        activity.onRequestPermissionsResult(code, both, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(code, both, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // A result under another request code is ignored and adds nothing, which is why six
        // answers yield five entries.
        activity.onRequestPermissionsResult(code + 1, both, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // An interrupted request answers with empty arrays.
        activity.onRequestPermissionsResult(code, new String[0], new int[0]);
        assertEquals(Arrays.asList("granted", "denied", "denied", "permanently denied", "denied"), heard);
    }

    @Test
    public void permissionsAlreadyHeldAreGrantedWithNoRequest() {
        // Once the shadow application holds the permission, the listener hears "granted"
        // synchronously and no request is made.
        shadowOf(activity.getApplication()).grantPermissions(READ);
        activity.checkPermissions(new String[]{READ}, listener);
        assertEquals(Arrays.asList("granted"), heard);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
