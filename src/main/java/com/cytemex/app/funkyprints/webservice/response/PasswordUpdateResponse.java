package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

public final class PasswordUpdateResponse {

    /**
     * Carries only serverCommunication, with no other result data.
     */
    @c_2( a = "server_communication" )
    public ServerCommunication serverCommunication;
}
