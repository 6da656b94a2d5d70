/*
 * Lists the Wi-Fi access points the WifiManager last reported. onCreateView registers a receiver
 * for scan-result broadcasts, starts a scan and shows the current results at once. Each later
 * broadcast rebuilds the whole list through showScanResults. onDestroyView unregisters the
 * receiver, pairing with the registration in onCreateView.
 */
package com.zennora.password.style.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.password.style.adapters.WifiAdapter;
import com.zennora.password.style.models.WifiModel;
import com.zennora.password.style.utils.PreferenceHelper;

import java.util.ArrayList;

/**
 * The Wi-Fi networks in range, refreshed whenever a scan's results arrive.
 */
public class ScanFragment extends Fragment {

    private WifiManager wifiManager;
    private WifiAdapter wifiAdapter;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showScanResults();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        wifiAdapter = new WifiAdapter(new ArrayList<WifiModel>(), getActivity());
        recyclerView.setAdapter(wifiAdapter);

        getActivity().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
        // Shows results already cached from earlier scans without waiting for this scan's
        // broadcast.
        showScanResults();
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(scanReceiver);
    }

    /**
     * One row a network, then the rate row (a null entry) until the user has rated the app.
     */
    private void showScanResults() {
        ArrayList<WifiModel> wifiModels = new ArrayList<>();
        // The list is rebuilt from scratch each time, so rows for networks gone from the scan
        // disappear.
        for (ScanResult result : wifiManager.getScanResults()) {
            // calculateSignalLevel with 5 levels gives 0 to 4, which the +1 shifts to 1 to 5.
            wifiModels.add(new WifiModel(result.SSID, result.BSSID, result.level, result.frequency,
                    getChannel(result.frequency), result.capabilities,
                    WifiManager.calculateSignalLevel(result.level, 5) + 1));
        }
        // Checked on every refresh, so the rate row vanishes at the first scan after the user
        // rates.
        if (!PreferenceHelper.checkIfUserRateApp(getActivity())) {
            wifiModels.add(null);
        }
        wifiAdapter.setWifiModelArrayList(wifiModels);
    }

    /**
     * The channel of a frequency in the 2.4 GHz band (channel 14 stands apart) or the 5 GHz band.
     */
    static int getChannel(int mhz) {
        if (mhz == 2484) {
            return 14;
        }
        // Examples: 2437 gives (2437 - 2407) / 5 = 6 and 5180 gives (5180 - 5000) / 5 = 36. 2484
        // is caught above, since the formula would give 15.
        return mhz < 2484 ? (mhz - 2407) / 5 : (mhz - 5000) / 5;
    }
}
