/*
 * Shows a list of strings as dropdown rows, one row per entry, in list order.
 */
package com.zennora.password.style.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The security type names, one plain row each.
 */
public class SecurityTypeAdapter extends ArrayAdapter<String> {

    /**
     * Rows use the platform's simple_spinner_dropdown_item layout, a single TextView filled from
     * each string.
     */
    public SecurityTypeAdapter(ArrayList<String> securityTypes, Context context) {
        super(context, android.R.layout.simple_spinner_dropdown_item, securityTypes);
    }
}
