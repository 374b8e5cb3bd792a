/*
 * Full-screen web page viewer that loads a fixed home address in a JavaScript-enabled WebView
 * under a themed toolbar. Web links stay in the WebView, other link schemes are handed to the
 * system, and an ad banner is added or hidden depending on a setting. Both back and the home
 * button close the activity.
 */
package com.solneza.dpplayer.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.AdRequest;
import com.AdSize;
import com.AdBannerView;
import com.AppTheme;
import com.BaseActivity;
import com.ThemePrefs;
import com.solneza.dpplayer.R;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private Toolbar toolbar;
    private ThemePrefs themePrefs;

    @Override
    public void onBackPressed() {
        // Finishes immediately instead of stepping back through the WebView's page history.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themePrefs = new ThemePrefs(this);
        int pref = themePrefs.getInt("theme");
        // The theme index is applied before setContentView, because a theme set after views are
        // inflated does not restyle them.
        setTheme(AppTheme.THEMES[pref]);
        setContentView(R.layout.activity_web);
        toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setBackgroundResource(AppTheme.BACKGROUNDS[pref]);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        webView = findViewById(R.id.wvPrivacyPolicy);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself; other schemes
                // such as mailto are sent to an external app.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link.
                }
                // Returns true even when no app handles the link, so the WebView never tries to
                // load a non-web scheme itself.
                return true;
            }

        });
        webView.loadUrl(AppTheme.HOME_URL);

        // With ads disabled, the banner container is hidden so it takes no space in the layout.
        if (AppTheme.adsEnabled(this)) {
            AdBannerView bannerView = new AdBannerView(this);
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId(getResources().getString(R.string.admob_banner));
            LinearLayout layout = findViewById(R.id.gBanner);
            layout.addView(bannerView);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
        } else {
            LinearLayout layout = findViewById(R.id.gBanner);
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // Every menu item is reported as handled, so no other item reaches default
                // processing.
                return true;
        }

    }
}
