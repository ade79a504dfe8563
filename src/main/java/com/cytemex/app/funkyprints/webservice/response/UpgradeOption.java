/*
 * Gson reads has_selected as an int, so a JSON boolean would fail.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class UpgradeOption {

    @SerializedName("has_selected")
    public int hasSelected;
}
