package androidx.databinding;

/**
 * All of the app's binding adapters are static, so the component provides no adapter instances.
 */
public interface DataBindingComponent {
}
