// Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): logs in as the account whose photos lie in -Dfacebook.photos.dir.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphPictures;
import com.facebook.Profile;
import com.facebook.g;

import java.io.File;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    static {
        GraphPictures.install();
    }

    /** The callback of the screen that registered last (the one on top). */
    private g<? super LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, g<? super LoginResult> callback) {
        this.callback = callback;
    }

    /** logInWithReadPermissions: succeeds only when the photos folder exists; its name is the user id. */
    public void a(Activity activity, Collection<String> permissions) {
        String dir = System.getProperty("facebook.photos.dir");
        if (dir == null || !new File(dir).isDirectory()) {
            return;
        }
        String userId = new File(dir).getName();
        AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), userId));
        Profile.setCurrentProfile(new Profile(userId));
        LoginResult result = new LoginResult();
        if (callback != null) {
            callback.a(result);
            callback.a();
        }
    }
}
