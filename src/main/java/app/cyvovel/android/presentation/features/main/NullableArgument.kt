/*
 * Lets a navigation argument builder mark its argument as accepting null.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavArgumentBuilder

object NullableArgument {
    fun NavArgumentBuilder.configureArgument() {
        nullable = true
    }
}
