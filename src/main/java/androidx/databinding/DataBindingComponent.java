package androidx.databinding;

/**
 * The component interface data binding generates per app: the app's binding adapters are all
 * static, so it has no members.
 */
public interface DataBindingComponent {
}
