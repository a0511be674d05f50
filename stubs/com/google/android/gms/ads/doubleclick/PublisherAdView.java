// Stand-in for the ad SDK's publisher banner view: the ad service is not rebuilt here. The app only
// declares a field of this type.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

public class PublisherAdView extends View {

    public PublisherAdView(Context context) {
        super(context);
    }
}
