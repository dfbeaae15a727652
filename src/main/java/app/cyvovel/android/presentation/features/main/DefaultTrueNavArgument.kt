/*
 * Argument configurer that sets a navigation argument's default value to true.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

object DefaultTrueNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.defaultValue = true
    }
}
