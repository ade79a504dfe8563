/*
 * Immutable body for fetching the items of one past order by user id, auth token and order
 * reference. equals compares all three, a null token or reference matching only another null, and
 * hashCode folds the same fields in the same order, so equal requests share a hash.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

public final class HistoryOrderRequest {

    //submit get history order items object
    public HistoryOrderRequest(int userId, String authToken, String orderReference) {
        this.userId = userId;
        this.authToken = authToken;
        this.orderReference = orderReference;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HistoryOrderRequest)) return false;
        HistoryOrderRequest other = (HistoryOrderRequest) o;
        if (this.userId != other.userId) return false;
        Object this$authToken = this.authToken;
        Object other$authToken = other.authToken;
        // The token is checked before the reference, so a token mismatch returns false without
        // reading orderReference.
        if (this$authToken == null ? other$authToken != null : !this$authToken.equals(other$authToken))
            return false;
        Object this$orderReference = this.orderReference;
        Object other$orderReference = other.orderReference;
        if (this$orderReference == null ? other$orderReference != null : !this$orderReference.equals(other$orderReference))
            return false;
        return true;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // With user 7, a null token and a null reference the hash is ((59 + 7) * 59 + 43) * 59 +
        // 43 = 232,326.
        result = result * PRIME + this.userId;
        Object $authToken = this.authToken;
        result = result * PRIME + ($authToken == null ? 43 : $authToken.hashCode());
        Object $orderReference = this.orderReference;
        result = result * PRIME + ($orderReference == null ? 43 : $orderReference.hashCode());
        return result;
    }

    public String toString() {
        return "HistoryOrderRequest(user_id=" + this.userId + ", auth_token=" + this.authToken + ", order_reference=" + this.orderReference + ")";
    }

    @SerializedName("user_id")
    private final int userId;
    @SerializedName("auth_token")
    private final String authToken;
    @SerializedName("order_reference")
    private final String orderReference;
}
