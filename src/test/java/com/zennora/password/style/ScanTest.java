/*
 * Runs the Scan tab's screens under Robolectric and checks what they show and which activity each
 * tap starts. The h1000dp qualifier gives a tall screen, and findViewByPosition finds only rows
 * that are laid out, so positions 0 to 3 of the list can be reached. The two list tests go through
 * launchWifiList. The password and review tests build their activity straight from an intent,
 * without MainActivity. The password test also reads the static MainActivity.facebookInterstitial,
 * which PasswordActivity is expected to replace when the screen is left.
 */
package com.zennora.password.style;

import static com.zennora.password.style.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennora.password.style.models.WifiModel;
import com.zennora.password.style.ui.activities.MainActivity;
import com.zennora.password.style.ui.activities.PasswordActivity;
import com.zennora.password.style.ui.activities.ReviewActivity;
import com.zennora.password.style.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The Scan tab: the Wi-Fi list, its rate row, the password screen and the review form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ScanTest {

    /**
     * Every character of a generated password must be in this set; the check after Generate fails
     * on the first character that is not.
     */
    private static final String DICTIONARY = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM;,.-_\u00b4{}+*][^!\u00b7$%/()=?\u00bf'\u00a1><|@#{";

    /**
     * Takes a one-element array as an out parameter, so the caller gets the activity as well as
     * the list. Device.setUp runs before the launch. The cast holds only while the fragment's root
     * view is itself the RecyclerView.
     */
    private RecyclerView launchWifiList(MainActivity[] host) {
        Device.setUp();
        host[0] = MainActivityTest.launchMainActivity();
        // Lets work queued on the main looper during launch run before the fragment's view is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (RecyclerView) host[0].getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    @Test
    public void wifiListShowsTheNetworksAndOpensThePasswordScreen() {
        MainActivity[] host = new MainActivity[1];
        RecyclerView list = launchWifiList(host);
        // Four items, but only three are networks: position 3 is the rate row that the next test
        // taps.
        assertEquals(4, list.getAdapter().getItemCount());
        // Per row: name, channel, level and security text, in list order.
        String[][] rows = {{"Home", "Channel: 6", "-50 dbms", "WPA2"}, {"Office", "Channel: 36", "-70 dbms", "WPA"},
                {"Cafe", "Channel: 14", "-90 dbms", "Open"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(rows[i][0], text(row, R.id.ssid_name));
            assertEquals(rows[i][1], text(row, R.id.channel_text));
            assertEquals(rows[i][2], text(row, R.id.signal_dbm_text));
            assertEquals(rows[i][3], text(row, R.id.text_security));
        }

        // Tapping the first row starts PasswordActivity and passes the network as the Serializable
        // extra "wifiModel"; its MAC shows which network was passed.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3c:5a:b4:01:02:03", ((WifiModel) next.getSerializableExtra("wifiModel")).getMacAddress());
    }

    /**
     * Three stars open the in-app review and leave the app unrated. Four stars open the market
     * page and mark the app rated. After Device.withoutAStore, five stars must open
     * Device.STORE_WEB_PAGE instead.
     */
    @Test
    public void rateRowOpensTheReviewOrTheStoreUntilRated() {
        MainActivity[] host = new MainActivity[1];
        RecyclerView list = launchWifiList(host);
        View rateRow = list.getLayoutManager().findViewByPosition(3);
        rateRow.findViewById(R.id.star_three).performClick();
        assertEquals(ReviewActivity.class.getName(), shadowOf(host[0]).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceHelper.checkIfUserRateApp(host[0]));

        rateRow.findViewById(R.id.star_four).performClick();
        assertEquals("market://details?id=com.zennora.password.style", shadowOf(host[0]).getNextStartedActivity().getDataString());
        assertTrue(PreferenceHelper.checkIfUserRateApp(host[0]));
        Device.withoutAStore(host[0]);
        rateRow.findViewById(R.id.star_five).performClick();
        assertEquals(Device.STORE_WEB_PAGE, shadowOf(host[0]).getNextStartedActivity().getData());

        // A fresh scan result rebuilds the list: the test expects 3 items now, where there were 4
        // before the four-star rating. idle() lets the broadcast reach its receiver on the main
        // looper before the count is read.
        host[0].sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * Builds PasswordActivity from an intent carrying a WPA2 network, then follows the length
     * picker, Generate, Copy and leaving the screen.
     */
    @Test
    public void passwordFollowsTheSecurityTypeAndIsCopied() {
        WifiModel model = new WifiModel("Home", "3c:5a:b4:01:02:03", -50, 2437, 6, "[WPA2-PSK-CCMP]", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class).putExtra("wifiModel", model);
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        TextView password = activity.findViewById(R.id.password_text);
        assertEquals("Home", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Channel: 6", text(password.getRootView(), R.id.channel_text));
        // The password starts at 10 characters for this network.
        assertEquals(10, password.length());

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(4);
        // Spinner posts its selection callback, so the looper must run before the length is read;
        // position 4 gives 25 characters.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, password.length());
        String before = password.getText().toString();
        Device.click(activity, R.string.generate);
        assertEquals(25, password.length());
        // Regenerating keeps the chosen length of 25 but must change the text.
        assertFalse(before.equals(password.getText().toString()));
        for (char c : password.getText().toString().toCharArray()) {
            assertTrue(DICTIONARY.indexOf(c) >= 0);
        }

        // Copy must put the shown password on the clipboard, show the password_copy toast and open
        // the system Wi-Fi settings.
        Device.click(activity, R.string.copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(password.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.password_copy), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Leaving by the Up button must replace the static MainActivity.facebookInterstitial with
        // a new object and finish the activity.
        Object interstitial = MainActivity.facebookInterstitial;
        activity.onSupportNavigateUp();
        assertNotSame(interstitial, MainActivity.facebookInterstitial);
        assertTrue(activity.isFinishing());
    }

    /**
     * With no "wifiModel" extra, the MAC field shows not_found, and a 10-character password is
     * still made.
     */
    @Test
    public void passwordScreenWithoutANetworkShowsNotFound() {
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(activity.getString(R.string.not_found), text(activity.getWindow().getDecorView(), R.id.mac_text));
        assertEquals(10, ((TextView) activity.findViewById(R.id.password_text)).length());
    }

    /**
     * Submit checks the email first and the message second, flagging one empty field at a time.
     * Only with both filled does it thank the user with a toast and finish.
     */
    @Test
    public void reviewFormAsksForEachFieldThenThanks() {
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.email_text);
        EditText message = activity.findViewById(R.id.message_text);
        Device.click(activity, R.string.submit);
        assertEquals(activity.getString(R.string.field_required), email.getError());
        assertNull(message.getError());

        email.setText("someone@example.com");
        Device.click(activity, R.string.submit);
        assertEquals(activity.getString(R.string.field_required), message.getError());
        assertFalse(activity.isFinishing());

        message.setText("Works well");
        Device.click(activity, R.string.submit);
        assertEquals(activity.getString(R.string.review_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
