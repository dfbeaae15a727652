/*
 * Marks a navigation argument nullable, so a null value is accepted for it.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

private object NullableArgument24 {
    fun configureNullableArgument(navArgument: NavArgumentBuilder) {
        navArgument.nullable = true
    }
}
