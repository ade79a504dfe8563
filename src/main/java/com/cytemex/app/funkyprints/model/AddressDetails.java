/*
 * Immutable address record with public final fields. Lombok's @Data adds getters, equals, hashCode
 * and toString, and @AllArgsConstructor adds a constructor that takes all eleven fields in
 * declaration order.
 */
package com.cytemex.app.funkyprints.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public final class AddressDetails {
    public final int addressId;
    public final String city;
    public final int contactId;
    public final String country;
    public final String county;
    public final String firstName;
    public final String lastName;
    public final boolean isUserAddress;
    public final String line1;
    public final String line2;
    public final String postcode;

    /**
     * Builds an address from its location lines only. Both ids stay 0, isUserAddress is false, and
     * the name and country fields become empty strings instead of null.
     */
    public AddressDetails(String city, String county, String line1, String line2, String postcode) {
        this.city = city;
        this.county = county;
        this.line1 = line1;
        this.line2 = line2;
        this.postcode = postcode;

        this.addressId = 0;
        this.contactId = 0;
        this.firstName = "";
        this.lastName = "";
        this.isUserAddress = false;
        this.country = "";
    }
}
