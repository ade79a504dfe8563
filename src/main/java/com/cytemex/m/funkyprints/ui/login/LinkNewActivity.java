/*
 * Offers two ways forward for a social login whose email has no account, and both go through the
 * shared API client with the login type and this activity. Linking sends the typed email (trimmed)
 * and password along with the social email and type as a SignUpRequest. Creating an account sends
 * only the social email and type as a SocialCheckRequest. Each show method writes a message into
 * its own error text, one for linking and one for creating.
 */
package com.cytemex.m.funkyprints.ui.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cytemex.app.funkyprints.webservice.request.SignUpRequest;
import com.cytemex.app.funkyprints.webservice.request.SocialCheckRequest;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/** No account has the social login's email ("Email", of "Type"): link it to an account, or make one. */
public class LinkNewActivity extends AppCompatActivity {
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_new);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Both extras are read once and captured by the click listeners. getStringExtra gives null
        // for an extra the starting intent lacks.
        final String email = getIntent().getStringExtra("Email"), type = getIntent().getStringExtra("Type");
        ((TextView) findViewById(R.id.link_new_message)).setText(getString(R.string.login_link_new_message, email));
        findViewById(R.id.link_new_link).setOnClickListener(v -> PhotoBooksApp.getApiClient().associateNewAccount(
                new SignUpRequest(((EditText) findViewById(R.id.link_new_email)).getText().toString().trim(),
                        ((EditText) findViewById(R.id.link_new_password)).getText().toString(), email, type), type, this));
        findViewById(R.id.link_new_create).setOnClickListener(v -> PhotoBooksApp.getApiClient().confirmNewAccount(
                new SocialCheckRequest(email, type), type, this));
    }

    public void showLinkError(String message) {
        ((TextView) findViewById(R.id.link_new_error)).setText(message);
    }

    public void showCreateAccountError(String message) {
        ((TextView) findViewById(R.id.link_new_create_error)).setText(message);
    }
}
