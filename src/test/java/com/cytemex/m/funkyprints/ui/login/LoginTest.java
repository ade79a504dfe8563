/*
 * Drives the sign-in, registration, PIN, fingerprint, Facebook, PayPal and password-change screens
 * under Robolectric against the test server. Accounts are made through the registration endpoint,
 * and each screen is started from the intent its parent started, checked by class and request
 * code. Results are then passed back by hand with receiveResult. After each flow the tests check
 * the session's email, the last Firebase "login" event and, where relevant, the server's own login
 * reply. The Facebook helpers set a system property and leave an access token set, and
 * resetFacebook clears both after each test.
 */
package com.cytemex.m.funkyprints.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.app.funkyprints.webservice.request.NewUserDetails;
import com.cytemex.m.funkyprints.AppTest;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.R;
import com.cytemex.m.funkyprints.ui.common.PasswordCipher;
import com.cytemex.m.funkyprints.ui.home.ChangePasswordActivity;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.facebook.AccessToken;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class LoginTest extends AppTest {

    /**
     * The application context, shared by the prefs and by the intents built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears the Facebook photos property and access token after each test, so one test's Facebook
     * state does not reach the next.
     */
    @After
    public void resetFacebook() {
        System.clearProperty("facebook.photos.dir");
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Registers the account directly on the server, without going through any screen.
     */
    private void account(String email, String password) throws Exception {
        post("account1.svc/UserRegistration", "{\"first_name\":\"Ann\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** LoginActivity as Home starts it. */
    private LoginActivity login() {
        return start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /**
     * The one-element array lets the await lambda keep the captured intent, since a lambda cannot
     * assign a local variable; the class and request code checks pin down which screen was opened.
     */
    private static Intent next(Activity activity, Class<?> screen, int requestCode) {
        Object[] started = new Object[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult r = (ShadowActivity.IntentForResult) started[0];
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
        return r.intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for the screen to finish, then checks that it returned RESULT_OK.
     */
    private static void finishedOk(Activity activity) {
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Asserts that the newest analytics event is "login" and returns its login_type; an empty log
     * throws IndexOutOfBoundsException.
     */
    private static String lastLoginType() {
        List<Map.Entry<String, Bundle>> events = FirebaseAnalytics.loggedEvents();
        Map.Entry<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("login", last.getKey());
        return last.getValue().getString("login_type");
    }

    private static String sessionEmail() {
        return PhotoBooksApp.getSession().getUser().mEmail;
    }

    @Test
    public void emailLoginShowsServerErrorThenSignsIn() throws Exception {
        account("mail@login.example", "secret1");
        LoginActivity login = login();
        login.mEmailInput.setText("mail@login.example");
        login.mPasswordInput.setText("wrong99");
        login.mLoginButton.performClick();
        // Waits for the server's error text; the form stays shown and the progress bar is hidden
        // again.
        await(() -> !text(login, R.id.login_error).isEmpty());
        assertEquals("The email address or password is incorrect", text(login, R.id.login_error));
        assertEquals(View.VISIBLE, login.mNormalLoginLayout.getVisibility());
        assertEquals(View.GONE, login.mProgressBar.getVisibility());

        login.mPasswordInput.setText("secret1");
        login.mLoginButton.performClick();
        finishedOk(login);
        assertEquals("mail@login.example", sessionEmail());
        assertEquals("Printly", lastLoginType());
        assertEquals("mail@login.example", prefs().getString("EMAIL", null));
        // The password PIN and fingerprint login use is kept encrypted.
        assertFalse(prefs().getString("PASS", null).contains("secret1"));
        assertEquals("secret1", PasswordCipher.decrypt(prefs().getString("PASS", null)));
    }

    @Test
    public void registerChecksPasswordAndTakenEmail() throws Exception {
        LoginActivity login = login();
        login.mRegisterButton.performClick();
        Intent intent = next(login, RegisterActivity.class, 1);
        RegisterActivity register = start(RegisterActivity.class, intent);
        type(register, R.id.register_first_name, "Ann");
        type(register, R.id.register_email, "new@login.example");
        type(register, R.id.register_password, "ann12345");
        // "ann12345" is refused because it contains the first name "Ann", as the error text below
        // says.
        assertEquals("can not use", text(register, R.id.register_strength_text));
        type(register, R.id.register_password, "abc");
        assertEquals("too short", text(register, R.id.register_strength_text));
        register.findViewById(R.id.register_button).performClick();
        assertEquals("Choose a password of 6 to 32 characters, without spaces or your name", text(register, R.id.register_error));

        type(register, R.id.register_password, "Secret12");
        assertEquals("strong", text(register, R.id.register_strength_text));
        register.findViewById(R.id.register_button).performClick();
        finishedOk(register);
        assertEquals("new@login.example", sessionEmail());
        // A status_code of 0 from UserLogin shows the server accepted the new account's password.
        assertEquals(0, post("account1.svc/UserLogin", "{\"email\":\"new@login.example\",\"password\":\"Secret12\"}")
                .getAsJsonObject("server_communication").get("status_code").getAsInt());
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        finishedOk(login);

        // The same intent opens a second RegisterActivity to check that an email already taken is
        // refused.
        RegisterActivity again = start(RegisterActivity.class, intent);
        type(again, R.id.register_email, "new@login.example");
        type(again, R.id.register_password, "other123");
        again.findViewById(R.id.register_button).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Account already exists, try again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(again.isFinishing());

        type(again, R.id.register_email, " ");
        again.findViewById(R.id.register_button).performClick();
        // Waits until the newest dialog is no longer the earlier one before reading its message.
        await(() -> !"Account already exists, try again".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("An email address is needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(again.isFinishing());
    }

    @Test
    public void pinLogsInWithSavedCredentials() throws Exception {
        account("pin@login.example", "secret1");
        prefs().edit().putString("EMAIL", "pin@login.example").putString("PASS", PasswordCipher.encrypt("secret1")).apply();
        LoginActivity login = login();
        login.findViewById(R.id.login_pin).performClick();
        Intent intent = next(login, PinActivity.class, 2);
        PinActivity pin = start(PinActivity.class, intent);
        // The first PIN screen asks the user to choose a PIN, and entering four digits finishes
        // it.
        assertEquals("Choose a four-digit PIN", text(pin, R.id.pin_label));
        type(pin, R.id.pin_input, "1234");
        finishedOk(pin);

        // A second PIN screen, started from the same intent, checks the PIN chosen above; a wrong
        // entry shows an error and the field is cleared.
        PinActivity wrong = start(PinActivity.class, intent);
        type(wrong, R.id.pin_input, "9999");
        assertEquals("Wrong PIN, try again", text(wrong, R.id.pin_error));
        assertFalse(wrong.isFinishing());
        await(() -> text(wrong, R.id.pin_input).isEmpty());

        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        finishedOk(login);
        assertEquals("pin@login.example", sessionEmail());
        assertEquals("Printly Pin", lastLoginType());
    }

    @Test
    public void fingerprintLogsInWithSavedCredentials() throws Exception {
        account("finger@login.example", "secret1");
        prefs().edit().putString("EMAIL", "finger@login.example").putString("PASS", PasswordCipher.encrypt("secret1")).apply();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        LoginActivity login = login();
        login.findViewById(R.id.login_fingerprint).performClick();
        // The click shows a dialog that stays up while the sensor listens and closes after a
        // successful scan.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        sensor.authenticationSucceeds();
        finishedOk(login);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("finger@login.example", sessionEmail());
        assertEquals("Printly Fingerprint", lastLoginType());
    }

    private Intent facebook(LoginActivity login, String userId, Class<?> screen) throws Exception {
        File dir = Files.createTempDirectory("fb").resolve(userId).toFile();
        assertTrue(dir.mkdir());
        System.setProperty("facebook.photos.dir", dir.getPath());
        login.findViewById(R.id.login_facebook).performClick();
        Intent intent = next(login, screen, 3);
        assertEquals(userId + "@facebook.example", intent.getStringExtra("Email"));
        assertEquals("facebook", intent.getStringExtra("Type"));
        return intent;
    }

    @Test
    public void facebookNewAccountThenLinkedLogin() throws Exception {
        LoginActivity login = login();
        // A Facebook id with no account leads to LinkNewActivity.
        Intent intent = facebook(login, "fb42", LinkNewActivity.class);
        LinkNewActivity link = start(LinkNewActivity.class, intent);
        link.findViewById(R.id.link_new_create).performClick();
        finishedOk(link);
        assertEquals("fb42@facebook.example", sessionEmail());
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        finishedOk(login);

        PhotoBooksApp.getSession().userDetails = null;
        LoginActivity again = login();
        // The same Facebook id now signs in at once, with no linking screen, because the photos
        // property is still set within this test.
        again.findViewById(R.id.login_facebook).performClick();
        finishedOk(again);
        assertEquals("fb42@facebook.example", sessionEmail());
        assertEquals("facebook", lastLoginType());
    }

    @Test
    public void linkSocialLoginToExistingAccounts() throws Exception {
        account("fb43@facebook.example", "secret1");
        // An existing account with the Facebook email leads to LinkOldActivity, which asks for
        // that account's password.
        LinkOldActivity old = start(LinkOldActivity.class, facebook(login(), "fb43", LinkOldActivity.class));
        type(old, R.id.link_old_password, "wrong99");
        old.findViewById(R.id.link_old_button).performClick();
        await(() -> text(old, R.id.link_old_error).equals("Invalid Password"));
        type(old, R.id.link_old_password, "secret1");
        old.findViewById(R.id.link_old_button).performClick();
        finishedOk(old);
        assertEquals("fb43@facebook.example", sessionEmail());

        account("mine@login.example", "secret1");
        // With no account for fb44, LinkNewActivity can link the login to another existing account
        // given its email and password.
        LinkNewActivity link = start(LinkNewActivity.class, facebook(login(), "fb44", LinkNewActivity.class));
        type(link, R.id.link_new_email, "mine@login.example");
        type(link, R.id.link_new_password, "wrong99");
        link.findViewById(R.id.link_new_link).performClick();
        await(() -> text(link, R.id.link_new_error).equals("Invalid E-mail or Password"));
        type(link, R.id.link_new_password, "secret1");
        link.findViewById(R.id.link_new_link).performClick();
        finishedOk(link);
        assertEquals("mine@login.example", sessionEmail());
        assertEquals("facebook", lastLoginType());
    }

    @Test
    public void payPalLoginLeadsToLinking() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.login_paypal).performClick();
        Intent web = next(login, WebPayPalActivity.class, 4);
        assertTrue(web.getStringExtra("Url").startsWith(server.baseUrl() + "PayPalEngine1.svc/LoginPage?session="));
        WebPayPalActivity payPal = start(WebPayPalActivity.class, web);
        WebView view = payPal.findViewById(R.id.paypal_web);
        assertEquals(web.getStringExtra("Url"), shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://localhost/paypal-return?session=s1&social_media_email=pp%40pay.example"));
        finishedOk(payPal);

        // The PayPal screen's result intent is passed back to login, which then opens
        // LinkNewActivity with type paypal.
        shadowOf(login).receiveResult(web, Activity.RESULT_OK, shadowOf(payPal).getResultIntent());
        Intent intent = next(login, LinkNewActivity.class, 3);
        assertEquals("paypal", intent.getStringExtra("Type"));
        LinkNewActivity link = start(LinkNewActivity.class, intent);
        link.findViewById(R.id.link_new_create).performClick();
        finishedOk(link);
        assertEquals("pp@pay.example", sessionEmail());
        assertEquals("paypal", lastLoginType());

        // The same PayPal e-mail comes back to LinkNewActivity: "Create a new account" logs into that account.
        int account = PhotoBooksApp.getSession().getUserId();
        PhotoBooksApp.getSession().userDetails = null;
        LinkNewActivity again = start(LinkNewActivity.class, intent);
        again.findViewById(R.id.link_new_create).performClick();
        finishedOk(again);
        assertEquals(account, PhotoBooksApp.getSession().getUserId());
    }

    @Test
    public void changePasswordChecksOldAndNew() throws Exception {
        signIn("change@login.example");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(change, R.id.change_new_password, "abc");
        assertEquals("too short", text(change, R.id.change_strength_text));
        change.findViewById(R.id.change_save).performClick();
        assertEquals("Choose a password of 6 to 32 characters, without spaces or your name", text(change, R.id.change_error));

        type(change, R.id.change_old_password, "wrong99");
        type(change, R.id.change_new_password, "better12");
        // "better12" rates good, below the strong rating that "Secret12" got at registration.
        assertEquals("good", text(change, R.id.change_strength_text));
        change.findViewById(R.id.change_save).performClick();
        // A wrong old password leaves the screen open with the error.
        await(() -> text(change, R.id.change_error).startsWith("Your password was not changed"));

        type(change, R.id.change_old_password, "secret1");
        change.findViewById(R.id.change_save).performClick();
        await(change::isFinishing);
        assertEquals("You have successfully changed your Password", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password succeeds, so the change reached the server.
        assertEquals(0, post("account1.svc/UserLogin", "{\"email\":\"change@login.example\",\"password\":\"better12\"}")
                .getAsJsonObject("server_communication").get("status_code").getAsInt());
    }

    @Test
    public void updateDetailsReachesServer() throws Exception {
        UserDetails user = signIn("details@login.example");
        // Calls the API client directly, with no screen, then polls the server until the new first
        // name shows.
        new PrintApiClient().updateDetails(new NewUserDetails(user.mUserId, user.mToken, "Dr", "Bea", "Ray",
                "details@login.example", "0123", true));
        // The server call can throw checked exceptions, which this lambda rethrows as an
        // AssertionError.
        await(() -> {
            try {
                return post("account1.svc/UserLogin", "{\"email\":\"details@login.example\",\"password\":\"secret1\"}")
                        .getAsJsonObject("user").get("first_name").getAsString().equals("Bea");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
