/*
 * Holds a status block and a list of postal addresses; Gson leaves the list null when the
 * addresses key is absent.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AddressesResponse {

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;

    @SerializedName("addresses")
    public List<PostalAddress> addresses;
}
