/*
 * Implements the NavArgumentBuilder configuration callback. invoke delegates to configureArgument,
 * which leaves the builder unchanged.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

private object NavArgumentConfigurer : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        configureArgument(builder)
    }

    private fun configureArgument(builder: NavArgumentBuilder) = Unit
}
