/*
 * Builds 25 placeholder address rows once, at class load. It keeps them both as an ordered list
 * and as a map keyed by the id written in decimal.
 */
package com.cytemex.m.funkyprints.ui.home.sample;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class providing sample content
 */
public final class SampleData {

    public static final List<SampleItem> ITEMS = new ArrayList<SampleItem>();
    public static final Map<String, SampleItem> ITEMS_BY_ID = new HashMap<String, SampleItem>();

    static {
        // Every item comes from the no-argument constructor, so all 25 have id 0.
        for (int i = 1; i <= 25; i++) {
            addItem(new SampleItem());
        }
    }

    private static void addItem(SampleItem item) {
        ITEMS.add(item);
        // A later item with the same id replaces the earlier map entry. Here ITEMS ends with 25
        // items while ITEMS_BY_ID holds one entry, under "0", mapping to the last item added.
        ITEMS_BY_ID.put(Integer.toString(item.id), item);
    }

    /**
     * A row of an address list: the address and contact ids, the name and the address lines.
     */
    public static final class SampleItem implements Serializable {
        public int id;
        public int contactId;
        public String firstName;
        public String lastName;
        public String line1;
        public String line2;
        public String city;
        public String county;
        public String postcode;
      /**
       * Gives placeholder values: zero ids and "Test" in every text field.
       */
      public SampleItem() {
        this.id = 0;
        this.contactId = 0;
        this.firstName = "Test";
        this.lastName = "Test";
        this.line1 = "Test";
        this.line2 = "Test";
        this.city = "Test";
        this.county = "Test";
        this.postcode = "Test";
      }
        /**
         * Copies each argument as given; no field is checked.
         */
        public SampleItem(int id, int contactId, String firstName, String lastName, String line1, String line2, String city, String county, String postcode) {
            this.id = id;
            this.contactId = contactId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.line1 = line1;
            this.line2 = line2;
            this.city = city;
            this.county = county;
            this.postcode = postcode;
        }

        @Override
        public String toString() {
            // Joins the names with a single space, e.g. "Test Test" for a placeholder item.
            return firstName +" "+  lastName;
        }
    }

}
