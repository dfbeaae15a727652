/*
 * Argument configurer that marks a navigation argument as nullable when applied to its builder.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

object NullableNavArgumentTwo: (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.nullable = true
    }
}
