// Stand-in for the Data Binding runtime's DataBindingComponent under its obfuscated name (the runtime is not on Maven Central).
package android.databinding;

public interface d_2 {
}
