// Stand-in for androidx.databinding's DataBindingComponent (databinding-runtime, not on Maven Central).
package androidx.databinding;

public interface DataBindingComponent {
}
