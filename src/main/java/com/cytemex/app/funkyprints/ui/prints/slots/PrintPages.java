/*
 * Provides a shared, static list of 24 print pages, created once at class load, with pagesById
 * indexing the same Page objects by their number as a string, "1" to "24". Each page starts
 * enabled, with a null path and a label such as "Page 3", which toString returns.
 */
package com.cytemex.app.funkyprints.ui.prints.slots;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PrintPages {

    public static final List<Page> pages = new ArrayList<Page>();
    public static final Map<String, Page> pagesById = new HashMap<String, Page>();

    //initialize pages with hard coded values
    static {
        for (int i = 1; i <= 24; i++) {
            Page pageItem = new Page(String.valueOf(i), null, "Page " + String.valueOf(i), true);
            pages.add(pageItem);
            pagesById.put(pageItem.pageNumber, pageItem);
        }
    }

    //page item
    public static final class Page implements Serializable {

        public String pageNumber;
        public String path;
        /**
         * Only label is final; pageNumber can be reassigned, and the map key then no longer
         * matches it.
         */
        public final String label;
        public boolean enabled;

        public Page(String pageNumber, String path, String label, boolean enabled) {
            this.pageNumber = pageNumber;
            this.path = path;
            this.label = label;
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return label;
        }

    }

}
