/*
 * Navigation options block enabling launchSingleTop, so a repeated destination is not stacked
 * again.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavOptionsBuilder

internal object MainActivityHandleIntent2Consumed19_1_1 : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }

}
