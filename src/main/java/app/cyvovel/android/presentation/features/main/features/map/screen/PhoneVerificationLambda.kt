/*
 * Wraps countryPrefixSelectionPopup in an argument-less composable, emitting whatever that popup
 * draws.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.Composable
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.phone.countryPrefixSelectionPopup

@Composable
internal fun PhoneVerificationLambda1() = Unit.run {
    countryPrefixSelectionPopup()
}
