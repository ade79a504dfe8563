/*
 * Holds one image URL from a book item's image_items array.
 */
package com.cytemex.app.funkyprints.webservice.response;

import com.google.gson.annotations.SerializedName;

public final class ImageItem {

    @SerializedName("image_url")
    public String imageUrl;
}
