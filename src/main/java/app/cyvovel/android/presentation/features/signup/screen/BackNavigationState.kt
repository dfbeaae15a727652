/*
 * Pairs a back navigation mode with an enabled flag, compared by value.
 */
package app.cyvovel.android.presentation.features.signup.screen

data class BackNavigationState(
    val mode: BackNavigationMode,
    val enabled: Boolean
)
