// Stand-in for the Data Binding runtime's DataBindingComponent (the runtime is not on Maven Central).
package android.databinding;

public interface DataBindingComponent {
}
