/*
 * Holds one address entry, with the user ID and auth token it is sent under, as a
 * JSON-serialisable value object whose Gson keys are set per field. Lombok fills in the
 * constructor, getters, equals and hashCode, while toString is written by hand.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public final class NewAddress {
    @SerializedName("user_id")          private final int userId;
    @SerializedName("auth_token")       private final String authToken;
    @SerializedName("address_id")       private final int addressId;
    @SerializedName("contact_id")       private final int contactId;
    /**
     * For a boolean field that already starts with "is", Lombok names the getter isUserAddress()
     * rather than isIsUserAddress().
     */
    @SerializedName("is_user_address")  private final boolean isUserAddress;
    @SerializedName("first_name")       private final String firstName;
    @SerializedName("last_name")        private final String lastName;
    @SerializedName("line1")            private final String line1;
    @SerializedName("line2")            private final String line2;
    @SerializedName("city")             private final String city;
    @SerializedName("county")           private final String county;
    @SerializedName("country")          private final String country;
    @SerializedName("postcode")         private final String postcode;
    @SerializedName("group_name")       private final String groupName;

    // Uses the JSON keys as labels
    @Override
    public final String toString() {
        return "NewAddress(user_id=" + userId + ", auth_token=" + authToken + ", address_id=" + addressId
                + ", contact_id=" + contactId + ", is_user_address=" + isUserAddress + ", first_name=" + firstName
                + ", last_name=" + lastName + ", line1=" + line1 + ", line2=" + line2 + ", city=" + city
                + ", county=" + county + ", country=" + country + ", postcode=" + postcode
                + ", group_name=" + groupName + ")";
    }
}
