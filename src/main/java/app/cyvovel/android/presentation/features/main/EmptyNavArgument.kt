/*
 * Argument configurer that leaves the navigation argument builder untouched, keeping its defaults.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

object EmptyNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {}
}
