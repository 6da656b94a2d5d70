/*
 * Holds process-wide static state, which is lost when the process ends. Also provides two thin
 * wrappers over the default SharedPreferences.
 */
package com.zennora.password.style.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zennora.password.style.models.IpInfoModel;

/**
 * State shared across screens: the IP lookup's result, the interstitial count, the security names
 * and the stored preferences.
 */
public class PreferenceHelper {

    public static IpInfoModel ipInfoModel;

    /**
     * Held only in memory, so the count starts again at 0 in each new process.
     */
    public static int adShownCount = 0;
    public static int adLimit = 3;

    // WifiAdapter tries them in this order, so "WPA2" is matched before "WPA".
    public static String primarySecurityType = "WPA2";
    public static String secondarySecurityType = "WPA";
    public static String tertiarySecurityType = "WEP";
    public static String openSecurityType = "Open";

    public static void saveInShared(String key, String value, Context context) {
        // apply writes to disk in the background, while the new value is readable at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean checkIfUserRateApp(Context context) {
        // Only the exact string "1" counts as rated; a missing key reads as "" and gives false.
        return "1".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("rateAppKey", ""));
    }
}
