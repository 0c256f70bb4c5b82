package android.databinding;

/**
 * Stand-in for the data binding library's ViewDataBinding, which no registry serves: the base
 * type of the app's bindings, with nothing of the library's own.
 */
public abstract class ViewDataBinding {
}
