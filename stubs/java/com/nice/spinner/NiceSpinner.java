// Stand-in for the NiceSpinner library, which is not served here: a plain Spinner with its calls.
package com.nice.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * This stub extends Spinner, while the real NiceSpinner extends a text view.
 */
public class NiceSpinner extends Spinner {
    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachDataSource(List<?> items) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, items));
    }

    /** The first entry stands selected, even before any data is attached. */
    public int getSelectedIndex() {
        return Math.max(getSelectedItemPosition(), 0);
    }
}
