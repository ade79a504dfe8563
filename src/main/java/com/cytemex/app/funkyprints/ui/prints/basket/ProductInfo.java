/*
 * Immutable product description whose code, title, image, quantity and active flag are set once in
 * the constructor and never checked.
 */
package com.cytemex.app.funkyprints.ui.prints.basket;

public final class ProductInfo {
    public final String code, title, image;
    public final int quantity;
    public final boolean active;

    public ProductInfo(String code, String title, int quantity, boolean active, String image) {
        this.code = code;
        this.title = title;
        this.quantity = quantity;
        this.active = active;
        this.image = image;
    }
}
