// Stand-in for the Facebook Audience Network SDK, an ad service, which is not rebuilt here: no ad
// ever fills.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
