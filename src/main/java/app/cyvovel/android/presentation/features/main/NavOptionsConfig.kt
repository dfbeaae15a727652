/*
 * Sets navigation options that pop the back stack up to and including the route from
 * supportScreenRoute().
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavOptionsBuilder

class NavOptionsConfig(
    private val actions: MainActions,
) {

    fun configureNavOptions(navOptions: NavOptionsBuilder) {
        navOptions.popUpTo(actions.supportScreenRoute().toString()) { inclusive = true }
    }
}
