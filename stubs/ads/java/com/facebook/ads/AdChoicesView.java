// Stand-in (stubs/) for the second ad SDK's AdChoices label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
