/*
 * Collects an email and a message for a review. The submit handler checks that both fields are
 * filled and marks the first empty one with an error. When both are filled it shows a thanks toast
 * and closes the screen. Up in the toolbar behaves like back.
 */
package com.zennora.password.style.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zennora.password.style.R;

public class ReviewActivity extends AppCompatActivity {

    // Toolbar
    private Toolbar toolbar;
    private EditText emailText, messageText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emailText = (EditText) findViewById(R.id.email_text);
        messageText = (EditText) findViewById(R.id.message_text);

        // Toolbar config
        toolbar.setTitle(R.string.review_title);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back_white_icon));
    }

    /**
     * Email is checked first, so with both fields empty only the email field shows the error until
     * it is filled.
     */
    public void clickOnSubmitBtn(View view) {
        if (emailText.getText().toString().isEmpty()) {
            emailText.setError(getString(R.string.field_required));
        } else if (messageText.getText().toString().isEmpty()) {
            messageText.setError(getString(R.string.field_required));
        } else {
            Toast.makeText(this, getString(R.string.review_thanks), Toast.LENGTH_SHORT).show();
            // finish returns to the previous screen once the thanks toast is shown.
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routed through onBackPressed, so toolbar Up and system back leave the screen the same
        // way.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
