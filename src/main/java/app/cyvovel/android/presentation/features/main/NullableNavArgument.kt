/*
 * Argument configurer that marks a navigation argument as nullable, so it accepts null.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

object NullableNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.nullable = true
    }
}
