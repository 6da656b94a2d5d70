// Stand-in for the Facebook Audience Network SDK, an ad service, which is not rebuilt here: no ad
// ever fills.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
