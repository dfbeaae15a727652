/*
 * A builder block that does nothing, for places where navigation expects an argument configuration
 * function.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

internal object EmptyNavArgumentA : (NavArgumentBuilder) -> Unit {

    override fun invoke(navArgument: NavArgumentBuilder) {
        // uses the argument's defaults
    }

}
