// Stand-in (stubs/) for the ad SDK's banner view: a load shows a plain banner, reaching no network.
package com;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBannerView extends TextView {
    private AdSize adSize = AdSize.BANNER;

    public AdBannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * This stub drops the unit id; the SDK's banner keeps it and needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
                setBackgroundColor(StandInAds.AD_COLOR);
                setTextColor(Color.WHITE);
                setText(StandInAds.HEADLINE);
            }
        });
    }
}
