/*
 * Robolectric tests of the main screen's options menu and what each item opens: the theme picker,
 * the privacy page in WebActivity and the store link. They also cover the storage permission
 * dialog and the network check. Most tests seed state first (a saved theme through ThemePrefs, the
 * ads preference, the shadowed rationale flags) and only then call the inherited launch helper, so
 * the activity reads that state as it starts. Outcomes are read through Robolectric shadows: the
 * next started intent, the latest dialog or toast, and the resource id a drawable was created
 * from.
 */
package com.solneza.dpplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.AdBannerView;
import com.AppTheme;
import com.ThemePrefs;
import com.solneza.dpplayer.hdvideoplayer.MainActivity;
import com.solneza.dpplayer.splash.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MenuAndPermissionTest extends AppHost {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theThemeDialogChecksTheSavedThemeSavesATappedOneAndDoneRestartsInIt() {
        // Theme 1 is saved before launch, so the picker must open with the second dot (index 1 in
        // dotIds) checked.
        new ThemePrefs(app).putInt("theme", 1);
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.menu_theme);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Index i in this array is theme i: tapping btn4 below must store 4.
        int[] dotIds = {R.id.btn, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};
        for (int i = 0; i < dotIds.length; i++) {
            assertEquals(i == 1 ? R.drawable.checked : R.drawable.ic_dot, imageOf(dialog.findViewById(dotIds[i])));
        }
        // A tap saves at once, before Done, and moves the check mark; the dialog stays open,
        // because the loop that follows still reads its views.
        dialog.findViewById(R.id.btn4).performClick();
        assertEquals(4, new ThemePrefs(app).getInt("theme"));
        for (int i = 0; i < dotIds.length; i++) {
            assertEquals(i == 4 ? R.drawable.checked : R.drawable.ic_dot, imageOf(dialog.findViewById(dotIds[i])));
        }
        // Done finishes this activity and starts a new one, and Robolectric does not launch
        // started activities itself, so the test builds the restart intent into a fresh
        // MainActivity.
        dialog.findViewById(R.id.imgDone).performClick();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // Theme 4 must colour both the toolbar and txtName with theme_orange; theme 5 in the next
        // test gives theme_teal.
        int orange = app.getColor(R.color.theme_orange);
        assertEquals(orange, backgroundOf(restarted.findViewById(R.id.my_awesome_toolbar)));
        assertEquals(orange, backgroundOf(restarted.findViewById(R.id.txtName)));
    }

    @Test
    public void privacyOpensThePrivacyPageInAThemedScreenWithABanner() {
        new ThemePrefs(app).putInt("theme", 5);
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.menu_privacy);
        // The screen is built from the intent the menu item started, so whatever that intent
        // carries reaches WebActivity.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Toolbar toolbar = web.findViewById(R.id.my_awesome_toolbar);
        assertEquals("Video Player", toolbar.getTitle().toString());
        assertEquals(app.getColor(R.color.theme_teal), backgroundOf(toolbar));
        WebView page = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppTheme.HOME_URL, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        LinearLayout banner = web.findViewById(R.id.gBanner);
        // Under default preferences the banner slot holds an AdBannerView as its first child and
        // is visible.
        assertTrue(banner.getChildAt(0) instanceof AdBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePrivacyPageKeepsWebLinksSendsOthersToAnAppAndUpClosesIt() {
        // Built with no intent at all, so link handling here depends on the page's WebViewClient
        // alone.
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView page = web.findViewById(R.id.wvPrivacyPolicy);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // False lets the WebView load https links itself; a mailto link returns true and is handed
        // to another app with the same URI.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.org/terms"));
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:privacy@example.org"));
        assertEquals("mailto:privacy@example.org", shadowOf(web).getNextStartedActivity().getDataString());
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // second mailto call passes only if the page catches that failure and still reports the
        // link as handled.
        shadowOf(web.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:privacy@example.org"));
        // The up arrow arrives as android.R.id.home and must close the page.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void withAdsOffThePrivacyPageHidesItsBannerSlot() {
        // commit() writes synchronously, so the flag is stored before WebActivity reads it; with
        // ads off, the slot is hidden and gets no child view.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ads_enabled", false).commit();
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        LinearLayout banner = web.findViewById(R.id.gBanner);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void rateOpensTheStorePageOrWithoutAStoreShowsAToast() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package name.
        assertEquals("market://details?id=com.solneza.dpplayer", store.getDataString());
        // From here the market intent resolves to nothing, so the menu item must catch the failure
        // and show the toast instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedStoragePermissionShowsTheDialogWhoseButtonOpensTheAppSettings() {
        MainActivity activity = launch();
        // Rationale true for both permissions makes the denial an ordinary one; the test expects
        // the video list to stay without an adapter and the explanation dialog to show.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answerStoragePrompt(activity, false);
        assertNull(activity.<android.widget.ListView>findViewById(R.id.listView).getAdapter());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.pdialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.pdialog_text), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens this app's details page in system settings and dismisses the
        // dialog.
        assertEquals("package:com.solneza.dpplayer", settings.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPermanentlyDeniedStoragePermissionShowsTheDialogToo() {
        MainActivity activity = launch();
        // With no rationale flags set they stay false, so this denial counts as permanent, and it
        // must bring up the same dialog.
        answerStoragePrompt(activity, false);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void isOnlineOnlyWithAConnectedNetwork() {
        // Robolectric starts with a connected active network, so this first call is true.
        assertTrue(MainActivity.isOnline(app));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that exists but is only CONNECTING is not online; a null active network must
        // also give false rather than throw.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(MainActivity.isOnline(app));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(MainActivity.isOnline(app));
    }

    private static int imageOf(ImageView view) {
        // Returns the drawable resource id the ImageView's image was inflated from, so it can be
        // compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int backgroundOf(View view) {
        // Casts without checking, so a view whose background is not a plain ColorDrawable fails
        // with ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
