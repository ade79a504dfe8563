package com.cytemex.m.funkyprints;

import android.app.Application;

import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.urbanairship.UAirship;

/**
 * The application: holds the logged-in session and one shared api client.
 */
public class PhotoBooksApp extends Application {

    private static PhotoBooksApp instance;

    private Session session;
    private PrintApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        session = new Session();
        UAirship.takeOff(this);
    }

    public static PhotoBooksApp getInstance() {
        return instance;
    }

    public static Session getSession() {
        return instance.session;
    }

    public static PrintApiClient getApiClient() {
        if (instance.apiClient == null)
            instance.apiClient = new PrintApiClient();
        return instance.apiClient;
    }

    public int getMinPasswordLength() {
        return 6;
    }

    public int getMaxPasswordLength() {
        return 32;
    }

    public int getUserId() {
        return session.getUserId();
    }

    public String getAuthToken() {
        return session.getAuthToken();
    }

    /** The logged-in user, as every login path stores it. */
    public static final class Session {
        public UserDetails userDetails;

        public UserDetails getUser() {
            return userDetails;
        }

        public int getUserId() {
            return userDetails == null ? 0 : userDetails.mUserId;
        }

        public String getAuthToken() {
            return userDetails == null ? null : userDetails.mToken;
        }
    }
}
