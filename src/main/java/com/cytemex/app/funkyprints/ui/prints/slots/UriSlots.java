/*
 * Keeps a static table of 25 URI slots with ids "1" to "25", each starting with a null uri, built
 * when the class loads; slots and slotsById share the same objects, so a uri set through either is
 * seen by both.
 */
package com.cytemex.app.funkyprints.ui.prints.slots;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UriSlots {

    public static final List<UriSlot> slots = new ArrayList<UriSlot>();
    public static final Map<String, UriSlot> slotsById = new HashMap<String, UriSlot>();

    //initialize uri slots with hard coded values
    static {
        for (int i = 1; i <= 25; i++) {
            UriSlot slotItem = new UriSlot(String.valueOf(i), null);
            slots.add(slotItem);
            slotsById.put(slotItem.slotId, slotItem);
        }
    }


    //slot item
    public static final class UriSlot {

        public String slotId = "0";
        public Uri uri = null;

        public UriSlot() {
        }

        public UriSlot(String slotId, Uri uri) {
            this.slotId = slotId;
            this.uri = uri;
        }
    }

}
