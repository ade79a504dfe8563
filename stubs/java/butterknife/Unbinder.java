// Stand-in for Butter Knife's Unbinder (the app uses its generated _ViewBinding classes with this small runtime).
package butterknife;

public interface Unbinder {
    default void unbind() {
    }
}
