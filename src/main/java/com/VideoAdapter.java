/*
 * Feeds a RecyclerView with one video player row per VideoItem and shows a shared details dialog
 * when a row is tapped. The constructor builds that single dialog once and starts loading a native
 * content ad into its placeholder. Each showInfo call refills the same dialog, and its OK button
 * starts another ad load before dismissing it. Binding sets up the player with the item's path, a
 * shortened title and the whole list, then loads a thumbnail from the file path. formatDuration
 * and formatSize turn the millisecond and byte strings kept on VideoItem into readable text.
 */
package com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneza.dpplayer.Module.Framo_VideoPlayerStandard;
import com.solneza.dpplayer.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    private List<VideoItem> videos;
    /**
     * Every bind overwrites these fields, so they hold the most recently bound row's values rather
     * than those of any particular row.
     */
    String filePath,title;
    private Context context;
    /**
     * Looked up again from the shared dialog on every showInfo call.
     */
    TextView artistView,durationView,locationView,titleView,sizeView;
    /**
     * One dialog is reused for every row; because it is not cancelable, it closes only through its
     * OK or Share buttons.
     */
    Dialog infoDialog;
    FrameLayout adContainer;
    public VideoAdapter(List<VideoItem> videos, Context context) {
        this.videos = videos;
        this.context =context;
        infoDialog = new Dialog(context, R.style.Theme_Dialog);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setCancelable(false);
        infoDialog.setContentView(R.layout.info_page);
        adContainer = infoDialog.findViewById(R.id.fl_adplaceholder);
        // The ad starts loading at construction, so it may already be in place before the dialog
        // is first shown.
        loadAds();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        Framo_VideoPlayerStandard videoPlayer;
        ImageView thumbnail;
        public VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.videoplayer);
            thumbnail = itemView.findViewById(R.id.imgInfo);
            // Hides the player's own native ad area in every list row.
            videoPlayer.findViewById(R.id.llNativeMedium).setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return videos.size();
    }
    /**
     * Turns milliseconds into text, adding an hours part only when the duration reaches one hour,
     * and zero-padding minutes and seconds to two digits. For example, 3725000 gives 1 hour with
     * 125000 left, so 2 minutes and 5 seconds, printed as "1:02:05", while 65000 gives "01:05".
     * Leftover milliseconds are dropped.
     */
    public static String formatDuration(long duration) {
        String durationText = "";
        int hours = (int) (duration / (1000 * 60 * 60));
        int hourRemainder = (int) (duration % (1000 *  60 * 60));
        int minutes = hourRemainder / (1000 * 60);
        // Leaves the milliseconds past the last whole minute; with 125000 that is 5000, which is 5
        // seconds.
        int minuteRemainder = ((hourRemainder % (1000 * 60 * 60)) % (1000 * 60) );
        int seconds = minuteRemainder / 1000;
        if(hours > 0){
            durationText = "" + hours + ":";
        }
        durationText = durationText + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
        return durationText;
    }
    /**
     * Requests one native content ad. On success it inflates the ad layout through the context
     * cast to Activity, so the context must be an Activity, then fills the layout and puts it in
     * the dialog's placeholder in place of any earlier ad. Failures are ignored, which leaves
     * whatever ad was shown before.
     */
    private void loadAds() {
        // Load native ad
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.ad_native_id));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                NativeContentAdView adView = (NativeContentAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateAd(ad, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        // Video in the ad starts with sound on.
        VideoOptions options = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(options).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Fills the shared dialog with the item at position and shows it. Prefixing with "" turns a
     * null field into the text "null". Duration and size are parsed with Long.parseLong, so a null
     * or non-numeric value throws NumberFormatException before the dialog is shown.
     */
    private void showInfo(final int position) {
        final Button btnOk = infoDialog.findViewById(R.id.btnOK);
        final Button btnShare = infoDialog.findViewById(R.id.btnShare);

        artistView = infoDialog.findViewById(R.id.txtArtist);
        durationView = infoDialog.findViewById(R.id.txtDuration);
        locationView = infoDialog.findViewById(R.id.txtLocation);
        titleView = infoDialog.findViewById(R.id.txtTitle);
        sizeView = infoDialog.findViewById(R.id.txtSize);

        artistView.setText("" + videos.get(position).getArtist());
        durationView.setText("" + formatDuration(Long.parseLong(videos.get(position).getDuration())));
        locationView.setText("" + videos.get(position).getFilePath());
        titleView.setText("" + videos.get(position).getDisplayName());
        sizeView.setText("" + formatSize(Long.parseLong(videos.get(position).getSize())));

        // Dismisses the dialog first, then shares the file as a content URI from the FileProvider
        // whose authority is the package name plus ".provider". The read-permission flag lets the
        // receiving app open that URI; a path outside the provider's configured folders makes
        // getUriForFile throw.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();

                // Share Intent
                Intent iShare = new Intent(Intent.ACTION_SEND);

                // Get Data for Sharing
                iShare.setType("video/*");
                Uri yourUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                        new File(videos.get(position).getFilePath()));
                iShare.putExtra(Intent.EXTRA_STREAM, yourUri);

                iShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Start Chooser
                context.startActivity(Intent.createChooser(iShare, context.getString(R.string.app_name)));

            }
        });

        // OK Button Listener
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh ad load on each OK, so a later opening of the dialog can show a
                // new ad.
                loadAds();
                infoDialog.dismiss();
            }
        });

        // Open Info Dialog
        infoDialog.show();
    }

    /**
     * Registers the layout's views on the ad view, then fills the four text views. Only the first
     * image is used, and if the ad has no images the image view keeps its previous content.
     * setNativeAd is called last, after every view is registered.
     */
    private void populateAd(NativeContentAd ad, NativeContentAdView adView) {
        // Set the views
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        // Set the data
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        ad.getLogo();
        adView.setNativeAd(ad);

    }
    /**
     * Picks the largest 1024-based unit not above the size, using the truncated base-1024
     * logarithm, then prints at most two decimals. For example, 1536 gives a ratio of about 1.06,
     * so group 1 and 1536/1024 = 1.5, printed as "1.5 KB"; 1023 gives group 0, printed as "1023
     * B". Zero or a negative size returns "0" with no unit, which keeps log10 away from
     * non-positive input. The unit table ends at TB, so sizes must stay below 1024^5 bytes.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("###0.##").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }



    public VideoViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_videoview, parent, false));
    }
    protected VideoItem getItem(int position) {
        return videos.get(position);
    }
    /**
     * A null title becomes "video" plus the current time, so it changes on every bind. A title
     * over 15 characters is cut to 15 plus "...", so a 20-character title shows 18 characters. The
     * click listener captures the position from this bind.
     */
    public void bindViewHolder(final VideoViewHolder holder, final int position) {
        final VideoItem item = getItem(position);
        filePath=item.getFilePath();
        title=item.getTitle();
        if(title==null){
            title="video"+System.currentTimeMillis();
        }
        if(title.length()>15){
            title=title.substring(0,15)+"...";
        }

        // Gives the player this row's path and shortened title along with the whole video list.
        holder.videoPlayer.setUp(filePath,1,title,videos);
        // The thumbnail is loaded from the video file itself, with an error drawable shown as the
        // placeholder.
        ImageLoader.with(context).load(item.getFilePath()).placeholder(R.drawable.jc_error_normal).into(holder.videoPlayer.thumbImageView);
        holder.itemView.bringToFront();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("CLICK==");
                showInfo(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a VideoViewHolder.
        bindViewHolder((VideoViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

}
