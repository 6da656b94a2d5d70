/*
 * Shows a list of hosts on the current Wi-Fi subnet. The view starts with an empty adapter. An
 * AsyncTask then runs HostDiscovery.discover with the Wi-Fi DHCP info on a worker thread and hands
 * the finished list to the adapter on the main thread. The scan runs once each time the view is
 * created.
 */
package com.zennora.password.style.ui.fragments;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.password.style.adapters.ConnectionAdapter;
import com.zennora.password.style.discovery.network.HostBean;
import com.zennora.password.style.discovery.network.HostDiscovery;

import java.util.ArrayList;

/**
 * The devices on the current Wi-Fi network, found off the main thread.
 */
public class DiscoverFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final ConnectionAdapter connectionAdapter = new ConnectionAdapter(new ArrayList<HostBean>(), getActivity());
        recyclerView.setAdapter(connectionAdapter);

        // Taken from the application context and captured by the task, so the background work
        // needs no activity.
        final WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        new AsyncTask<Void, Void, ArrayList<HostBean>>() {
            @Override
            protected ArrayList<HostBean> doInBackground(Void... voids) {
                try {
                    return HostDiscovery.discover(wifiManager.getDhcpInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a probe that threw, shows as an empty list rather
                    // than an error.
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onPostExecute(ArrayList<HostBean> hosts) {
                // Runs on the main thread, so the adapter may be changed here.
                connectionAdapter.setConnectionModelArrayList(hosts);
            }
        }.execute();
        return recyclerView;
    }
}
