/*
 * Shows a title-less rating prompt built from rate_layout with two buttons. Accepting opens the
 * app's store page, stores "1" under "rateAppKey" through PreferenceHelper and closes the prompt;
 * declining finishes the host activity.
 */
package com.zennora.password.style.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

import com.zennora.password.style.R;
import com.zennora.password.style.utils.NetworkUtils;
import com.zennora.password.style.utils.PreferenceHelper;
import com.zennora.password.style.ui.activities.MainActivity;

public class RateDialog extends DialogFragment {

    private Dialog dialog;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private MainActivity mainActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_layout);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        try {
            // If the host is not a MainActivity, the cast throws, the catch leaves mainActivity
            // null, and the decline button then finishes the host through getActivity().
            mainActivity = (MainActivity) getActivity();
        } catch (Exception e){
            e.printStackTrace();
        }


        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "market://details?id=" + getActivity().getPackageName();
                NetworkUtils.openStorePage(getActivity(), url);
                PreferenceHelper.saveInShared("rateAppKey", "1", getActivity());
                dismiss();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mainActivity != null)
                mainActivity.finish();
                else
                getActivity().finish();
            }
        });
        return dialog;


    }

}
