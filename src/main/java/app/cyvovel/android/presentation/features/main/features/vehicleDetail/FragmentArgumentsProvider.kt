/*
 * Supplies a fragment's arguments Bundle on demand. It returns the Bundle when one is set and
 * throws IllegalStateException, naming the fragment, when the arguments are null.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        val args = fragment.arguments
        if (args != null) return args
        throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
