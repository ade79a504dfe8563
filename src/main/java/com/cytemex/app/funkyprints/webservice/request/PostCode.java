/*
 * Wraps a single postcode so Gson writes it as a {"postcode": ...} JSON object.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public final class PostCode {
    @SerializedName("postcode")
    private final String postcode;
}
