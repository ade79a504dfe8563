// Stand-in for the Urban Airship push SDK's PushManager (push service, not rebuilt): hands out tag editors whose tags go nowhere.
package com.urbanairship.push;

public class PushManager {
    public TagEditor editTags() {
        return new TagEditor();
    }
}
