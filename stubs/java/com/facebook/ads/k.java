// Stand-in for the Facebook Audience Network SDK, which is not served here: no ad ever fills.
// The SDK's obfuscated banner view, as SpeedActivity names it.
package com.facebook.ads;

public class k {
    public void destroy() {
    }
}
