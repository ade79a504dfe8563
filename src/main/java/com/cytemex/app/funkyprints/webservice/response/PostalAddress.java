/*
 * Address from AddressApi.getAddressForPostcode; unlike UserAddress and DeliveryAddress, it has no
 * names, ids or country.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class PostalAddress {

    @SerializedName("line1")
    public String line1;
    @SerializedName("line2")
    public String line2;
    @SerializedName("city")
    public String city;
    @SerializedName("county")
    public String county;
    @SerializedName("postcode")
    public String postcode;
}
