/*
 * Builds a Facebook native or native-banner ad and loads it. When the load succeeds, the ad is
 * rendered into a view added to a container of the given activity. Both ad kinds go through one
 * load path via their common NativeAdBase type. The listener is the only place the load result is
 * used.
 */
package com.zennora.password.style.models;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;

/**
 * Loads one Facebook native ad into the container with the given id. A failed load leaves the
 * container empty.
 */
public class NativeAdLoader {

    private final Activity activity;
    private final int containerId;

    public NativeAdLoader(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void loadNativeBannerAd() {
        load(new NativeBannerAd(activity, "YOUR_NATIVE_BANNER_PLACEMENT_ID"));
    }

    public void loadNativeAd() {
        load(new NativeAd(activity, "YOUR_NATIVE_PLACEMENT_ID"));
    }

    /**
     * The listener is set before loadAd so the load's callbacks have somewhere to go.
     */
    private void load(final NativeAdBase nativeAd) {
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                ((ViewGroup) activity.findViewById(containerId)).addView(NativeAdView.render(activity, nativeAd));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
