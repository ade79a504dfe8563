/*
 * Carries one address as a Gson-serialised request body, each field sent under the snake_case key
 * in its annotation. The full constructor takes addressId before contactId, which differs from the
 * field order, so arguments must follow the signature. The empty constructor leaves every field at
 * its default of zero, false or null.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AddressRequest implements Serializable {

    //address object
    @SerializedName("contact_id")
    int contactId;
    @SerializedName("is_user_address")
    boolean isUserAddress;
    /**
     * The only public field, so other code can read or set the id directly after construction.
     */
    @SerializedName("address_id")
    public int addressId;
    @SerializedName("group_name")
    String groupName;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("line1")
    String line1;
    @SerializedName("line2")
    String line2;
    @SerializedName("city")
    String city;
    @SerializedName("county")
    String county;
    @SerializedName("country")
    String country;
    @SerializedName("postcode")
    String postcode;

    public AddressRequest(int addressId, int contactId, boolean isUserAddress, String groupName, String firstName, String lastName, String line1, String line2, String city, String county, String country, String postcode) {
        this.addressId = addressId;
        this.contactId = contactId;
        this.isUserAddress = isUserAddress;
        this.groupName = groupName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.line1 = line1;
        this.line2 = line2;
        this.city = city;
        this.county = county;
        this.country = country;
        this.postcode = postcode;
    }

    public AddressRequest() {

    }
}
