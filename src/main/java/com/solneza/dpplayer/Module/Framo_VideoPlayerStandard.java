package com.solneza.dpplayer.Module;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.Releasable;
import com.SharedInstances;
import com.solneza.dpplayer.R;

/**
 * An inline player: idle, it shows the thumbnail (thumbImageView), the title and a start button;
 * started, it plays its video in place, as the one primary player.
 */
public class Framo_VideoPlayerStandard extends Releasable {
    public ImageView thumbImageView;
    private final VideoView videoView;
    private final TextView titleView;
    private final View startButton;
    private String url;

    public Framo_VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.framo_layout_standard, this);
        videoView = findViewById(R.id.surface_container);
        thumbImageView = findViewById(R.id.thumb);
        titleView = findViewById(R.id.title);
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other player stops first, so only one plays at a time.
                SharedInstances.releaseAll();
                SharedInstances.setPrimary(Framo_VideoPlayerStandard.this);
                thumbImageView.setVisibility(GONE);
                startButton.setVisibility(GONE);
                videoView.setVideoPath(url);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
            }
        });
    }

    /**
     * Sets the player up, idle, for url. screen is the screen type (1, a list row); objects[0],
     * where given, is the title shown.
     */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        titleView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
        stopPlayback();
    }

    @Override
    protected void stopPlayback() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }
}
