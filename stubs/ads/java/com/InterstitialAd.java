// Stand-in (stubs/) for the ad SDK's interstitial: a load answers at once, reaching no network;
// show() covers the screen with a plain ad whose Close button closes it.
package com;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An interstitial shows once; it is loaded again for the next time. */
    public void show() {
        loaded = false;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(StandInAds.AD_COLOR);
        TextView headline = new TextView(context);
        headline.setText(StandInAds.HEADLINE);
        headline.setTextColor(Color.WHITE);
        layout.addView(headline);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.show();
    }
}
