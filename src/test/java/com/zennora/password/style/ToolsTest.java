/*
 * Runs the tool screens under Robolectric. The signal tests set up the connection through
 * Robolectric shadows before SignalDetectActivity is built. The speed and discovery tests wait for
 * background work, either by idling the main looper inside a Device.until condition or by polling
 * until something is posted to it. The wallpaper test reads the engine's redraw schedule straight
 * off the main looper.
 */
package com.zennora.password.style;

import static com.zennora.password.style.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hsalf.smilerating.SmileRating;
import com.zennora.password.style.adapters.ConnectionAdapter;
import com.zennora.password.style.discovery.network.HostBean;
import com.zennora.password.style.discovery.network.HostDiscovery;
import com.zennora.password.style.ui.activities.MainActivity;
import com.zennora.password.style.ui.activities.SignalDetectActivity;
import com.zennora.password.style.ui.activities.SpeedActivity;
import com.zennora.password.style.wallpaper.WallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tools: signal meter, speed test, devices on the network and the live wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Fakes a connected network of the given type, with a Wi-Fi connection named Home, half signal
     * and a 72 Mbps link speed, then builds the activity. Everything is set before setup(),
     * because the tests assert right after it without idling.
     */
    private static SignalDetectActivity signalMeterOn(int networkType) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Home");
        // A static shadow setting: Robolectric's calculateSignalLevel then gives the midpoint of
        // the levels asked for. The test expects face 2 of 0 to 4, with the ok_signal message.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf(Device.wifi()).setConnectionInfo(wifiInfo);
        return Robolectric.buildActivity(SignalDetectActivity.class).setup().get();
    }

    @Test
    public void signalMeterShowsTheWifiLevelAndKeepsIt() {
        SignalDetectActivity activity = signalMeterOn(ConnectivityManager.TYPE_WIFI);
        View screen = activity.getWindow().getDecorView();
        SmileRating smileRating = activity.findViewById(R.id.smile_rating);
        assertEquals(2, smileRating.getSelectedSmile());
        assertEquals(activity.getString(R.string.ok_signal), text(screen, R.id.signal_message));
        // The quotes around the SSID are part of the expected text.
        assertEquals("SSID: \"Home\"", text(screen, R.id.info_in));
        assertEquals("Link speed: 72 Mbps", text(screen, R.id.info_mo));

        // A tap on face 4 must not move the selection off the measured level.
        smileRating.getChildAt(4).performClick();
        assertEquals(2, smileRating.getSelectedSmile());
    }

    @Test
    public void signalMeterOffWifiHidesTheSmiley() {
        SignalDetectActivity activity = signalMeterOn(ConnectivityManager.TYPE_MOBILE);
        assertEquals(View.GONE, activity.findViewById(R.id.smile_rating).getVisibility());
        assertEquals(activity.getString(R.string.no_wif_connection), text(activity.getWindow().getDecorView(), R.id.signal_message));
    }

    /**
     * Polls in two stages: first until the ping text ends in " ms", then, after five more seconds
     * of looper time, until the retry row shows.
     */
    @Test
    public void speedTestPingsThenDownloadsAndUploads() throws Exception {
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each check advances the main looper by one second, so the screen's posted updates run
        // while Device.until waits.
        Device.until(() -> {
            looper.idleFor(Duration.ofSeconds(1));
            return text(activity.getWindow().getDecorView(), R.id.ping_text).endsWith(" ms");
        });
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speed_test_linear).getVisibility());

        Device.until(() -> activity.findViewById(R.id.linear_retry_button).getVisibility() == View.VISIBLE);
        assertTrue(text(activity.getWindow().getDecorView(), R.id.download).endsWith(" mbps"));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.upload).endsWith(" mbps"));

        // A host under .invalid never resolves, so ping gives an empty string rather than a time.
        assertEquals("", activity.ping("no-such-host.invalid"));
        // Both values fit bytes times 8 over 2^20: 1310720 × 8 / 1048576 = 10, and 1310720000 × 8
        // / 1048576 = 10000.
        assertEquals(10.0f, activity.getMbps(new BigDecimal(1310720)), 0);
        assertEquals(10000.0f, activity.getMbps(new BigDecimal(1310720000)), 0);
    }

    /**
     * First checks ConnectionAdapter on its own, with one card reused for two hosts, then checks
     * the Discover tab of MainActivity.
     */
    @Test
    public void discoverTabListsTheHostsWithTheirVendors() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Only google gets a hardware address; xerox keeps the HostBean default.
        HostBean google = new HostBean(), xerox = new HostBean();
        google.hardwareAddress = "3c:5a:b4:01:02:03";
        ConnectionAdapter adapter = new ConnectionAdapter(new ArrayList<>(Arrays.asList(google, xerox)), plain);
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(plain), 0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        adapter.onBindViewHolder(card, 0);
        // Waits while the main looper stays idle, that is, until the first bind's background work
        // posts back, for at most 1000 × 10 ms = 10 s.
        for (int i = 0; looper.isIdle() && i < 1000; i++) {
            Thread.sleep(10);
        }
        // Rebinds the same card to position 1 before idling. The reply started for position 0 must
        // not land on the card, and once both beans have a company name, the card shows the second
        // host's.
        adapter.onBindViewHolder(card, 1);
        looper.idle();
        assertNotEquals("Google, Inc.", text(card.itemView, R.id.brand_text));
        Device.until(() -> google.getCompanyName() != null && xerox.getCompanyName() != null);
        assertEquals("XEROX CORPORATION", text(card.itemView, R.id.brand_text));

        Device.setUp();
        MainActivity activity = MainActivityTest.launchMainActivity();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_discover);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        Device.until(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View router = list.getLayoutManager().findViewByPosition(0);
        assertEquals("localhost (127.0.0.1)", text(router, R.id.ip_text));
        assertEquals(R.drawable.router, shadowOf(((ImageView) router.findViewById(R.id.device_image)).getDrawable()).getCreatedFromResId());
        View host = list.getLayoutManager().findViewByPosition(1);
        assertEquals("127.0.0.2", text(host, R.id.ip_text));
        assertEquals(R.drawable.computer, shadowOf(((ImageView) host.findViewById(R.id.device_image)).getDrawable()).getCreatedFromResId());
        Device.until(() -> text(router, R.id.brand_text).equals("XEROX CORPORATION"));

        // A DhcpInfo with every field left at 0 must give no hosts.
        assertTrue(HostDiscovery.discover(new DhcpInfo()).isEmpty());
    }

    /**
     * The manifest must list WallService for the wallpaper service action. While the engine is
     * visible, after a second of looper time, the next frame is due 500 ms ahead. Once the engine
     * is hidden, nothing is scheduled, which Robolectric reports as Duration.ZERO.
     */
    @Test
    public void liveWallpaperRedrawsWhileVisible() {
        assertEquals(WallService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)
                .get(0).serviceInfo.name);
        WallpaperService.Engine engine = Robolectric.setupService(WallService.class).onCreateEngine();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        engine.onVisibilityChanged(true);
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals(500, looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());

        engine.onVisibilityChanged(false);
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
