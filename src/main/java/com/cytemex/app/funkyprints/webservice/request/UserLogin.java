/*
 * Immutable email and password login body, serialised by Gson under the keys email and password.
 * equals and hashCode both use the two fields with null-safe checks, so logins with the same email
 * and password are equal and hash alike.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class UserLogin {

    public UserLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserLogin)) return false;
        UserLogin other = (UserLogin) o;
        Object this$email = this.email;
        Object other$email = other.email;
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        Object this$password = this.password;
        Object other$password = other.password;
        if (this$password == null ? other$password != null : !this$password.equals(other$password)) return false;
        return true;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $email = this.email;
        // A null field adds 43 instead of its hash; with both fields null the result is (59 + 43)
        // * 59 + 43 = 6,061.
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        Object $password = this.password;
        result = result * PRIME + ($password == null ? 43 : $password.hashCode());
        return result;
    }

    public String toString() {
        return "UserLogin(email=" + this.email + ", password=" + this.password + ")";
    }

    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;
}
