// Stand-in for the Facebook SDK's CallbackManagerImpl (sign-in service, not rebuilt): the stand-in login reports directly, never through activity results.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public class CallbackManagerImpl implements CallbackManager {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
