package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for this app. Every binding adapter
 * of the app is static (talvovio.view.ViewBindingAdapters), so it has no getters.
 */
public interface DataBindingComponent {
}
