/*
 * Robolectric tests of the navigation drawer's app list in MainActivity. Each test launches
 * through AppHost, which starts AppServer, and compares the rows shown against the catalogue file
 * server/apps.tsv, the list saved in preferences, or the static AppDataFragment.appList. The tests
 * cover online, offline and interrupted launches, and they clear or trim the static list so that a
 * launch must either fetch again or reuse what is already held.
 */
package com.solneza.dpplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.StringQuad;
import com.solneza.dpplayer.hdvideoplayer.MainActivity;
import com.solneza.dpplayer.splash.AppDataFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.host.AppServer;

public class AppDrawerTest extends AppHost {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void onlineTheDrawerListsTheServersAppsTheFirstThirteenInOrderAndSavesThem() throws IOException {
        MainActivity activity = launch();
        List<String> catalogue = catalogueNames();
        List<String> shown = names(activity.<ListView>findViewById(R.id.listapps).getAdapter());
        assertEquals(catalogue.size(), shown.size());
        assertEquals(catalogue.subList(0, 13), shown.subList(0, 13));
        // Only the first thirteen rows are checked in order, and the rest are compared as a set,
        // so their order may differ from the catalogue's.
        assertEquals(new HashSet<>(catalogue.subList(13, catalogue.size())), new HashSet<>(shown.subList(13, shown.size())));
        // The shown list must match the one saved under appListKey, name for name and in the same
        // order.
        assertEquals(shown, names(AppDataFragment.loadSavedApps(app, AppDataFragment.appListKey)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnTop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lnBottom).getVisibility());
    }

    @Test
    public void leftBeforeTheServerAnswersTheListIsStillSaved() throws IOException {
        List<Runnable> handedOff = new ArrayList<>();
        // Background tasks are collected instead of run, so the server's answer can be delivered
        // after the activity has been destroyed.
        ShadowPausedAsyncTask.overrideExecutor(handedOff::add);
        launch();
        controller.pause().stop().destroy();
        // Running the held tasks now and then idling the main looper delivers the response
        // callbacks to an activity that is already gone.
        handedOff.forEach(Runnable::run);
        idle();
        assertEquals(catalogueNames().size(), AppDataFragment.loadSavedApps(app, AppDataFragment.appListKey).size());
    }

    @Test
    public void theHomeButtonOpensAndClosesTheDrawer() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        drawFrames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        drawFrames(activity);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void openedAgainOnlineTheListInMemoryIsReusedWithNoNewRequest() {
        launch();
        // Cutting the static list down to its first app lets the second launch's rows match it
        // only if the list in memory is reused; a new request would show the full catalogue.
        AppDataFragment.appList.subList(1, AppDataFragment.appList.size()).clear();
        MainActivity again = launch();
        assertEquals(names(AppDataFragment.appList), names(again.<ListView>findViewById(R.id.listapps).getAdapter()));
    }

    @Test
    public void offlineTheSavedListShows() throws IOException {
        launch();
        // Clearing the in-memory list makes the offline launch fall back on what the first launch
        // saved.
        AppDataFragment.appList.clear();
        goOffline();
        MainActivity offline = launch();
        assertEquals(catalogueNames().size(), offline.<ListView>findViewById(R.id.listapps).getAdapter().getCount());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.lnTop).getVisibility());
    }

    @Test
    public void offlineWithNothingSavedTheNoConnectionMessageShows() {
        goOffline();
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnBottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lnTop).getVisibility());
    }

    @Test
    public void tappingAnAppOpensItsLink() {
        MainActivity activity = launch();
        // Opening the drawer and drawing frames lays the list out, so getChildAt(0) returns a real
        // row.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        drawFrames(activity);
        ListView apps = activity.findViewById(R.id.listapps);
        apps.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(((StringQuad) apps.getAdapter().getItem(0)).getFourth(), open.getDataString());
    }

    @Test
    public void anEntryMissingAKeyEndsTheParseWithNoCrashAndSavesNothing() throws IOException {
        // AppServer is stopped so that its port can be taken by a server that returns a
        // hand-written body.
        AppServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), AppServer.PORT), 0);
        server.createContext("/", exchange -> {
            // The second entry lacks app_icon and acc_link, so the list stops after "One", and
            // nothing is stored under appListKey.
            byte[] body = ("{\"details\":[{\"apps_name\":\"One\",\"app_links\":\"market://details?id=one\","
                    + "\"app_icon\":\"http://localhost:8080/icons/0.png\",\"acc_link\":\"\"},"
                    + "{\"apps_name\":\"Two\",\"app_links\":\"market://details?id=two\"},"
                    + "{\"apps_name\":\"Three\",\"app_links\":\"market://details?id=three\","
                    + "\"app_icon\":\"http://localhost:8080/icons/2.png\",\"acc_link\":\"\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MainActivity activity = launch();
            assertEquals(Arrays.asList("One"), names(activity.<ListView>findViewById(R.id.listapps).getAdapter()));
            assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(AppDataFragment.appListKey, null));
        } finally {
            server.stop(0);
            AppServer.start();
        }
    }

    private void goOffline() {
        // With no active network, the app treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static List<String> catalogueNames() throws IOException {
        List<String> names = new ArrayList<>();
        try (InputStream in = AppDrawerTest.class.getClassLoader().getResourceAsStream("server/apps.tsv")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                // Each catalogue line is tab-separated with the app name first, and split drops
                // the empty string a trailing newline would leave.
                names.add(line.split("\t")[0]);
            }
        }
        return names;
    }

    /**
     * Reads the name, a row's second string, through the adapter in row order.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((StringQuad) adapter.getItem(i)).getSecond());
        }
        return names;
    }

    private static List<String> names(List<StringQuad> apps) {
        List<String> names = new ArrayList<>();
        for (StringQuad app : apps) {
            names.add(app.getSecond());
        }
        return names;
    }
}
