package com.cytemex.m.funkyprints;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cytemex.app.funkyprints.model.UserDetails;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.printservice.PrintServiceStandIn;

/** Base of the app's tests: a fresh stand-in print service that the app's EndPoint points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected PrintServiceStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new PrintServiceStandIn(0);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("EndPoint", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds: the app's network replies arrive there. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts JSON to the stand-in as the app would, and returns the reply. */
    protected JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(
                c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers an account on the stand-in and keeps it in the session, as a login does. */
    protected UserDetails signIn(String email) throws Exception {
        JsonObject user = post("account1.svc/UserRegistration", "{\"title\":\"Ms\",\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"email\":\""
                + email + "\",\"password\":\"secret1\",\"email_newslatter\":false}").getAsJsonObject("user");
        UserDetails details = new UserDetails(user.get("user_id").getAsInt(), "Ms", "Ann", "Lee", email, false,
                user.get("auth_token").getAsString(), 0);
        PhotoBooksApp.getSession().userDetails = details;
        return details;
    }
}
