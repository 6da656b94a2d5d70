/*
 * Shows the current Wi-Fi connection's SSID, IP and link speed and rates its strength on a
 * five-face SmileRating with a matching message. onCreate checks the active network, converts the
 * RSSI to a level from 0 to 4 and selects that face. It then pins the rating there by resetting
 * any face the user picks back to the measured one. When the connection is not Wi-Fi, the rating
 * is hidden and a no-Wi-Fi message is shown; with no connection at all nothing is filled in.
 */
package com.zennora.password.style.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;
import com.zennora.password.style.R;
import com.zennora.password.style.utils.NetworkUtils;

public class SignalDetectActivity extends AppCompatActivity {


    // Toolbar
    private Toolbar toolbar;

    //SmileRating
    private SmileRating smileRating;
    private NetworkInfo activeNetwork;
    private ConnectivityManager connectivityManager;
    private TextView ipText, ssidText, modeText, signalMessageText;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_detect);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        smileRating = (SmileRating) findViewById(R.id.smile_rating);
        ssidText = (TextView) findViewById(R.id.info_in);
        ipText = (TextView) findViewById(R.id.info_ip);
        modeText = (TextView) findViewById(R.id.info_mo);
        signalMessageText = (TextView) findViewById(R.id.signal_message);

        // Toolbar config
        toolbar.setTitle(R.string.signal_title);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back_white_icon));

        //WIFI CHECK
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, skips the whole block. The texts then
        // stay empty and the rating keeps its initial face.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                wifiInfo.getSSID();
                wifiInfo.getIpAddress();
                wifiInfo.getLinkSpeed();

                // The IP comes from NetworkUtils rather than from WifiInfo's integer address.
                ipText.setText(getString(R.string.ip) + ": " + NetworkUtils.getIPAddress(true));
                ssidText.setText(getString(R.string.ssid) + ": " + wifiInfo.getSSID());
                modeText.setText(getString(R.string.mode) + ": " + wifiInfo.getLinkSpeed() + " " + WifiInfo.LINK_SPEED_UNITS);

                // Splits the RSSI into 5 levels, so signalLevel runs from 0 to 4 and lines up with
                // the five faces and the five cases below. For example, level 2 selects the middle
                // face and the ok_signal message.
                int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);

                smileRating.setSelectedSmile(signalLevel);

                // The switch reads the face back from the widget, so the message follows whatever
                // setSelectedSmile stored.
                switch (smileRating.getSelectedSmile()) {

                    case 0:

                        signalMessageText.setText(getString(R.string.terrible_signal));
                        break;

                    case 1:

                        signalMessageText.setText(getString(R.string.poor_signal));
                        break;

                    case 2:

                        signalMessageText.setText(getString(R.string.ok_signal));
                        break;

                    case 3:

                        signalMessageText.setText(getString(R.string.good_signal_strength));
                        break;

                    case 4:
                        signalMessageText.setText(getString(R.string.excelent_signal_strength));
                        break;
                }

                Log.e("SSID ", wifiInfo.getSSID() + " IP: " + NetworkUtils.getIPAddress(true) + " Link speed: " + wifiInfo.getLinkSpeed());

            } else {

                // Connected, but not over Wi-Fi, so there is no RSSI to rate.
                smileRating.setVisibility(View.GONE);
                signalMessageText.setText(getString(R.string.no_wif_connection));
            }
        }

        // Captured after the branch, so it holds the measured level when Wi-Fi was found and the
        // widget's initial face otherwise. It is final so the listener below can use it.
        final int currentSmile = smileRating.getSelectedSmile();
        // Labels are indexed 0 to 4, the same scale as signalLevel.
        smileRating.setNameForSmile(0, R.string.ver_bad_signal);
        smileRating.setNameForSmile(1, R.string.bad_signal);
        smileRating.setNameForSmile(2, R.string.normal_signal);
        smileRating.setNameForSmile(3, R.string.good_signal);
        smileRating.setNameForSmile(4, R.string.excelent_signal);

        smileRating.setSelected(false);

        // keep the smiley fixed on the measured signal level
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {

                // A tap on the current face changes nothing. A tap on any other face is reverted
                // to currentSmile, so the widget only reports the measurement.
                if (smiley != currentSmile) {
                    smileRating.setSelectedSmile(currentSmile);
                }
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, the same path as the system back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void preventClicks(View view) {

    }
}
