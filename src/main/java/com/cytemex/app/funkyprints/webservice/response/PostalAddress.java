package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

/**
 * Fewer fields than DeliveryAddress, with no ids, names or country.
 */
public final class PostalAddress {

    @c_2(a = "line1")
    public String line1;
    @c_2(a = "line2")
    public String line2;
    @c_2(a = "city")
    public String city;
    @c_2(a = "county")
    public String county;
    @c_2(a = "postcode")
    public String postcode;
}
