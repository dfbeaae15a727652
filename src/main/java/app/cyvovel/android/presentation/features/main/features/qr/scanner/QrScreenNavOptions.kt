/*
 * Navigation options that pop the back stack up to the "map" destination, which is kept because
 * inclusive is left unset.
 */
package app.cyvovel.android.presentation.features.main.features.qr.scanner

import androidx.navigation.NavOptionsBuilder

internal object QrScreenNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigation: NavOptionsBuilder) {
        navigation.popUpTo("map") {}
    }
}
