// Stand-in for the Facebook Audience Network SDK, an ad service, which is not rebuilt here: no ad
// ever fills.
// An ad that never loads is never rendered: render gives an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /**
     * Empty view here; the SDK renders the ad.
     */
    public static View render(Context context, NativeAdBase nativeAd) {
        return new View(context);
    }
}
