/*
 * Reply of AddressApi.getUserAddresses: a status block and the saved addresses as a List, where
 * the basket replies use arrays.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UserAddressesResponse {

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;

    @SerializedName("address_list")
    public List<UserAddress> addressList;

    /**
     * Has the same keys as DeliveryAddress but is declared again as a nested type. Gson fills each
     * list entry from one JSON object; absent ints read 0 and an absent is_user_address reads
     * false.
     */
    public static final class UserAddress {

        @SerializedName("address_id")
        public int addressId;
        @SerializedName("contact_id")
        public int contactId;
        @SerializedName("is_user_address")
        public boolean isUserAddress;
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("last_name")
        public String lastName;
        @SerializedName("line1")
        public String line1;
        @SerializedName("line2")
        public String line2;
        @SerializedName("city")
        public String city;
        @SerializedName("county")
        public String county;
        @SerializedName("country")
        public String country;
        @SerializedName("postcode")
        public String postcode;
    }
}
