// Stand-in for Retrofit 2's Call under its obfuscated name: one API call, run now or in the background.
package e;

import java.io.IOException;

public interface b_2<T> {
    /** enqueue: runs in the background and answers the callback through the callback executor. */
    void a(d_2<? super T> callback);

    m<T> execute() throws IOException;
}
