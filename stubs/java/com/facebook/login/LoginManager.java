// Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): logs in as the account whose photos lie in -Dfacebook.photos.dir.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphPictures;
import com.facebook.Profile;

import java.io.File;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    static {
        GraphPictures.install();
    }

    /** The callback of the screen that registered last (the one on top). */
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Succeeds only when the photos folder exists; its name is the user id. It then reports onSuccess and after it onCancel,
     * where the app's callbacks do their post-login work (the SDK reports only one of them).
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String dir = System.getProperty("facebook.photos.dir");
        if (dir == null || !new File(dir).isDirectory()) {
            return;
        }
        String userId = new File(dir).getName();
        AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), userId));
        Profile.setCurrentProfile(new Profile(userId));
        LoginResult result = new LoginResult();
        if (callback != null) {
            callback.onSuccess(result);
            callback.onCancel();
        }
    }
}
