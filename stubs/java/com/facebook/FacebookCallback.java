// Stand-in for the Facebook SDK's FacebookCallback (sign-in service, not rebuilt). onSuccess has an empty default body
// (the SDK's has none), as FacebookLoginCallback implements only onCancel; onError is left out (the stand-in login never fails).
package com.facebook;

public interface FacebookCallback<RESULT> {
    default void onSuccess(RESULT result) {
    }

    void onCancel();
}
