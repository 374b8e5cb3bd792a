package com.solneza.dpplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SharedInstances;
import com.solneza.dpplayer.hdvideoplayer.MainActivity;
import com.solneza.dpplayer.splash.AppDataFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.host.AppServer;
import stubs.host.MediaStoreProvider;

/**
 * The device for the tests: the stand-in media store and app server, background work run as it is
 * handed on, and the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected ActivityController<MainActivity> controller;

    @Before
    public void setUpDevice() throws IOException {
        // AsyncTask lowers the priority of the thread that it runs on: a worker's on a device, the
        // test's here, so that is put back.
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            int priority = Process.getThreadPriority(Process.myTid());
            work.run();
            Process.setThreadPriority(priority);
        });
        AppServer.start();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity.clickCount = 2;
        SharedInstances.setPrimary(null);
        SharedInstances.setSecondary(null);
        AppDataFragment.appList.clear();
        AppDataFragment.extraApps.clear();
    }

    protected static File addVideo(String folder, String name, String title, long durationMs, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        MediaStoreProvider.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), file,
                size, title, "Artist of " + title, durationMs, Color.BLUE);
        return file;
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Launches and answers the storage prompt "allow". */
    protected MainActivity launchGranted() {
        MainActivity activity = launch();
        answerStoragePrompt(activity, true);
        return activity;
    }

    protected static void answerStoragePrompt(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[prompt.requestedPermissions.length];
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(prompt.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets a second pass with the screen drawn at each frame, as a device does, so that animations
     * settle.
     */
    protected static void drawFrames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(new Canvas(bitmap));
        }
        idle();
    }

    /** The texts of the shown TextViews under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
