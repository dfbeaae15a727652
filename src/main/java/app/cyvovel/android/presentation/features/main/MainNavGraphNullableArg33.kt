/*
 * Marks a navigation argument as nullable, so the argument may carry a null value.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

private object MainNavGraphNullableArg33 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.nullable = true
    }
}
