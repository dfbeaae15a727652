/*
 * Acts as a navigation argument builder lambda that changes nothing, so the argument keeps all of
 * the builder's defaults.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

private object NoArgumentsConfig : Function1<NavArgumentBuilder, Unit> {
    // Leaves the argument with its default settings.
    private fun applyArgumentConfig(builder: NavArgumentBuilder) {
    }

    override fun invoke(builder: NavArgumentBuilder) {
        applyArgumentConfig(builder)
    }
}
