/*
 * Links a social login to an existing account by asking for that account's password; the message
 * names the social email. The button sends the email, the typed password (not trimmed) and the
 * login type as a SocialLoginRequest through the shared API client's authenticate, passing this
 * activity. showError writes into the error text below the form.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cytemex.app.funkyprints.webservice.request.SocialLoginRequest;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/** An account has the social login's email ("Email", of "Type"): its password links the two. */
public class LinkOldActivity extends AppCompatActivity {
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_old);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Read once from the starting intent and captured by the listener, so every tap resends
        // the same email and type.
        final String email = getIntent().getStringExtra("Email"), type = getIntent().getStringExtra("Type");
        ((TextView) findViewById(R.id.link_old_message)).setText(getString(R.string.login_link_old_message, email));
        findViewById(R.id.link_old_button).setOnClickListener(v -> PhotoBooksApp.getApiClient().authenticate(
                new SocialLoginRequest(email, ((EditText) findViewById(R.id.link_old_password)).getText().toString(), type),
                type, this));
    }

    public void showError(String message) {
        ((TextView) findViewById(R.id.link_old_error)).setText(message);
    }
}
