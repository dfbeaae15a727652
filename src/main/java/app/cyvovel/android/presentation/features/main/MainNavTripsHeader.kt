/*
 * Shows the trips route as a full-screen Compose column with a back icon on top and, below it, an
 * inflated view-binding layout that hosts PastTripsFragment. The icon's click calls
 * MainActions.onPopBackStack, the only action used here. Once the layout is inflated, its update
 * block gets the hosted fragment and switches that fragment's ViewModel to trip-select mode, so
 * the past-trips screen is used here for choosing a trip.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.R
import app.cyvovel.android.databinding.ComposableWrapperTripsBinding
import app.cyvovel.android.presentation.features.trips.pastTrips.PastTripContract
import app.cyvovel.android.presentation.features.trips.pastTrips.PastTripsFragment
import app.cyvovel.common.ui.white

/**
 * Trips route content: a back button above [PastTripsFragment], which is switched to
 * trip-select mode.
 */
internal class MainNavTripsHeader(
    private val actions: MainActions,
) {
    /**
     * Neither the animation scope nor the back-stack entry is read in the body; only the held
     * MainActions affects behaviour.
     */
    @Composable
    fun renderContent(
        composable: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        // statusBarsPadding keeps the icon below the status bar. The icon has 24 dp padding on
        // every side, and the binding is shifted up by the same 24 dp, so the fragment starts
        // inside the icon's bottom padding.
        Column(
            modifier =
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .background(white),
        ) {
            // Back button
            Icon(
                painter = painterResource(R.drawable.ic_arrow_left),
                contentDescription = null,
                modifier =
                Modifier
                    .clickable { actions.onPopBackStack() }
                    .padding(24.dp), // Add padding around the icon
            )

            // PastTripsFragment positioned below with negative offset
            AndroidViewBinding(
                ComposableWrapperTripsBinding::inflate,
                modifier =
                Modifier
                    .offset(y = -24.dp),
            ) {
                // The update block runs after inflation and may run again on recomposition, which
                // sets the same mode again.
                val fragment = fragmentContainer.getFragment<PastTripsFragment>()
                with(fragment) {
                    pastTripsViewModel.setScreenMode(PastTripContract.PastTripScreenMode.TRIP_SELECT)
                }
            }
        }
    }
}
