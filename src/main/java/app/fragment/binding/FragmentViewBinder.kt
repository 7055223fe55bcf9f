package app.fragment.binding

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method

/**
 * Binds a fragment's view through the static `bind(View)` method of a [ViewBinding] class, looked up by reflection
 *
 * @param T the [ViewBinding] class
 * @property viewBindingClass The [Class] of [ViewBinding]
 */
class FragmentViewBinder<T : ViewBinding>(private val viewBindingClass: Class<T>) {
    /**
     * Resolved once on first use; NONE skips locking, so the first bind must come from one thread.
     */
    private val bindMethod: Method by lazy(LazyThreadSafetyMode.NONE) {
        viewBindingClass.getMethod("bind", View::class.java)
    }

    /**
     * Bind the fragment to the layout View
     *
     * @param fragment The [Fragment] that this is called from
     * @return The [T]
     */
    fun bind(fragment: Fragment): T {
        // A data binding made before for this view is reused: its layout tag is gone, so bind
        // would fail on the same view a second time.
        DataBindingUtil.getBinding<ViewDataBinding>(fragment.requireView())?.let { if (viewBindingClass.isInstance(it)) return it as T }
        // bind is static, so the receiver is null; requireView throws while the fragment has no
        // view.
        return bindMethod.invoke(null, fragment.requireView()) as T
    }
}
