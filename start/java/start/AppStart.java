/*
 * Seeds a stubbed server and media store before launch, starts the activity the manifest marks as
 * launcher, grants its latest permission request, drains the main looper and then renders the
 * decor view. The order is needed: the executor override, the server and the provider must be in
 * place before setup() creates the activity, or its first queries find nothing. The grant goes
 * both to the shadow application, so that later permission checks pass, and to
 * onRequestPermissionsResult, which runs the activity's own callback.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import stubs.host.AppServer;
import stubs.host.MediaStoreProvider;

/**
 * Starts the app under Robolectric, its host here, as a user does from the launcher: the device
 * holds a few videos in two folders, the app's server runs on this machine, and the storage
 * prompt is answered "allow". Saves the screen to target/start-screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        // Background work runs as it is handed on, so that the screen is complete once idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppServer.start();
        // Registered under the "media" authority that MediaStore URIs use, so the app's
        // content-resolver queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File storage = Environment.getExternalStorageDirectory();
        addVideo(new File(storage, "Camera/Birthday party.mp4"), "Birthday party", 95_000, Color.rgb(0xE5, 0x73, 0x73));
        addVideo(new File(storage, "Camera/Beach.mp4"), "Beach", 3_725_000, Color.rgb(0x4F, 0xC3, 0xF7));
        addVideo(new File(storage, "Movies/Trailer.mp4"), "Trailer", 150_000, Color.rgb(0x81, 0xC7, 0x84));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent, so this follows whatever the manifest names as
        // the launcher activity; setup() takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(launchedClass(launch), launch).setup().get();

        // Assumes the launch asked for a permission; with no request, prompt is null and the next
        // line throws NullPointerException.
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        System.out.println("Permission prompt: " + Arrays.toString(prompt.requestedPermissions) + " -> allow");
        shadowOf(activity.getApplication()).grantPermissions(prompt.requestedPermissions);
        int[] granted = new int[prompt.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, granted);
        // Runs the work posted to the main thread, such as the results of tasks the override ran
        // inline, so the screen is complete before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // A relative path, resolved against the working directory; if the target folder is
        // missing, FileOutputStream throws FileNotFoundException.
        File picture = new File("target/start-screen.png");
        // NATIVE graphics mode makes draw() paint real pixels; a decor view that never got a size
        // would make createBitmap throw for a zero width.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + picture.getAbsolutePath());
        System.out.println("Texts on the screen:");
        printTexts(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchedClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void addVideo(File file, String title, long durationMs, int frameColor) throws IOException {
        MediaStoreProvider.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), file,
                (int) (durationMs / 50), title, "Sample artist", durationMs, frameColor);
    }

    private static void printTexts(View view) {
        // A view that is hidden, directly or through an ancestor, is skipped together with its
        // whole subtree; the rest print depth-first in layout order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
