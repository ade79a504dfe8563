/*
 * Holds a past basket's book and print items as arrays, plus the status block;
 * UserApi.getHistoryOrderDetails returns this type.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class BasketDetailResponse {

    @SerializedName("photobooks")
    public PhotobookItem[] photobooks;

    @SerializedName("photoprints")
    public PhotoprintItem[] photoprints;

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;
}
