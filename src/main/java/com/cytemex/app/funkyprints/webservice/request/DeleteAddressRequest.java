/*
 * Immutable body for deleting an address, carrying address id, user id and auth token under
 * snake_case keys. equals and hashCode cover all three fields with a null-safe token check, so
 * requests with the same values are equal and share a hash.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class DeleteAddressRequest {
    public DeleteAddressRequest(int addressId, int userId, String authToken) {this.addressId = addressId;
        this.userId = userId;
        this.authToken = authToken;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DeleteAddressRequest)) return false;
        DeleteAddressRequest other = (DeleteAddressRequest) o;
        if (this.addressId != other.addressId) return false;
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
        // Folds the fields in order with multiplier 59: address 2, user 3 and a null token give
        // ((59 + 2) * 59 + 3) * 59 + 43 = 212,561.
        result = result * PRIME + this.addressId;
        result = result * PRIME + this.userId;
        Object $authToken = this.authToken;
        result = result * PRIME + ($authToken == null ? 43 : $authToken.hashCode());
        return result;
    }

    public String toString() {
        return "DeleteAddressRequest(address_id=" + this.addressId + ", user_id=" + this.userId + ", auth_token=" + this.authToken + ")";
    }

    @SerializedName("address_id")
    private final int addressId;
    @SerializedName("user_id")
    private final int userId;
    @SerializedName("auth_token")
    private final String authToken;
}
