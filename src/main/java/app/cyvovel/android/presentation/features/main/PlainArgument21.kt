/*
 * Leaves a navigation argument builder unchanged, so its default settings stay in place.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

private object PlainArgument21 {
    fun configureArgument(navArgument: NavArgumentBuilder) = Unit
}
