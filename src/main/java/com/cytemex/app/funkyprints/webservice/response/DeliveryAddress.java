package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

/**
 * Same fields as UserAddressesResponse.UserAddress, but a separate class, so a change to one
 * doesn't reach the other.
 */
public final class DeliveryAddress {

    @c_2( a = "address_id" )
    public int addressId;

    @c_2( a = "city" )
    public String city;

    @c_2( a = "contact_id" )
    public int contactId;

    @c_2( a = "country" )
    public String country;

    @c_2( a = "county" )
    public String county;

    @c_2( a = "first_name" )
    public String firstName;

    @c_2( a = "is_user_address" )
    public boolean isUserAddress;

    @c_2( a = "last_name" )
    public String lastName;

    @c_2( a = "line1" )
    public String line1;

    @c_2( a = "line2" )
    public String line2;

    @c_2( a = "postcode" )
    public String postcode;
}
