/*
 * Delivery address nested in each book and print item. It has the same keys as
 * UserAddressesResponse.UserAddress but is a separate type, so no cast converts one into the
 * other. Absent ints read 0 and an absent is_user_address reads false.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class DeliveryAddress {

    @SerializedName("address_id")
    public int addressId;

    @SerializedName("city")
    public String city;

    @SerializedName("contact_id")
    public int contactId;

    @SerializedName("country")
    public String country;

    @SerializedName("county")
    public String county;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("is_user_address")
    public boolean isUserAddress;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("line1")
    public String line1;

    @SerializedName("line2")
    public String line2;

    @SerializedName("postcode")
    public String postcode;
}
