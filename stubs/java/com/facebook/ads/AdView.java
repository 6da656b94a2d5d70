// Stand-in for the Facebook Audience Network SDK, an ad service, which is not rebuilt here: no ad
// ever fills.
// The SDK's banner view.
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
