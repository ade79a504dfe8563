// Stand-in for the Facebook SDK's FacebookCallback (sign-in service, not rebuilt).
package com.facebook;

public interface FacebookCallback<R> extends g<R> {
    /** onSuccess */
    @Override
    void a(R result);
}
