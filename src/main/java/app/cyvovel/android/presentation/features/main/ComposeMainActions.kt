/*
 * Wraps a nullable NavController in two navigation callbacks that open the account and trips
 * activities with their arguments packed into bundles. When the controller is null, both callbacks
 * do nothing.
 */
package app.cyvovel.android.presentation.features.main

import androidx.navigation.NavController
import app.cyvovel.android.R
import app.cyvovel.android.presentation.features.account.AccountActivityArgs
import app.cyvovel.android.presentation.features.account.AccountPage
import app.cyvovel.android.presentation.features.trips.TripsActivityArgs

open class ComposeMainActions(navController: NavController?) {
    /**
     * A null withCreatePass is treated as false, so calling it with (page, null) navigates with
     * AccountActivityArgs(page, false).
     */
    val navigateToAccount: (AccountPage, withCreatePass: Boolean?) -> Unit =
        { page, withCreatePass ->
            navController?.navigate(
                R.id.settingsActivity,
                AccountActivityArgs(page, withCreatePass ?: false).toBundle()
            )
        }
    val navigateToTrips: (tripId: String?) -> Unit = { tripId ->
        navController?.navigate(
            R.id.tripsActivity,
            TripsActivityArgs(tripId).toBundle()
        )
    }
}
