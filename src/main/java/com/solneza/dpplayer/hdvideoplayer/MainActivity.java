/*
 * Lists the device's video folders from the media store, shows a folder's videos in a
 * RecyclerView, and surrounds both with ads, a theme picker and a side drawer. onCreate sets the
 * saved theme, starts the ad loads, builds the exit dialog and asks for storage access; on grant,
 * loadAlbums fills the shared albums list behind the ListView. An album click hides that list and
 * calls loadVideos, either directly or from the interstitial's close callback, which reads the
 * index left in selectedAlbum. Back press reverses this: from the video view it shows the album
 * list again, and from the album list it opens the exit dialog.
 */
package com.solneza.dpplayer.hdvideoplayer;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AdListener;
import com.AdLoader;
import com.AdRequest;
import com.AppTheme;
import com.ImageLoader;
import com.InterstitialAd;
import com.NativeAdOptions;
import com.NativeAppInstallAd;
import com.PermissionActivity;
import com.PermissionDialog;
import com.PermissionListener;
import com.Releasable;
import com.StringTriple;
import com.ThemePrefs;
import com.VideoAdapter;
import com.VideoController;
import com.VideoItem;
import com.VideoOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.solneza.dpplayer.R;
import com.solneza.dpplayer.splash.AppDataFragment;
import com.solneza.dpplayer.splash.WebActivity;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MainActivity extends PermissionActivity {
    private Toolbar toolbar;
    private ListView albumList;
    InterstitialAd interstitialAd;
    /**
     * Index into albums of the last clicked row; the interstitial's onAdClosed reads it, so it
     * must be set before the ad is shown.
     */
    int selectedAlbum;
    /**
     * Each StringTriple holds folder name, one video path used as thumbnail, and video count as
     * text. AlbumAdapter keeps a reference to this same list, and loadAlbums refills it in place.
     */
    ArrayList<StringTriple> albums;
    /**
     * The seven theme choices in the theme dialog; an entry's index is the theme index written to
     * ThemePrefs.
     */
    private ImageView[] dotViews;
    Dialog exitDialog;
    AdLoader.Builder adLoaderBuilder;
    private ThemePrefs themePrefs;
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout adChoicesContainer;
    private LinearLayout nativeBannerView;
    private AdChoicesView adChoicesView;
    /**
     * Keeps the banner view from being added to adsLayout more than once when onAdLoaded fires
     * again.
     */
    private boolean bannerAdded;
    boolean flag = false;
    private AppDataFragment appDataFragment;
    /**
     * Projection for the album query; only the first three columns are read, and the query's GROUP
     * BY refers to the first two by position.
     */
    String[] mediaProjection = new String[]{MediaStore.Video.Media.BUCKET_ID,MediaStore.Video.Media.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.DATA,MediaStore.Video.Media.ARTIST,MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATE_TAKEN};

    /**
     * Projection for the per-album count query in loadAlbums; assigned in the instance initializer
     * below.
     */
    private final String[] bucketProjection;
    LinearLayout adsLayout;
    RecyclerView videoList;
    VideoAdapter videoAdapter;
    /**
     * List handed to each new VideoAdapter; loadVideos clears and refills it rather than replacing
     * it.
     */
    private List<VideoItem> videos;
    private int themeIndex;
    {
        bucketProjection = new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        this.albums = new ArrayList<>();
    }

    /**
     * Binds the loaded ad's headline, body, call to action and icon into the inflated view, then
     * picks either the media view or the first listed image for the main asset.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView) {
        final VideoController videoController = nativeAppInstallAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                // When the ad's video finishes, a new app-install ad is requested; its load
                // callback replaces this view in the exit dialog's placeholder.
                loadAppInstallAd();
                super.onVideoEnd();
            }
        });
        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.appinstall_body));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
        ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        MediaView mediaView = nativeAppInstallAdView.findViewById(R.id.appinstall_media);
        ImageView imageView = nativeAppInstallAdView.findViewById(R.id.appinstall_image);
        // Only one of the two asset views stays visible: the media view for video ads, otherwise
        // the image view showing the first image of getImages().
        if (videoController.hasVideoContent()) {
            nativeAppInstallAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            nativeAppInstallAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }
        // Called after all asset views are registered, so the ad is attached to a fully set-up
        // view.
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }
    /**
     * Returns true only when a default network exists and is connected; no active network gives
     * null and so false.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Must run before loadAppInstallAd, because the ad load callback looks up its placeholder
     * inside exitDialog. Not cancelable, so the dialog closes only through one of its two buttons.
     */
    private void createExitDialog() {
        this.exitDialog = new Dialog(this, R.style.Theme_Dialog);
        this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.exitDialog.setCancelable(false);
        this.exitDialog.setContentView(R.layout.exit_page);
        Button noButton = this.exitDialog.findViewById(R.id.btnNo);
        Button yesButton = this.exitDialog.findViewById(R.id.btnYes);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // Requests a fresh ad, so the next time the dialog is shown it holds a different
                // ad.
                loadAppInstallAd();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Each call builds a new loader; a loaded ad is inflated into a new view and swapped into the
     * exit dialog's placeholder.
     */
    private void loadAppInstallAd() {
        this.adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.ad_native_id));
        this.adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = exitDialog.findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(nativeAppInstallAd, nativeAppInstallAdView);
                // Clearing the placeholder first makes repeated loads replace the previous ad
                // instead of stacking views.
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAppInstallAdView);
            }
        });
        // Video ads start with sound on. A load failure is ignored, so the placeholder keeps
        // whatever it showed before.
        AdLoader adLoader = this.adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build()).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Inflates the banner layout without attaching it (attachToRoot false); it joins adsLayout
     * only once an ad has loaded.
     */
    private void loadNativeBannerAd() {
        this.adsLayout = findViewById(R.id.adsLayout);
        this.nativeBannerView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_banner_ad_unit, this.adsLayout, false);
        this.adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        this.nativeBannerAd = new NativeBannerAd(getApplicationContext(), getString(R.string.fb_native_banner));
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd != null) {
                    // Callbacks from any ad object other than the current nativeBannerAd are
                    // ignored.
                    if (nativeBannerAd != ad) {
                        return;
                    }
                    if (!bannerAdded) {
                        bannerAdded = true;
                        adsLayout.addView(nativeBannerView);
                    }
                    // Unregistering before registerViewForInteraction below lets a later load
                    // rebind the same views.
                    nativeBannerAd.unregisterView();
                    // The AdChoices view is created once and put first in its container; later
                    // loads reuse it.
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(getApplicationContext(), nativeBannerAd, true);
                        adChoicesContainer.addView(adChoicesView, 0);
                    }
                    TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
                    AdIconView nativeIconView = nativeBannerView.findViewById(R.id.native_icon_view);
                    Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);
                    nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                    // INVISIBLE, so the button keeps its space in the layout when there is no call
                    // to action.
                    nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                    nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdCallToAction);
                    nativeBannerAd.registerViewForInteraction(nativeBannerView,nativeIconView,clickableViews);
                   sponsoredLabel.setText("Sponsored");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        this.nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }
    /**
     * Runs on the caller's thread, here the UI thread from the permission callback. It gets one
     * row per folder, keeps folders whose sample file still exists, counts each kept folder's
     * videos with a second query, and installs the result in a new AlbumAdapter.
     */
    private void loadAlbums() {
        // Lowers the calling thread's priority; on Android a larger value means a lower priority.
        // The caller is the UI thread, so its priority is put back at the end.
        int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The provider wraps the selection in parentheses, giving WHERE (1) GROUP BY 1,(2),
        // grouped on bucket id and display name. Rows are ordered by each group's newest date
        // taken, so the most recent folder comes first.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The selection smuggles in a GROUP BY so each bucket is returned once
        Cursor cursor = getContentResolver().query(uri, this.mediaProjection, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        ArrayList<StringTriple> foundAlbums = new ArrayList<>(cursor.getCount());
        // Bucket ids already added; a bucket is marked only after it is added, so a row whose file
        // is missing does not block a later row of the same bucket.
        HashSet<Long> seenBuckets = new HashSet<>();
        if (cursor.moveToFirst()) {
            do {
                long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String samplePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                if (!seenBuckets.contains(bucketId)) {
                    File file = new File(samplePath);
                    // The media store can list files that are gone from disk; such a row produces
                    // no album.
                    if (file.exists()) {
                        // Counts every video whose folder display name equals this one, ordered by
                        // date added; only the row count is used.
                        Cursor countCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.bucketProjection, "bucket_display_name =?", new String[]{bucketName}, MediaStore.Video.Media.DATE_ADDED);
                        // The count is stored as text, for example 12 becomes "12", which the
                        // adapter shows as "12 Videos".
                        foundAlbums.add(new StringTriple(bucketName, samplePath, countCursor.getCount() + ""));
                        seenBuckets.add(bucketId);
                        System.out.println("DD1-" + bucketId);
                        System.out.println("DD1-" + bucketName);
                        System.out.println("DD1-" + samplePath);
                        countCursor.close();
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (this.albums == null) {
            this.albums = new ArrayList<>();
        }
        // Refilled in place because AlbumAdapter holds this same list object.
        this.albums.clear();
        this.albums.addAll(foundAlbums);
        AlbumAdapter adapter = new AlbumAdapter(getApplicationContext(), this.albums);
        this.albumList.setAdapter(adapter);
        // Restores the priority saved at the start, since the calling thread is the UI thread.
        android.os.Process.setThreadPriority(priority);
    }
    /**
     * Builds a new adapter over the videos list on every call, replacing whatever the RecyclerView
     * showed.
     */
    private void bindVideoList(){
        this.videoAdapter = new VideoAdapter(this.videos, this);
        this.videoList.setAdapter(this.videoAdapter);
    }
    /**
     * Shows seven theme choices with the saved one checked. A tap saves its index at once; Done
     * finishes and restarts this activity with its own intent, so onCreate reads the new index and
     * applies it. onOptionsItemSelected wraps the call in a catch-all, so any exception here only
     * keeps the dialog from opening.
     */
    private void showThemeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popupwindow1_right);
        this.dotViews = new ImageView[7];
        ImageView doneButton = dialog.findViewById(R.id.imgDone);
        this.dotViews[0] = dialog.findViewById(R.id.btn);
        this.dotViews[1] = dialog.findViewById(R.id.btn1);
        this.dotViews[2] = dialog.findViewById(R.id.btn2);
        this.dotViews[3] = dialog.findViewById(R.id.btn3);
        this.dotViews[4] = dialog.findViewById(R.id.btn4);
        this.dotViews[5] = dialog.findViewById(R.id.btn5);
        this.dotViews[6] = dialog.findViewById(R.id.btn6);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });
        // Read before the loop but applied after it, because the loop resets every dot to the
        // unchecked image.
        final int savedTheme = this.themePrefs.getInt("theme");
        for (int i = 0; i < this.dotViews.length; i++) {
            this.dotViews[i].setImageResource(R.drawable.ic_dot);
            final int dotIndex = i;
            this.dotViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themePrefs.putInt("theme", dotIndex);
                    markSelected();
                }

               // Clears all seven marks and checks only the tapped one, so exactly one dot shows
               // as selected.
               private void markSelected() {
                    for (int i = 0; i < dotViews.length; i++) {
                        dotViews[i].setImageResource(R.drawable.ic_dot);
                    }
                    dotViews[dotIndex].setImageResource(R.drawable.checked);
                }
            });
        }
        this.dotViews[savedTheme].setImageResource(R.drawable.checked);
        dialog.show();
    }
    /**
     * Queries every video whose folder display name equals albumName, ordered by date added,
     * oldest first. Fields are filled by column position, so setAlbum receives _ID, setDisplayName
     * receives TITLE and setTitle receives DISPLAY_NAME.
     */
    void loadVideos(String albumName) {
        HashSet<Long> existingAlbums = new HashSet<>();
        if (this.videos != null) {
            int size = this.videos.size();
            for (int i = 0; i < size; i++) {
                VideoItem videoItem = this.videos.get(i);
                if (new File(videoItem.getFilePath()).exists()) {
                    existingAlbums.add(Long.valueOf(videoItem.getAlbum()));
                }
            }
        }
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE}, "bucket_display_name =?", new String[]{albumName}, MediaStore.Video.Media.DATE_ADDED);
        // A folder with no matching rows gives an empty list, and the RecyclerView is bound with
        // no items.
        ArrayList<VideoItem> foundVideos = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.setAlbum(cursor.getString(0));
                videoItem.setArtist(cursor.getString(1));
                videoItem.setDisplayName(cursor.getString(2));
                videoItem.setFilePath(cursor.getString(3));
                videoItem.setTitle(cursor.getString(4));
                videoItem.setDuration(cursor.getString(5));
                videoItem.setSize(cursor.getString(6));
                foundVideos.add(videoItem);
                System.out.println("DD2-" + cursor.getString(0));
                System.out.println("DD2-" + cursor.getString(1));
                System.out.println("DD2-" + cursor.getString(2));
                System.out.println("DD2-" + cursor.getString(3));
                System.out.println("DD2-" + cursor.getString(4));
                System.out.println("DD2-" + cursor.getString(5));
                System.out.println("DD2-" + cursor.getString(6));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (this.videos == null) {
            this.videos = new ArrayList<>();
        }
        this.videos.clear();
        this.videos.addAll(foundVideos);
        Log.d("VideoList","Count:"+this.videos.size());
        System.out.println("DDCOUNT" + this.videos.size());

        // A new LinearLayoutManager is set on each call, before the adapter is bound.
        videoList.setLayoutManager(new LinearLayoutManager(this));
        bindVideoList();
    }
    /**
     * Looks up the drawer fragment and attaches it to drawer_layout, then closes it. Because
     * onResume calls this, every resume starts with the drawer closed, and onOptionsItemSelected
     * depends on appDataFragment being set here.
     */
    void loadAppDrawer() {
        this.appDataFragment = (AppDataFragment) getSupportFragmentManager().findFragmentById(R.id.dapp_drawer);
        this.appDataFragment.setupDrawer(R.id.dapp_drawer, findViewById(R.id.drawer_layout));
        this.appDataFragment.closeDrawer();
    }
    /**
     * Reached when storage access is denied, once or permanently; its only button opens this app's
     * system settings. Albums are not loaded on this path.
     */
    public void showPermissionDialog() {
        new PermissionDialog(this)
                .setStyle(4)
                .setCancelable(true)
                .setTitle(getString(R.string.pdialog_title))
                .setMessage(getString(R.string.pdialog_text))
                .setPositiveButton(getString(R.string.pdialog_setting_btn), new PermissionDialog.Listener() {
                    @Override
                    public void onClick(PermissionDialog dialog) {
                        openAppSettings(MainActivity.this);
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Renders albums rows: first value as name, second as the path the thumbnail is loaded from,
     * third as the count. getItem returns the position, not the StringTriple.
     */
    public class AlbumAdapter extends BaseAdapter {
        public class ViewHolder {
            ImageView albumImage;
            TextView nameView,totalView;
        }
        Context context;
        ArrayList<StringTriple> albums;
        public AlbumAdapter(Context context, ArrayList<StringTriple> albums) {
            this.albums = albums;
            this.context = context;
        }
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; a new row is inflated and filled on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, parent,false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.albumImage = convertView.findViewById(R.id.album_img);
            viewHolder.nameView = convertView.findViewById(R.id.album_name);
            viewHolder.totalView = convertView.findViewById(R.id.album_total);
            viewHolder.nameView.setText(albums.get(position).getFirst());
            ImageLoader.with(context)
                    .load(albums.get(position).getSecond())
                    .placeholder(R.drawable.placeholder)
                    .into(viewHolder.albumImage);
            viewHolder.totalView.setText(albums.get(position).getThird()+" Videos");
            return convertView;
        }
    }
    @Override
    public void onBackPressed() {
        // Only a secondary player takes a back press itself; otherwise the playing video stops,
        // as on pause, and back goes on.
        if (Releasable.backPress()) {
            return;
        }
        Releasable.release();
        // A hidden album list means the video list is showing, so back returns to the albums; only
        // the album list view leads to the exit dialog.
        if (albumList.getVisibility() == View.GONE) {
            toolbar.setTitle(getString(R.string.app_name));
            albumList.setVisibility(View.VISIBLE);
        } else if (albumList.getVisibility() == View.VISIBLE) {
            exitDialog.show();
        }
    }
    /**
     * Static, so it outlives activity restarts such as the theme change. Starting at 2, the first
     * click makes it 3 and 3 % 3 == 0, so that click tries the interstitial; the next tries are
     * the sixth and ninth clicks.
     */
    public static int clickCount = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themePrefs = new ThemePrefs(this);
        themeIndex = themePrefs.getInt("theme");
        // The theme must be set before setContentView for the inflated views to use it; the stored
        // index selects the entry in both AppTheme.THEMES and AppTheme.BACKGROUNDS.
        setTheme(AppTheme.THEMES[themeIndex]);
        setContentView(R.layout.framo_activity_main);
        this.toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setBackgroundResource(AppTheme.BACKGROUNDS[themeIndex]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.more);
        loadNativeBannerAd();
        createExitDialog();
        loadAppInstallAd();
        // Loaded once here and again after every close, so a shown ad is followed by a request for
        // the next one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial));
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest interstitialAdRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(interstitialAdRequest);
                albumList.setVisibility(View.GONE);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitle(albums.get(selectedAlbum).getFirst());
                loadVideos(albums.get(selectedAlbum).getFirst());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        // Both views are found before checkPermissions, because onGranted may run loadAlbums at
        // once and it sets albumList's adapter.
        videoList = findViewById(R.id.recyclerview);
        videos = new ArrayList<>();
        albumList = findViewById(R.id.listView);
        // On grant the folder list is loaded; on either kind of denial the settings dialog is
        // shown instead.
        checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                Log.d("VideoList","Count:"+videos.size());
                loadAlbums();

            }
            @Override
            public void onDenied() {
                showPermissionDialog();
            }
            @Override
            public void onPermanentlyDenied() {
                showPermissionDialog();
            }
        });
        videoList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Counted before the check, so the modulo sees this click included.
                clickCount++;
                selectedAlbum = position;

                // Every third album click shows the interstitial when it is ready
                if (clickCount % 3 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // Not loaded yet: the album opens right away and no ad is shown for this
                        // click.
                        albumList.setVisibility(View.GONE);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        toolbar.setTitle(albums.get(position).getFirst());
                        loadVideos(albums.get(position).getFirst());
                    }
                } else {
                    albumList.setVisibility(View.GONE);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    toolbar.setTitle(albums.get(position).getFirst());
                    loadVideos(albums.get(position).getFirst());
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Opens this package's store page through the market scheme; with no app to handle it, a toast
     * is shown instead.
     */
    public void openPlayStore(){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button toggles the drawer through AppDataFragment's static drawerLayout;
        // appDataFragment comes from loadAppDrawer in onResume.
        if (id == android.R.id.home) {
            if (AppDataFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                this.appDataFragment.closeDrawer();
            } else {
                this.appDataFragment.openDrawer();
            }
        } else {
            switch (item.getItemId()) {
                case R.id.menu_privacy:
                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                    break;
                case R.id.menu_rate:
                openPlayStore();
                    break;
                case R.id.menu_theme:
                    // Any exception from showing the theme dialog is swallowed, and the item still
                    // counts as handled.
                    try {
                        showThemeDialog();
                        break;
                    } catch (Exception e) {
                        break;
                    }
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        Releasable.release();
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadAppDrawer();
    }
}
