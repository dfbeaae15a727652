package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options that pop the back stack up to the map destination.
 */
internal object MapNavigationOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // "map" must match the map destination's registered route, or nothing is popped.
        builder.popUpTo("map", PopUpToInclusive)
    }
}
