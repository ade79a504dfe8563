/*
 * Two plain data types for basket orders: Order pairs server order data with extra fields a basket
 * card fills in later, and LineItem is one priced entry in an order. Order's core fields are set
 * once in its constructor, while the card fields and both card booleans stay mutable and start as
 * null or false. Neither type checks its input, so null lists, negative counts and totals pass
 * through unchanged.
 */
package com.cytemex.app.funkyprints.ui.prints.basket;

import com.cytemex.app.funkyprints.webservice.response.DeliveryAddress;

import java.util.List;

public final class OrderModels {

    public static final class Order {
        public final String orderId, reference, summary, notes, detail, code, deliveryType;
        public final double total;
        public final boolean gift, paid;
        public final long createdAt;
        public final DeliveryAddress delivery;
        public final List<String> tags;
        public final List<Integer> imageIds;
        public final List<LineItem> items;


        /**
         * Stored exactly as passed; nothing here ties it to the size of items or imageIds.
         */
        public final int count;

        /** What a basket card shows beside the order data. */
        public String thumbnail, name, addressLine1, addressLine2, bookCount, bookUpgrade;
        public boolean printsMode, upgraded;

        /**
         * Parameters are not in field order, so callers must
         * follow this signature. Lists are stored as given, so a caller's later changes show
         * through even though the fields are final.
         */
        public Order(
                String orderId, long createdAt, boolean paid, String reference,
                String summary, String notes, String detail, List<LineItem> items, boolean gift,
                String code, String deliveryType, double total, DeliveryAddress delivery, List<String> tags, List<Integer> imageIds, int count) {
            this.orderId = orderId;
            this.createdAt = createdAt;
            this.paid = paid;
            this.reference = reference;
            this.summary = summary;
            this.notes = notes;
            this.detail = detail;
            this.items = items;
            this.gift = gift;
            this.code = code;
            this.deliveryType = deliveryType;
            this.total = total;
            this.delivery = delivery;
            this.tags = tags;
            this.imageIds = imageIds;
            this.count = count;
        }
    }

    /**
     * Unlike Order, every field is mutable, so a LineItem can be edited in place after it is
     * built; price is a double, so sums of prices can carry floating-point rounding.
     */
    public static final class LineItem {
        public int quantity;
        public String name;
        public double price;

        public LineItem(int quantity, String name, double price) {
            this.quantity = quantity;
            this.name = name;
            this.price = price;
        }
    }
}
