package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

/**
 * This is the element type of PhotobookItem.imageItems and holds only the image URL string.
 */
public final class ImageItem {

    @c_2(a = "image_url")
    public String imageUrl;
}
