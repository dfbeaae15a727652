package app.cyvovel.android.presentation.features.main

import androidx.navigation.PopUpToBuilder

/**
 * Pop-up options used when navigating back to the map.
 */
internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    /**
     * Stateless, so this single object is shared by every MapNavigationOptions use.
     */
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
