// Stand-in for Butter Knife's DebouncingOnClickListener under its obfuscated name.
package butterknife.a;

import butterknife.internal.DebouncingOnClickListener;

public abstract class a_2 extends DebouncingOnClickListener {
}
