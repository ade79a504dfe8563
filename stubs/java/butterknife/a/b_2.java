// Stand-in for Butter Knife's internal Utils under its obfuscated name.
package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

public final class b_2 {
    public static View a(View source, int id, String who) {
        return Utils.a(source, id, who);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.a(source, id, who, cls);
    }

    public static <T> T b(View view, int id, String who, Class<T> cls) {
        return Utils.b(view, id, who, cls);
    }
}
