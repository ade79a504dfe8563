// Stand-in for the Facebook SDK's FacebookCallback under its obfuscated name (sign-in service, not rebuilt).
package com.facebook;

public interface g<R> {
    /** Called after a(result) once the login has finished. */
    void a();

    /** onSuccess */
    default void a(R result) {
    }
}
