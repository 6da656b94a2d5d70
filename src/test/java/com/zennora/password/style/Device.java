/*
 * Test support shared by AppStart and MainActivityTest. setUp fills the shadow WifiManager with
 * scan results and DHCP data and must run before an activity launches. until drives the main
 * looper while background work runs in real time. text and click reach views by id or by shown
 * text. withoutAStore changes what the package manager can resolve.
 */
package com.zennora.password.style;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The simulated device of the tests and the start: Wi-Fi networks in range and a Wi-Fi connection
 * on 127.0.0.x, and ways to wait for the app and to reach its views.
 */
public class Device {

    public static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Builds a ScanResult by setting its public fields directly; only these five are set.
     */
    public static ScanResult network(String ssid, String bssid, String capabilities, int level, int mhz) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = mhz;
        return result;
    }

    /** Three networks in range, and DHCP on 127.0.0.1 with itself as the gateway. */
    public static void setUp() {
        // Covers WPA2, WPA and open security and both bands: channels 6, 36 and 14, with signal
        // levels from strong to weak.
        shadowOf(wifi()).setScanResults(Arrays.asList(
                network("Home", "3c:5a:b4:01:02:03", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                network("Office", "00:1a:11:0a:0b:0c", "[WPA-PSK-TKIP][ESS]", -70, 5180),
                network("Cafe", "00:00:00:01:02:03", "[ESS]", -90, 2484)));
        DhcpInfo dhcpInfo = new DhcpInfo();
        // The first octet sits in the low byte, as HostDiscovery reads it. The gateway equals this
        // address, so host 1 is both the device and the gateway.
        dhcpInfo.ipAddress = 0x0100007f;
        dhcpInfo.gateway = 0x0100007f;
        // The low three bytes are set, giving a /24 mask in the same byte order.
        dhcpInfo.netmask = 0x00ffffff;
        shadowOf(wifi()).setDhcpInfo(dhcpInfo);
    }

    public static final Uri STORE_WEB_PAGE = Uri.parse("https://play.google.com/store/apps/details?id=com.zennora.password.style");

    /** A browser and no app store: starting an activity that nothing handles throws. */
    public static void withoutAStore(Activity activity) {
        // A made-up component that is registered only to answer https VIEW intents.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, which sends openStorePage to its web fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    /** Runs the main thread's work until the condition holds, for 60 s at the most. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 1200 rounds of 50 ms make the 60 s limit.
        for (int i = 0; i < 1200; i++) {
            // idle runs the tasks already posted to the main looper. The sleep then gives
            // background threads, such as the IP lookup, real time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    public static String text(View root, int id) {
        // Throws ClassCastException when the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows the string, as a person would. */
    public static void click(Activity activity, int stringRes) {
        // Compares against the resource's string in the current locale and clicks the first view
        // in tree order that shows it.
        withText(activity.getWindow().getDecorView(), activity.getString(stringRes)).performClick();
    }

    private static View withText(View view, String text) {
        // Pre-order search: a parent with the text wins over its children, and the first matching
        // child subtree ends the search. Returns null when nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
