/*
 * Holds a static pool of 25 upload entries, built at class load with ids "1" to "25", no path,
 * zero retries and position 0. items lists them in order and itemsById indexes the same objects,
 * so changes show through both. Each entry's progress starts at 0 and its status at "Waiting",
 * which toString returns.
 */
package com.cytemex.app.funkyprints.ui.prints.slots;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UploadQueue {

    public static final List<UploadItem> items = new ArrayList<UploadItem>();
    public static final Map<String, UploadItem> itemsById = new HashMap<String, UploadItem>();

    //initialize upload items with hard coded values
    static {
        for (int i = 1; i <= 25; i++) {
            UploadItem uploadItem = new UploadItem(String.valueOf(i), null, 0, 0);
            items.add(uploadItem);
            itemsById.put(uploadItem.itemId, uploadItem);
        }
    }

    //upload item
    public static final class UploadItem {

        public String itemId, path;
        public int progress, retries, position;
        public String status = "Waiting";

        public UploadItem(String itemId, String path, int retries, int position) {
            this.itemId = itemId;
            this.path = path;
            this.progress = 0;
            this.retries = retries;
            this.position = position;
        }

        @Override
        public String toString() {
            return status;
        }
    }

}
