/*
 * Robolectric tests of MainActivity's main screen. They cover the saved theme and toolbar, the
 * ads, the folder list read from the media store, a folder's inline players, the info dialog and
 * sharing, and back navigation out to the exit dialog. Each test adds videos with addVideo,
 * launches through AppHost (usually granting storage), and drives the screen with clicks and back
 * presses, reading results from views, Robolectric shadows and dialogs. AppHost's setup leaves
 * MainActivity.clickCount at 2, at which the first folder tap shows the interstitial, so tests
 * that need to open a folder directly set it to 0 before launching.
 */
package com.solneza.dpplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ThemePrefs;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.solneza.dpplayer.Module.Framo_VideoPlayerStandard;
import com.solneza.dpplayer.hdvideoplayer.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class MainScreenTest extends AppHost {

    @Test
    public void startsInTheSavedThemeWithADrawerButtonAndAsksForStorage() {
        // Index 2 picks the green entry in both AppTheme.THEMES and BACKGROUNDS, so the toolbar
        // background and colorPrimary should both resolve to theme_green.
        new ThemePrefs(RuntimeEnvironment.getApplication()).putInt("theme", 2);
        MainActivity activity = launch();
        int green = activity.getColor(R.color.theme_green);
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        assertEquals("Video Player", toolbar.getTitle().toString());
        assertEquals(green, ((ColorDrawable) toolbar.getBackground()).getColor());
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(green, primary.data);
        assertNotNull(toolbar.getNavigationIcon());
        // The storage prompt is requested at launch, before any grant, for both read and write.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theNativeBannerIsAddedToTheBottomOnceOverRepeatedLoads() {
        MainActivity activity = launch();
        LinearLayout adsLayout = activity.findViewById(R.id.adsLayout);
        // The private banner field is read by reflection so that the test can load it once more
        // itself, and that extra load must not add a second banner view to adsLayout.
        NativeBannerAd banner = ReflectionHelpers.getField(activity, "nativeBannerAd");
        banner.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        idle();
        assertEquals(1, adsLayout.getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals(banner.getAdvertiserName(), ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sponsored", ((TextView) activity.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
    }

    @Test
    public void listsTheVideoFoldersWithCountAndThumbnailLeavingOutOnesWhoseSampleIsGone() throws IOException {
        addVideo("Camera", "a.mp4", "A", 1000, 10);
        addVideo("Camera", "b.mp4", "B", 1000, 10);
        addVideo("Movies", "c.mp4", "C", 1000, 10);
        // The deleted file still has its entry in the media store, so the Old folder exists there
        // but must not be listed.
        assertTrue(addVideo("Old", "d.mp4", "D", 1000, 10).delete());
        // The UI thread's priority is recorded before launch so the test can check that background
        // work run on this thread (see AppHost) leaves it unchanged.
        int uiPriority = Process.getThreadPriority(Process.myTid());
        MainActivity activity = launchGranted();
        assertEquals(uiPriority, Process.getThreadPriority(Process.myTid()));
        ListView albums = activity.findViewById(R.id.listView);
        assertEquals(2, albums.getChildCount());
        // Rows are compared as a set of [name, count] pairs because folder order is not asserted,
        // and a single video still reads "1 Videos".
        assertEquals(new HashSet<>(Arrays.asList(Arrays.asList("Camera", "2 Videos"), Arrays.asList("Movies", "1 Videos"))),
                new HashSet<>(Arrays.asList(texts(albums.getChildAt(0)), texts(albums.getChildAt(1)))));
        ImageView thumbnail = albums.getChildAt(0).findViewById(R.id.album_img);
        assertEquals(160, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tappingAFolderListsItsVideosUnderItsName() throws IOException {
        addVideo("Camera", "clip.mp4", "Clip", 1000, 10);
        addVideo("Camera", "a_very_long_video_name.mp4", "Long", 1000, 10);
        addVideo("Movies", "other.mp4", "Other", 1000, 10);
        // A count of 0 keeps the tap from showing the interstitial, so the folder opens at once.
        MainActivity.clickCount = 0;
        MainActivity activity = launchGranted();
        openFolder(activity, "Camera");
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
        assertEquals("Camera", ((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
        // The long file name is cut to its first fifteen characters, "a_very_long_vid", plus
        // "..."; the order of the rows is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("clip.mp4", "a_very_long_vid...")),
                new HashSet<>(Arrays.asList(rowTitle(activity, 0), rowTitle(activity, 1))));
        assertEquals(160, ((BitmapDrawable) player(activity, 0).thumbImageView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void everyThirdFolderTapShowsTheInterstitialAndClosingItOpensTheFolder() throws IOException {
        addVideo("Camera", "clip.mp4", "Clip", 1000, 10);
        MainActivity activity = launchGranted();
        View albums = activity.findViewById(R.id.listView);
        // With clickCount left at 2, the first tap shows the interstitial, and the folder list
        // stays up until the interstitial is closed.
        tapFolder(activity, 0);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        assertEquals(View.VISIBLE, albums.getVisibility());
        closeInterstitial(interstitial);
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals("Camera", ((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
        // Taps two and three, each made after backing out of the folder, open it directly, and the
        // latest dialog is still the first interstitial.
        for (int tap = 2; tap <= 3; tap++) {
            activity.onBackPressed();
            tapFolder(activity, 0);
            assertSame(interstitial, ShadowDialog.getLatestDialog());
            assertEquals(View.GONE, albums.getVisibility());
        }
        // Tap four shows a new dialog, so taps one and four bring the ad, three taps apart.
        activity.onBackPressed();
        tapFolder(activity, 0);
        assertNotSame(interstitial, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aThirdTapWhileTheInterstitialIsNotLoadedOpensTheFolderDirectly() throws IOException {
        addVideo("Camera", "clip.mp4", "Clip", 1000, 10);
        MainActivity activity = launchGranted();
        tapFolder(activity, 0);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        closeInterstitial(interstitial);
        activity.onBackPressed();
        // The reload that closing asked for has not answered yet.
        MainActivity.clickCount = 5;
        activity.<ListView>findViewById(R.id.listView).performItemClick(null, 0, 0);
        assertSame(interstitial, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void aRowPlaysInlineAndAnotherRowPausingOrBackStopsIt() throws IOException {
        addVideo("Camera", "one.mp4", "One", 1000, 10);
        addVideo("Camera", "two.mp4", "Two", 1000, 10);
        MainActivity.clickCount = 0;
        MainActivity activity = launchGranted();
        openFolder(activity, "Camera");
        Framo_VideoPlayerStandard first = player(activity, 0);
        Framo_VideoPlayerStandard second = player(activity, 1);
        // Starting the second row stops the first through SharedInstances, so the first row shows
        // its thumbnail again.
        first.findViewById(R.id.start).performClick();
        assertEquals(ShadowVideoView.START, videoState(first));
        assertTrue(videoPath(first).endsWith(".mp4"));
        assertEquals(View.GONE, first.thumbImageView.getVisibility());
        second.findViewById(R.id.start).performClick();
        assertEquals(ShadowVideoView.STOP, videoState(first));
        assertEquals(View.VISIBLE, first.thumbImageView.getVisibility());
        assertEquals(ShadowVideoView.START, videoState(second));
        // Pausing the activity also stops the row that is playing.
        controller.pause();
        assertEquals(ShadowVideoView.STOP, videoState(second));
        controller.resume();
        second.findViewById(R.id.start).performClick();
        // The completion listener is called by hand through the shadow, since no real playback
        // ends here, and it returns the row to its idle look.
        shadowOf((VideoView) second.findViewById(R.id.surface_container)).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, second.findViewById(R.id.start).getVisibility());
        second.findViewById(R.id.start).performClick();
        // A single back press both stops the playing row and returns to the folder list.
        activity.onBackPressed();
        assertEquals(ShadowVideoView.STOP, videoState(second));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void tappingARowShowsItsInfoWithAContentAdAndOkClosesIt() throws IOException {
        // 65,000 ms should show as 01:05, and 1536 bytes as 1.5 KB (1536 / 1024).
        File video = addVideo("Camera", "clip.mp4", "Clip title", 65_000, 1536);
        Dialog info = openInfo(video);
        assertEquals("Artist of Clip title", text(info, R.id.txtArtist));
        assertEquals("01:05", text(info, R.id.txtDuration));
        assertEquals(video.getAbsolutePath(), text(info, R.id.txtLocation));
        assertEquals("Clip title", text(info, R.id.txtTitle));
        assertEquals("1.5 KB", text(info, R.id.txtSize));
        ViewGroup ad = info.findViewById(R.id.fl_adplaceholder);
        assertTrue(ad.getChildAt(0) instanceof NativeContentAdView);
        // The headline's grandparent must be the ad view itself, so the headline sits two levels
        // down in the inflated ad layout.
        assertEquals(ad.getChildAt(0), ((NativeContentAdView) ad.getChildAt(0)).getHeadlineView().getParent().getParent());
        info.findViewById(R.id.btnOK).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void shareSendsTheVideoAsAFileProviderUriThroughAChooser() throws IOException {
        File video = addVideo("Camera", "clip.mp4", "Clip", 65_000, 1536);
        Dialog info = openInfo(video);
        info.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent inside the chooser must carry a content Uri under the app's FileProvider
        // authority, not a file path, and must grant the receiver read access.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.solneza.dpplayer.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Camera/clip.mp4"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void backGoesFromTheVideosToTheFoldersThenToTheExitDialog() throws IOException {
        addVideo("Camera", "clip.mp4", "Clip", 1000, 10);
        MainActivity.clickCount = 0;
        MainActivity activity = launchGranted();
        openFolder(activity, "Camera");
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listView).getVisibility());
        assertEquals("Video Player", ((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
        activity.onBackPressed();
        // The exit dialog's ad is an app-install ad with its image shown and its media view
        // hidden.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ViewGroup slot = exit.findViewById(R.id.fl_adplaceholder);
        NativeAppInstallAdView ad = (NativeAppInstallAdView) slot.getChildAt(0);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.appinstall_image).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.appinstall_media).getVisibility());
        // Pressing No closes the dialog, and once the main looper idles, a new ad replaces the old
        // one in the slot, leaving a single child.
        exit.findViewById(R.id.btnNo).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertEquals(1, slot.getChildCount());
        assertNotSame(ad, slot.getChildAt(0));
        // The same dialog shows again on the next back press, and Yes then finishes the activity.
        activity.onBackPressed();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the video's folder with the interstitial held off, taps the first video row, and
     * returns the info dialog that appears.
     */
    private Dialog openInfo(File video) {
        MainActivity.clickCount = 0;
        MainActivity activity = launchGranted();
        openFolder(activity, video.getParentFile().getName());
        activity.<RecyclerView>findViewById(R.id.recyclerview).getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void tapFolder(MainActivity activity, int position) {
        ListView albums = activity.findViewById(R.id.listView);
        albums.performItemClick(albums.getChildAt(position), position, position);
        // Idling runs whatever the tap posted to the main looper, such as the interstitial or the
        // folder's loading.
        idle();
    }

    /**
     * Taps each row whose first shown text is the folder name, and taps nothing when no row
     * matches.
     */
    private static void openFolder(MainActivity activity, String name) {
        ListView albums = activity.findViewById(R.id.listView);
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (texts(albums.getChildAt(i)).get(0).equals(name)) {
                tapFolder(activity, i);
            }
        }
    }

    private static void closeInterstitial(Dialog interstitial) {
        // The interstitial's close control is found as a TextView labelled "Close" among the
        // children of the first view under the dialog's content root.
        ViewGroup content = (ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && "Close".contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
    }

    /**
     * The player is looked up inside the RecyclerView child at that index, so only rows that have
     * been laid out can be reached.
     */
    private static Framo_VideoPlayerStandard player(MainActivity activity, int row) {
        return activity.<RecyclerView>findViewById(R.id.recyclerview).getChildAt(row).findViewById(R.id.videoplayer);
    }

    private static String rowTitle(MainActivity activity, int row) {
        return ((TextView) player(activity, row).findViewById(R.id.title)).getText().toString();
    }

    /**
     * The shadow exposes the state and path last given to the row's VideoView.
     */
    private static ShadowVideoView video(Framo_VideoPlayerStandard player) {
        return shadowOf((VideoView) player.findViewById(R.id.surface_container));
    }

    private static int videoState(Framo_VideoPlayerStandard player) {
        return video(player).getCurrentVideoState();
    }

    private static String videoPath(Framo_VideoPlayerStandard player) {
        return video(player).getVideoPath();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
