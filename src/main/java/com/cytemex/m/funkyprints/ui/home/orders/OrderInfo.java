/*
 * Holds one past order and its items as plain public fields. The order history adapter reads them
 * to show the reference, date and total, and to build one details card per item.
 */
package com.cytemex.m.funkyprints.ui.home.orders;

import com.cytemex.app.funkyprints.ui.prints.basket.OrderModels;

import java.util.List;

public final class OrderInfo {

    public final int id;
    public final String reference;
    /**
     * Milliseconds since the epoch; the adapter passes it to Date(long) and formats it as
     * dd/MM/yyyy.
     */
    public final long date;
    /**
     * Shown by the adapter after a pound sign with two decimals.
     */
    public final double total;
    /**
     * The only reassignable field. The adapter calls size() on it, so it must not be null, and an
     * empty list leaves the row without a details panel.
     */
    public List<OrderItem> items;

    public OrderInfo(int id, String reference, long date, double total, List<OrderItem> items) {
        this.id = id;
        this.reference = reference;
        this.date = date;
        this.total = total;
        this.items = items;
    }

    /**
     * One item of an order. booksMode picks which detail layout is filled. In books mode bookCount
     * and upgradeText are shown as given; otherwise prints are grouped by name.
     */
    public final static class OrderItem {
        public final String imageUrl;
        public final String name;
        public final String addressLine1;
        public final String addressLine2;
        public final List<OrderModels.LineItem> prints;
        public final String bookCount;
        public final String upgradeText;
        public final double deliveryCost;
        public final boolean booksMode;

        public OrderItem(
                String imageUrl,
                String name,
                String addressLine1,
                String addressLine2,
                List<OrderModels.LineItem> prints,
                String bookCount,
                String upgradeText,
                double deliveryCost,
                boolean booksMode
                ) {
            this.imageUrl = imageUrl;
            this.name = name;
            this.addressLine1 = addressLine1;
            this.addressLine2 = addressLine2;
            this.prints = prints;
            this.bookCount = bookCount;
            this.upgradeText = upgradeText;
            this.deliveryCost = deliveryCost;
            this.booksMode = booksMode;
        }
    }
}
