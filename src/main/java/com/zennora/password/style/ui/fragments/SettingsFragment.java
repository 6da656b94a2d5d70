/*
 * Shows a three-row list of tool names and starts the matching activity when a row is tapped. The
 * row position is the index into TOOLS.
 */
package com.zennora.password.style.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennora.password.style.R;
import com.zennora.password.style.ui.activities.IpActivity;
import com.zennora.password.style.ui.activities.SignalDetectActivity;
import com.zennora.password.style.ui.activities.SpeedActivity;

/**
 * The entries that open the tools: IP information, speed test and signal strength.
 */
public class SettingsFragment extends Fragment {

    /**
     * The order must match the labels below: information, speed test, signal. Reordering only one
     * of them makes a row open the wrong tool.
     */
    private static final Class<?>[] TOOLS = {IpActivity.class, SpeedActivity.class, SignalDetectActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.information), getString(R.string.speed_test), getString(R.string.signal_title)}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is 0 to 2 because the adapter holds exactly three rows, so it stays
                // inside TOOLS.
                startActivity(new Intent(getActivity(), TOOLS[position]));
            }
        });
        return listView;
    }
}
