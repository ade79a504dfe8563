// Stand-in for the Urban Airship push SDK's TagEditor (push service, not rebuilt): the tags added and applied go nowhere.
package com.urbanairship.push;

public class TagEditor {
    TagEditor() {
    }

    public TagEditor addTag(String tag) {
        return this;
    }

    public void apply() {
    }
}
