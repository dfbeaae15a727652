/*
 * Draws the damage submission screen for one navigation destination. It reads the vehicle type,
 * header, photo requirement and vehicle id from the back stack entry's arguments, then lays out a
 * back arrow above SubmitPhotoUi in a full-size white column kept clear of system bars. The back
 * arrow pops the stack through MainActions, and a submit navigates to the damage submission result
 * destination.
 */
package app.cyvovel.android.presentation.features.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.damages.steps.SubmitPhotoUi
import app.cyvovel.common.ui.white

internal class DamageSubmitHeaderContent(
    private val actions: MainActions,
) {
    @Composable
    fun AnimatedContentScope.composeDamageSubmitHeader(
        backStackEntry: NavBackStackEntry,
    ) {
        val vehicleType = backStackEntry.arguments?.getString("vehicleType")
        val header = backStackEntry.arguments?.getString("header")
        // Bundle.getBoolean yields false for a missing key, and the elvis covers absent arguments,
        // so the photo stays optional unless the argument is explicitly true.
        val isPhotoRequired =
            backStackEntry.arguments?.getBoolean("isPhotoRequired") ?: false
        val vehicleId = backStackEntry.arguments?.getString("vehicleId")
        // The vehicle id is only checked here and never passed on. Without it the composable
        // returns early and the destination shows nothing at all.
        if (vehicleId == null) return
        Column(
            Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .background(white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon has no content description. Because padding comes after clickable, the 24
            // dp padding counts as part of the tap area.
            Icon(
                painterResource(R.drawable.ic_arrow_left),
                null,
                modifier =
                    Modifier
                        .clickable {
                            actions.onPopBackStack()
                        }.padding(24.dp),
            )

            // The header and vehicle type may both be null here, because missing arguments are
            // passed straight through.
            SubmitPhotoUi(
                header,
                VehicleType.findByName(vehicleType),
                loading = false,
                pictureMandatory = isPhotoRequired,
            ) {
                // Submitting always navigates to the submission result screen. loading is fixed
                // at false.
                actions.navigateTo(actions.damageSubmissionResultUri())
            }
        }
    }
}
