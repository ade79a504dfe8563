/*
 * Carries only the status block, so outcomes show through statusCode and its messages.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class PasswordUpdateResponse {

    @SerializedName("server_communication")
    public ServerCommunication serverCommunication;
}
