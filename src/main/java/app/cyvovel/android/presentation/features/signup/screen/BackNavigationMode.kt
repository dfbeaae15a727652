/*
 * Two ways back navigation can act: CLOSE or BACK.
 */
package app.cyvovel.android.presentation.features.signup.screen

enum class BackNavigationMode {
    CLOSE,
    BACK
}
