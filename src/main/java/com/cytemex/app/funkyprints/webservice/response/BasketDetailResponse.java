package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

/**
 * Like BasketResponse, but without basket postage cost or order reference.
 */
public final class BasketDetailResponse {

    @c_2( a = "photobooks" )
    public PhotobookItem[] photobooks;

    @c_2( a = "photoprints" )
    public PhotoprintItem[] photoprints;

    @c_2( a = "server_communication" )
    public ServerCommunication serverCommunication;
}
