// Stand-in for the Facebook SDK's GraphRequestBatch (sign-in service, not rebuilt).
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphRequestBatch {
    final List<GraphRequest> requests;
    final List<Callback> callbacks = new ArrayList<>();

    /**
     * The SDK's batch is itself a growable List; this isn't.
     */
    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = Arrays.asList(requests);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }
}
