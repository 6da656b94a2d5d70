// Stand-in for the Facebook Audience Network SDK, an ad service, which is not rebuilt here: no ad
// ever fills.
package com.facebook.ads;

public abstract class AbstractAdListener implements InterstitialAdListener {
    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdClicked(Ad ad) {
    }
}
