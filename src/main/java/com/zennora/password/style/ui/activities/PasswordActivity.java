/*
 * Shows the details of one Wi-Fi network, passed in as a serialized WifiModel extra, and generates
 * a random password whose length depends on the security type picked in a spinner. The password
 * can be copied to the clipboard, after which the system Wi-Fi settings open. On entry the screen
 * shows the interstitial MainActivity preloaded. On leaving it destroys that ad and preloads the
 * next one while adShownCount is below adLimit. The password field is rewritten by every
 * generation and read by the copy button.
 */
package com.zennora.password.style.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.nice.spinner.NiceSpinner;
import com.zennora.password.style.R;
import com.zennora.password.style.adapters.SecurityTypeAdapter;
import com.zennora.password.style.models.WifiModel;
import com.zennora.password.style.utils.PreferenceHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class PasswordActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView passwordText, macText, channelText, signalText, securityText, frequencyText;
    private WifiModel wifiModel;
    /**
     * Last generated password, set by generatePassword and read by onClickCopyBtn.
     */
    private String password;
    private RelativeLayout adContainer;

    // Spinner
    private NiceSpinner securitySpinner;
    private ArrayList<String> securityTypes;
    private SecurityTypeAdapter securityAdapter;


    /**
     * Facebook is preferred when MainActivity's listener reported a successful load. Otherwise
     * AdMob is shown if its fallback has finished loading, and nothing is shown if neither is
     * ready.
     */
    private void showInterstitialAd() {
        if (MainActivity.interstitialLoaded) {
            // show the Facebook ad if it is loaded
            if (MainActivity.facebookInterstitial != null && MainActivity.facebookInterstitial.isAdLoaded()) {
                MainActivity.facebookInterstitial.show();
                // This listener replaces MainActivity's and adds one to adShownCount when the ad
                // is displayed; that count is what gets compared to adLimit. AdMob displays in the
                // else branch do not change the count.
                MainActivity.facebookInterstitial.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                        PreferenceHelper.adShownCount++;
                    }
                });
            }
        } else {
            if (MainActivity.adMobInterstitial != null && MainActivity.adMobInterstitial.isLoaded()) {
                MainActivity.adMobInterstitial.show();
            }
        }
    }

    /**
     * Order matters, because each entry's spinner index is the case number in
     * generateForSpinnerSelection. Inserting or reordering entries changes which length each label
     * gets.
     */
    private void populateSecurityTypes() {
        securityTypes.add("WEP 128bit");
        securityTypes.add("WEP 152bit");
        securityTypes.add("WEP 256bit");
        securityTypes.add("WPA 64bit");
        securityTypes.add("WPA 160bit");
        securityTypes.add("WPA 256bit");
        securityTypes.add("WPA 540bit");
    }

    /**
     * Picks passwordSize characters one at a time, each drawn uniformly from the dictionary string
     * by SecureRandom.nextInt over its length, then shows the result. With passwordSize 0 the loop
     * never runs, so password and the text view keep their previous value.
     */
    private void generatePassword(int passwordSize) {
        String dictionary;
        Random randomNumber = new SecureRandom();
        StringBuilder strBuilder = new StringBuilder(passwordSize);
        int i = 0;
        dictionary = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM;,.-_\u00b4{}+*][^!\u00b7$%/()=?\u00bf'\u00a1><|@#{";
        while (i < passwordSize) {
            strBuilder.append(dictionary.charAt(randomNumber.nextInt(dictionary.length())));
            // Rebuilt after each append. After the loop it holds the full string of passwordSize
            // characters.
            password = strBuilder.toString();
            i++;
        }
        passwordText.setText(password);
    }

    private void generateForSpinnerSelection() {
        int position = securitySpinner.getSelectedIndex();
        Log.e("Position", String.valueOf(position));

        // Maps index to length: 0→10, 1→15, 2→19, 3→15, 4→25, 5→30, 6→35, in the order of
        // populateSecurityTypes. Any other index leaves the password unchanged. Example: selecting
        // "WPA 160bit" at index 4 gives a 25-character password.
        switch (position) {
            case 0:
                generatePassword(10);
                break;

            case 1:
                generatePassword(15);

                break;

            case 2:
                generatePassword(19);

                break;

            case 3:
                generatePassword(15);
                break;

            case 4:
                generatePassword(25);
                break;

            case 5:
                generatePassword(30);
                break;

            case 6:
                generatePassword(35);
                break;


        }

    }

    @Override
    public void onBackPressed() {

        // Destroy facebook ad interstitial
        if (MainActivity.facebookInterstitial != null)
            MainActivity.facebookInterstitial.destroy();

        //Load interstitial test ad
        if (PreferenceHelper.adShownCount < PreferenceHelper.adLimit) {
            // The previous Facebook ad was destroyed just above, because this call overwrites the
            // static reference with a new ad loaded for the next visit. It is skipped once adLimit
            // is reached.
            MainActivity.loadInterstitialAd();
        }
        super.onBackPressed();
    }

    public void onClickCopyBtn(View view) {
        try {
            // Below API 11 only the older text-only clipboard exists. Newer versions use ClipData,
            // labelled with the message string.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(password);

            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText(this.getResources().getString(R.string.message), password);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(this, getString(R.string.password_copy), Toast.LENGTH_SHORT).show();
            // After copying, opens the system Wi-Fi settings so the password can be pasted there.
            // An exception anywhere above skips the toast and this step and is only printed.
            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickGenerateBtn(View view) {
        generateForSpinnerSelection();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);


        // The interstitial is attempted only while adShownCount is below adLimit.
        if (PreferenceHelper.adShownCount < PreferenceHelper.adLimit) {
            showInterstitialAd();
        }

        //Spinner
        securitySpinner = (NiceSpinner) findViewById(R.id.spinner);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        passwordText = (TextView) findViewById(R.id.password_text);
        macText = (TextView) findViewById(R.id.mac_text);
        signalText = (TextView) findViewById(R.id.signal_text);
        frequencyText = (TextView) findViewById(R.id.frequency_text);
        channelText = (TextView) findViewById(R.id.channel_text);
        securityText = (TextView) findViewById(R.id.text_security);
        adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

        // null when the activity is started without the wifiModel extra. The else branch below
        // then fills each field with not_found and uses the app name as the title.
        wifiModel = (WifiModel) getIntent().getSerializableExtra("wifiModel");


        //spinner
        securityTypes = new ArrayList<>();
        populateSecurityTypes();
        // Runs before the spinner receives its data, so the first password comes from whatever
        // index the spinner reports at that point.
        generateForSpinnerSelection();

        securityAdapter = new SecurityTypeAdapter(securityTypes, this);
        securitySpinner.attachDataSource(securityTypes);


        if (wifiModel != null) {
            toolbar.setTitle(wifiModel.getSsid());
            toolbar.setTitleTextColor(Color.WHITE);
            macText.setText(getString(R.string.mac) + " " + wifiModel.getMacAddress());
            channelText.setText(getString(R.string.channel) + ": " + wifiModel.getChannel());
            signalText.setText(getString(R.string.signal) + ": " + wifiModel.getDbm() + "db");
            securityText.setText(getString(R.string.security) + ": " + wifiModel.getSecurityType());
            frequencyText.setText(getString(R.string.frequency) + " " + wifiModel.getMhz() + "Mhz");
        } else {
            toolbar.setTitle(getString(R.string.app_name));
            toolbar.setTitleTextColor(Color.WHITE);
            macText.setText(getString(R.string.not_found));
            channelText.setText(getString(R.string.not_found));
            signalText.setText(getString(R.string.not_found));
            securityText.setText(getString(R.string.not_found));
            frequencyText.setText(getString(R.string.not_found));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back_white_icon));

        // Every selection regenerates the password at the new length. The generate button does the
        // same for the current selection.
        securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                generateForSpinnerSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
