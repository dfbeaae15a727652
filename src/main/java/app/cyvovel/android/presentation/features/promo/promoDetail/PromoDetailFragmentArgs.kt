/*
 * Rebuilds the detail screen's optional description from a navigation Bundle, giving null when the
 * key is missing or holds null.
 */
package app.cyvovel.android.presentation.features.promo.promoDetail

import android.os.Bundle

import androidx.navigation.NavArgs

data class PromoDetailFragmentArgs(
    val description: String? = null,
) : NavArgs {

    companion object {

        @Suppress("unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromoDetailFragmentArgs {
            bundle.setClassLoader(PromoDetailFragmentArgs::class.java.classLoader)
            @Suppress("MoveVariableDeclarationIntoWhen")
            val description: String? = if (bundle.containsKey("description")) {
                bundle.getString("description")
            } else null
            return PromoDetailFragmentArgs(
                description = description,
            )
        }
    }
}
