/*
 * Rebuilds the overview screen's one optional argument from a navigation Bundle, so that a missing
 * key and a stored null both give a null textualStep.
 */
package app.cyvovel.android.presentation.features.promo.overview

import android.os.Bundle

import androidx.navigation.NavArgs

data class PromoOverviewFragmentArgs(
    val textualStep: String? = null,
) : NavArgs {

    companion object {

        @Suppress("unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromoOverviewFragmentArgs {
            bundle.setClassLoader(PromoOverviewFragmentArgs::class.java.classLoader)
            @Suppress("MoveVariableDeclarationIntoWhen")
            val textualStep: String? = if (bundle.containsKey("textual_step")) {
                bundle.getString("textual_step")
            } else null
            return PromoOverviewFragmentArgs(
                textualStep = textualStep,
            )
        }
    }
}
