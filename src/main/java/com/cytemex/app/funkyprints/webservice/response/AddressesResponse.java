package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

import java.util.List;

public final class AddressesResponse {

    @c_2(a = "server_communication")
    public ServerCommunication serverCommunication;

    /**
     * A List here, while the basket replies use arrays.
     */
    @c_2(a = "addresses")
    public List<PostalAddress> addresses;
}
