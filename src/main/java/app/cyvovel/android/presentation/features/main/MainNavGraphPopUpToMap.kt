/*
 * Builds navigation options that pop the back stack up to and including the map route.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavOptionsBuilder

internal object MainNavGraphPopUpToMap : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptions: NavOptionsBuilder) {
        navOptions.popUpTo("map", MainNavGraphPopUpToInclusive)
    }
}
