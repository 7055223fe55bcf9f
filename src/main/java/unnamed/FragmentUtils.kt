package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

object FragmentUtils {
    /**
     * Follows the navigation action resId from the fragment's NavController, with optional arguments.
     */
    @JvmStatic
    @JvmOverloads
    fun navigate(fragment: Fragment, resId: Int, args: Bundle? = null) =
        NavHostFragment.findNavController(fragment).navigate(resId, args)
}
