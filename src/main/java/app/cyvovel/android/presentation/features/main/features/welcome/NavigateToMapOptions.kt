/*
 * Navigation options that pop the back stack through the map route, inclusive, so that entry is
 * removed before the new destination.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

import androidx.navigation.NavOptionsBuilder

object NavigateToMapOptions : (NavOptionsBuilder) -> Unit {
    
    private fun navigateToMap(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo("map") { inclusive = true }
    }
    
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navigateToMap(navOptionsBuilder)
    }
    
}
