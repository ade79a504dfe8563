/*
 * Keeps one shared, app-wide set of 25 image slots, built once when the class loads, reachable in
 * order through slots and by id through slotsById. Both collections hold the same objects, so a
 * change made through one shows in the other; the ids are the strings "1" to "25".
 */
package com.cytemex.app.funkyprints.ui.prints.slots;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageSlots {

    public static final List<ImageSlot> slots = new ArrayList<ImageSlot>();
    public static final Map<String, ImageSlot> slotsById = new HashMap<String, ImageSlot>();

    //initialize image slots with hard coded values
    static {
        for (int i = 1; i <= 25; i++) {
            ImageSlot slotItem = new ImageSlot(String.valueOf(i), "Empty");
            slots.add(slotItem);
            slotsById.put(slotItem.slotId, slotItem);
        }
    }


    //slot item
    public static final class ImageSlot {

        public String slotId = "0";
        public Uri uri = null;
        public String label = "Empty";
        public int count = 0;

        /**
         * The empty form keeps id "0" and label "Empty", and it is added to neither collection.
         */
        public ImageSlot() {    }

        public ImageSlot(String slotId, String label) {
            this.slotId = slotId;
            this.uri = null;
            this.label = label;
            this.count = 0;
        }

        @Override
        public String toString() {
            return label;
        }

    }

}
