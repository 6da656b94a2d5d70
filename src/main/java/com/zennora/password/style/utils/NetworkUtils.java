/*
 * Static helpers used by the screens. They find the device's own address, blink a view with a
 * fade, and open a store page with a web fallback.
 */
package com.zennora.password.style.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /**
     * The device's first address that is not a loopback one, IPv4 or IPv6 as asked; "" when it has
     * none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // With useIPv4 false, any address that is not IPv4 counts, so the first
                    // non-loopback IPv6 address found is returned.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fades the view out and in again, over and over.
     */
    public static void setUpFadeAnimation(View view) {
        Animation fade = new AlphaAnimation(1, 0);
        fade.setDuration(800);
        // REVERSE plays each second pass from 0 back to 1, so one full blink takes 1600 ms.
        fade.setRepeatMode(Animation.REVERSE);
        fade.setRepeatCount(Animation.INFINITE);
        view.startAnimation(fade);
    }

    /**
     * Opens a market: link to the store, or the same page on the web when no app store handles it.
     */
    public static void openStorePage(Activity activity, String marketUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(marketUrl.replace("market://", "https://play.google.com/store/apps/"))));
        }
    }
}
