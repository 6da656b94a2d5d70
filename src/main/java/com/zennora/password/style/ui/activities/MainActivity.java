/*
 * Hosts the app's bottom-navigation tabs and starts the work other screens depend on. onCreate
 * stores itself in a static field that the static ad loaders use as their context. It initializes
 * both ad SDKs, fires an asynchronous IP lookup whose parsed result goes into
 * PreferenceHelper.ipInfoModel for IpActivity, and preloads a Facebook interstitial while
 * adShownCount is below adLimit. The public static ad fields and the interstitialLoaded flag are
 * shared with PasswordActivity, which shows the ad and later asks for a new one. A Facebook load
 * error falls back to an AdMob interstitial.
 */
package com.zennora.password.style.ui.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zennora.password.style.R;
import com.zennora.password.style.network.ApiRequest;
import com.zennora.password.style.models.IpInfoModel;
import com.zennora.password.style.parser.IpJsonParser;
import com.zennora.password.style.utils.NetworkUtils;
import com.zennora.password.style.utils.PreferenceHelper;
import com.zennora.password.style.ui.fragments.DiscoverFragment;
import com.zennora.password.style.ui.fragments.ScanFragment;
import com.zennora.password.style.ui.fragments.SettingsFragment;
import com.zennora.password.style.ui.dialog.RateDialog;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Set by the Facebook listener in loadInterstitialAd: true after a load and false after an
     * error. PasswordActivity reads it to choose between the Facebook ad and the AdMob fallback.
     */
    public static boolean interstitialLoaded = false;

    public static InterstitialAd adMobInterstitial;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Static context for the static ad methods, so onCreate must assign it before either of them
     * runs.
     */
    private static Activity hostActivity;

    /**
     * Called from the Facebook onError callback, so AdMob is requested only after a Facebook
     * interstitial fails to load.
     */
    static void loadAdMobInterstitial() {
        createAdMobInterstitial();
    }


    /**
     * Asynchronous GET of a JSON IP-info service. The result lands in PreferenceHelper.ipInfoModel
     * some time after onCreate returns, so IpActivity may open before it is there.
     */
    private void loadIpInfo() {
        new ApiRequest(this, Request.Method.GET, "https://wtfismyip.com/json", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The local address comes from the device's own interfaces, not from the response,
                // and is merged into the parsed model below.
                String internalIp = NetworkUtils.getIPAddress(true);
                PreferenceHelper.ipInfoModel = new IpInfoModel();
                PreferenceHelper.ipInfoModel = IpJsonParser.parseJsonIpModel(response);
                PreferenceHelper.ipInfoModel.setInternalIP(internalIp);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the model is left as it was, so IpActivity falls back to its
                // not_found text.
                volleyError.printStackTrace();

            }
        });

    }

    private static void createAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(hostActivity);
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Begin loading your interstitial.
        adMobInterstitial.loadAd(adRequest);
    }

    private void showRateDialog() {
        RateDialog dialog = new RateDialog();
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Each known item swaps a fresh fragment into fragment_container and returns true. An unknown
     * item id returns false, which tells BottomNavigationView not to mark it as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            FragmentManager fragmentManager = null;

            switch (item.getItemId()) {

                case R.id.navigation_discover:
                    fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, new DiscoverFragment()).commit();
                    return true;

                case R.id.navigation_scan:
                    fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, new ScanFragment()).commit();
                    return true;

                case R.id.navigation_settings:
                    fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, new SettingsFragment()).commit();
                    return true;
            }

            return false;
        }
    };

    /**
     * Builds a new Facebook interstitial on each call, replacing the static reference, and starts
     * loading it. The listener sets interstitialLoaded and, on error, chains to the AdMob loader.
     * Also called from PasswordActivity.onBackPressed after that screen destroys the previous ad.
     */
    public static void loadInterstitialAd() {
        try {

            facebookInterstitial = new com.facebook.ads.InterstitialAd(hostActivity, "YOUR_PLACEMENT_ID");

            // Set a listener to get notified on changes or when the user interact with the ad.
            facebookInterstitial.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    interstitialLoaded = true;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    interstitialLoaded = false;
                    loadAdMobInterstitial();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }
            });

            // load the interstitial ad
            facebookInterstitial.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Until the user is recorded as having rated the app, back shows the rate dialog instead
        // of leaving, so back closes this activity only once rating is recorded.
        if (!PreferenceHelper.checkIfUserRateApp(this)) {
            showRateDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come before loadInterstitialAd below, which uses hostActivity as its context.
        hostActivity = this;
        //initilize facebook audience network
        AudienceNetworkAds.initialize(this);
        //initilize admob
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // load outer Ip & internal Ip
        loadIpInfo();

        //load interstitial ad
        if (PreferenceHelper.adShownCount < PreferenceHelper.adLimit) {
            // Skipped once adShownCount reaches adLimit. PasswordActivity raises the count each
            // time a Facebook interstitial is displayed.
            loadInterstitialAd();
        }


        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);

        // bottom navigation listener/
        navigation.setOnNavigationItemSelectedListener(navigationListener);

        // init first fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // ScanFragment is the starting tab. Later tab changes go through navigationListener.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, new ScanFragment()).commit();

        //toolbar config
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroy Facebook interstitial ad
        if (facebookInterstitial != null) {
            // Releases the shared Facebook interstitial when this host activity goes away.
            facebookInterstitial.destroy();
        }


    }
}
