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

    /**
     * Both collections are filled once, in the static block below.
     */
    public static final List<SampleItem> ITEMS = new ArrayList<SampleItem>();
    public static final Map<String, SampleItem> ITEMS_BY_ID = new HashMap<String, SampleItem>();

    static {
        // Every no-arg item has id 0. ITEMS gets 25 entries, but each put replaces the last one,
        // so ITEMS_BY_ID ends with a single entry under "0".
        for (int i = 1; i <= 25; i++) {
            addItem(new SampleItem());
        }
    }

    private static void addItem(SampleItem item) {
        ITEMS.add(item);
        ITEMS_BY_ID.put(Integer.toString(item.id), item);
    }

    /**
     * A sample item
     */
    public static final class SampleItem implements Serializable {
        public int id;
        public int copies;
        public String title;
        public String subtitle;
        public String detail;
        public String note;
        public String tag;
        public String code;
        public String extra;
      /**
       * Gives placeholder values: zero counts and "Test" in every text field.
       */
      public SampleItem() {
        this.id = 0;
        this.copies = 0;
        this.title = "Test";
        this.subtitle = "Test";
        this.detail = "Test";
        this.note = "Test";
        this.tag = "Test";
        this.code = "Test";
        this.extra = "Test";
      }
        public SampleItem(int sort, int copies, String title, String subtitle, String detail, String note, String tag, String code, String extra) {
            // The sort argument is stored as id.
            this.id = sort;
            this.copies = copies;
            this.title = title;
            this.subtitle = subtitle;
            this.detail = detail;
            this.note = note;
            this.tag = tag;
            this.code = code;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return title +" "+  subtitle;
        }
    }

}
