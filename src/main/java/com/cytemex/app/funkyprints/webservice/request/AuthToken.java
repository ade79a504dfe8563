/*
 * Immutable user id and auth token pair, written by Gson as user_id and auth_token. equals and
 * hashCode both use the two fields, treating two null tokens as equal, so equal pairs hash alike
 * and can serve as map keys.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class AuthToken {

    //auth token/user id object
    public AuthToken(int userId, String authToken) {
        this.userId = userId;
        this.authToken = authToken;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AuthToken)) return false;
        AuthToken other = (AuthToken) o;
        if (this.userId != other.userId) return false;
        Object this$authToken = this.authToken;
        Object other$authToken = other.authToken;
        if (this$authToken == null ? other$authToken != null : !this$authToken.equals(other$authToken))
            return false;
        return true;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // Each step multiplies by 59 and adds a field; a null token adds 43, so user 1 with no
        // token gives (59 + 1) * 59 + 43 = 3583.
        result = result * PRIME + this.userId;
        Object $authToken = this.authToken;
        result = result * PRIME + ($authToken == null ? 43 : $authToken.hashCode());
        return result;
    }

    public String toString() {
        return "AuthToken(user_id=" + this.userId + ", auth_token=" + this.authToken + ")";
    }

    @SerializedName("user_id")
    private final int userId;
    @SerializedName("auth_token")
    private final String authToken;

}
