/*
 * Robolectric tests of MainActivity and the screens it opens: the launch state, the IP information
 * screen, tab switching with the settings entries, and the rate dialog on back. Each test starts
 * from a newly launched MainActivity after resetting static state that persists between tests.
 * Most steps drain the main looper before asserting, because fragment commits and dialogs are
 * posted rather than run at once. IP data comes from the app's own request on the simulated
 * device, so the first test waits for it.
 */
package com.zennora.password.style;

import static com.zennora.password.style.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennora.password.style.models.IpInfoModel;
import com.zennora.password.style.parser.IpJsonParser;
import com.zennora.password.style.ui.activities.IpActivity;
import com.zennora.password.style.ui.activities.MainActivity;
import com.zennora.password.style.ui.activities.SignalDetectActivity;
import com.zennora.password.style.ui.activities.SpeedActivity;
import com.zennora.password.style.ui.dialog.RateDialog;
import com.zennora.password.style.ui.fragments.DiscoverFragment;
import com.zennora.password.style.ui.fragments.ScanFragment;
import com.zennora.password.style.ui.fragments.SettingsFragment;
import com.zennora.password.style.utils.NetworkUtils;
import com.zennora.password.style.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // Empty scan results leave the scan list with no network rows.
        shadowOf(Device.wifi()).setScanResults(new ArrayList<>());
        // Static fields outlive a single test, so the lookup result and the interstitial are
        // cleared before each launch.
        PreferenceHelper.ipInfoModel = null;
        MainActivity.adMobInterstitial = null;
        activity = launchMainActivity();
    }

    static MainActivity launchMainActivity() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest's launcher is still MainActivity, since AppStart launches
        // through the same intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup creates, starts and resumes the activity and makes it visible.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void launchShowsScanTabLooksUpIpInformationAndFallsBackOnAds() throws Exception {
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Scan is the tab shown on start.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ScanFragment);
        assertFalse(MainActivity.interstitialLoaded);
        // Right after launch, the interstitial object exists but has not loaded.
        assertNotNull(MainActivity.adMobInterstitial);

        // Waits in real time for the lookup answer, then builds IpActivity so it reads the stored
        // model.
        Device.until(() -> PreferenceHelper.ipInfoModel != null);
        IpActivity ipActivity = Robolectric.buildActivity(IpActivity.class).setup().get();
        ViewGroup screen = (ViewGroup) ipActivity.findViewById(R.id.toolbar).getParent();
        assertEquals("127.0.0.1", text(screen, R.id.external_ip_text));
        // The local address is computed the same way on the machine running the test, so the test
        // does not hard-code it.
        assertEquals(NetworkUtils.getIPAddress(true), text(screen, R.id.local_ip_text));
        assertEquals("localhost", text(screen, R.id.host_name));
        assertEquals("Loopback, This Machine", text(screen, R.id.location));
        assertEquals("Loopback Network", text(screen, R.id.isp));
        assertEquals("ZZ", text(screen, R.id.country_text));
        // No ad loaded, so NativeAdLoader added nothing to the container.
        assertEquals(0, ((ViewGroup) ipActivity.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void ipInformationNotFoundWithoutAnAnswer() {
        // Without a lookup result, every field falls back to the not_found string.
        PreferenceHelper.ipInfoModel = null;
        IpActivity ipActivity = Robolectric.buildActivity(IpActivity.class).setup().get();
        for (int id : new int[]{R.id.external_ip_text, R.id.local_ip_text, R.id.country_text, R.id.location, R.id.host_name, R.id.isp}) {
            assertEquals(ipActivity.getString(R.string.not_found), text(ipActivity.getWindow().getDecorView(), id));
        }

        // A partial answer: present keys are copied, and the missing location reads "", not null.
        IpInfoModel model = IpJsonParser.parseJsonIpModel("{\"YourFuckingIPAddress\":\"127.0.0.1\",\"YourFuckingISP\":\"Loopback\"}");
        assertEquals("127.0.0.1", model.getExternallIP());
        assertEquals("Loopback", model.getIsp());
        assertEquals("", model.getLocation());
    }

    @Test
    public void tabsReplaceTheContainerAndSettingsOpenTheTools() {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Settings is visited twice, so returning to it after another tab is checked as well.
        int[] items = {R.id.navigation_discover, R.id.navigation_settings, R.id.navigation_scan, R.id.navigation_settings};
        Class<?>[] fragments = {DiscoverFragment.class, SettingsFragment.class, ScanFragment.class, SettingsFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Fragment transactions commit on the main looper, so it is drained before each check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        }

        // The settings fragment's root view is the ListView itself.
        ListView entries = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        Class<?>[] tools = {IpActivity.class, SpeedActivity.class, SignalDetectActivity.class};
        for (int i = 0; i < tools.length; i++) {
            // Each getNextStartedActivity call removes the intent it returns, so each loop step
            // sees the intent of its own click.
            entries.performItemClick(null, i, i);
            assertEquals(tools[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backShowsRateDialogUntilRated() {
        // Not yet rated, so back shows the rate dialog instead of closing; cancel then finishes
        // the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());

        // A new activity, with the preference still unset, shows the dialog again and stays open
        // until a button is chosen.
        MainActivity next = launchMainActivity();
        next.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(next.isFinishing());
        // OK opens the store page and stores the rated flag.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("market://details?id=com.zennora.password.style", shadowOf(next).getNextStartedActivity().getDataString());
        assertTrue(PreferenceHelper.checkIfUserRateApp(next));

        // Now nothing resolves the market: intent, so the same OK falls back to the web page.
        Device.withoutAStore(next);
        new RateDialog().show(next.getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(Device.STORE_WEB_PAGE, shadowOf(next).getNextStartedActivity().getData());

        // Once the app is rated, back finishes at once with no dialog.
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }
}
