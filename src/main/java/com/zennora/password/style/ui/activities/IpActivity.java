/*
 * Shows the device's external and local IP, country, location, host name and ISP, taken from the
 * model that MainActivity's IP lookup leaves in the static PreferenceHelper.ipInfoModel, then
 * fills three native ad containers. The field is read once in onCreate. If the lookup has not
 * answered yet, or has failed, every field shows the not_found string and is not refreshed later.
 */
package com.zennora.password.style.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.zennora.password.style.R;
import com.zennora.password.style.models.NativeAdLoader;
import com.zennora.password.style.utils.PreferenceHelper;

public class IpActivity extends AppCompatActivity {


    // Toolbar
    private Toolbar toolbar;
    private TextView externalIpText, countryText, localIpText, locationText, ispText, hostNameText;

    /**
     * Each loader targets its own container id from activity_ip. An exception from one load stops
     * the loads after it but is only printed, so a failing ad does not take the screen down.
     */
    private void loadNativeAds() {
        try{
            new NativeAdLoader(this, R.id.native_banner_ad_container).loadNativeBannerAd();
            new NativeAdLoader(this, R.id.native_ad_container).loadNativeAd();
            new NativeAdLoader(this, R.id.native_banner_ad_container1).loadNativeBannerAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById looks these ids up in the inflated
     * activity_ip layout.
     */
    private void findViews() {
        externalIpText = (TextView) findViewById(R.id.external_ip_text);
        localIpText = (TextView) findViewById(R.id.local_ip_text);
        locationText = (TextView) findViewById(R.id.location);
        ispText = (TextView) findViewById(R.id.isp);
        hostNameText = (TextView) findViewById(R.id.host_name);
        countryText = (TextView) findViewById(R.id.country_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip);


        //toolbar config
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.information);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back_white_icon));

        // Views are bound here, before the data block below writes into them.
        findViews();

        try {
            // null means MainActivity's asynchronous lookup has not stored a result yet, or never
            // did because the request failed.
            if (PreferenceHelper.ipInfoModel != null) {
                externalIpText.setText(PreferenceHelper.ipInfoModel.getExternallIP());

                localIpText.setText(PreferenceHelper.ipInfoModel.getInternalIP());

                countryText.setText(PreferenceHelper.ipInfoModel.getCountryName());

                locationText.setText(PreferenceHelper.ipInfoModel.getLocation());

                hostNameText.setText(PreferenceHelper.ipInfoModel.getHostName());

                ispText.setText(PreferenceHelper.ipInfoModel.getIsp());

            } else {
                externalIpText.setText(getString(R.string.not_found));
                localIpText.setText(getString(R.string.not_found));
                countryText.setText(getString(R.string.not_found));
                locationText.setText(getString(R.string.not_found));
                hostNameText.setText(getString(R.string.not_found));
                ispText.setText(getString(R.string.not_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ads load last, so their failures cannot stop the IP fields from being filled.
        loadNativeAds();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar is routed through onBackPressed, so it behaves the same as the system
        // back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
