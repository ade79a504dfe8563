/*
 * Base for the app's Robolectric tests. Before each test it starts a PrintServiceStandIn server,
 * writes the server's base URL into the application's EndPoint meta-data, and installs an
 * in-memory provider named AndroidKeyStore. After each test it stops the server. Subclasses use
 * await to run the main looper until a condition holds, post to send JSON straight to the server,
 * and signIn to register an account and put its details in the app session.
 */
package com.cytemex.m.funkyprints;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;

import com.cytemex.app.funkyprints.model.UserDetails;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import standin.printservice.PrintServiceStandIn;

/** Base of the app's tests: a fresh stand-in print service that the app's EndPoint points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Fresh for each test: startServer creates it and stopServer stops it.
     */
    protected PrintServiceStandIn server;

    @Before
    public void startServer() throws Exception {
        // The constructor is given port 0; the actual address is always read back through baseUrl.
        server = new PrintServiceStandIn(0);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Edits Robolectric's package record for this app, so code that reads EndPoint from the
        // application info gets this test's server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("EndPoint", server.baseUrl());
    }

    /** The device's keystore: keeps the keys it generates in memory, by alias. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * Static, so every DeviceKeyStore instance, Generator and Store share it. Keys stay across
         * tests in one JVM, because only engineDeleteEntry removes them.
         */
        static final Map<String, Key> keys = new HashMap<>();

        DeviceKeyStore() {
            // The put calls register a KeyStore type and an AES KeyGenerator under this provider,
            // so getInstance calls that ask for AndroidKeyStore resolve to the two classes below.
            super("AndroidKeyStore", "1", "Keys of the device's keystore");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        /**
         * Stores each generated key under the alias from the KeyGenParameterSpec given at init. An
         * init without a spec leaves alias null, and the HashMap then keeps the key under null.
         */
        public static final class Generator extends KeyGeneratorSpi {
            private String alias;
            @Override protected void engineInit(SecureRandom random) {}
            @Override protected void engineInit(int keySize, SecureRandom random) {}
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // A spec of any other type makes this cast throw ClassCastException.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected SecretKey engineGenerateKey() {
                // 32 random bytes give a 256-bit AES key, whatever key size was asked for.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                // Generating again with the same alias replaces the earlier key.
                keys.put(alias, key);
                return key;
            }
        }

        /**
         * Every entry is a key entry backed by the shared map. Certificate queries return null or
         * false, and the byte-array key and certificate setters do nothing. load and store neither
         * read nor write.
         */
        public static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
            @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
            @Override public int engineSize() { return keys.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
            @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
            @Override public void engineLoad(InputStream stream, char[] password) {}
            @Override public void engineStore(OutputStream stream, char[] password) {}
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {}
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) {}
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        }
    }

    @Before
    public void installKeyStore() {
        // Security.addProvider does nothing when a provider of that name is already installed.
        // Removing the old one first makes sure this class is registered for each test.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds: the app's network replies arrive there. */
    protected static void await(BooleanSupplier done) {
        // Ten-second deadline on the wall clock. The condition is checked before each looper pass,
        // so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            // Each round runs queued main-looper work, then sleeps 10 ms so network threads can
            // deliver more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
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
        // Codes of 400 and above are read from the error stream, since getInputStream throws for
        // them. Either body must parse as a JSON object.
        return JsonParser.parseReader(new InputStreamReader(
                c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers an account on the stand-in and keeps it in the session, as a login does. */
    protected UserDetails signIn(String email) throws Exception {
        // The reply's user object must carry user_id and auth_token; if either is missing, get
        // returns null and the chained call throws.
        JsonObject user = post("account1.svc/UserRegistration", "{\"title\":\"Ms\",\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"email\":\""
                + email + "\",\"password\":\"secret1\",\"email_newslatter\":false}").getAsJsonObject("user");
        // Built from the values sent at registration plus the token the server returned.
        UserDetails details = new UserDetails(user.get("user_id").getAsInt(), "Ms", "Ann", "Lee", email, false,
                user.get("auth_token").getAsString(), 0);
        // Put in the app's shared session, so the app acts as signed in without going through a
        // login screen.
        PhotoBooksApp.getSession().userDetails = details;
        return details;
    }
}
