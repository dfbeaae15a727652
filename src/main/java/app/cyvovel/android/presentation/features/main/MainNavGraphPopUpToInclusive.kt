/*
 * Sets popUpTo to inclusive, so the target destination itself is also removed from the back stack.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.PopUpToBuilder

internal object MainNavGraphPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
