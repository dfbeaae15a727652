/*
 * Holds three fixed composable lambdas for the past trip detail screen, each kept as a val in
 * nested objects so that it is created once and reused. One shows a padded row with a title and
 * body about parking badly, another gives the uppercased label for a report-problem button, and
 * the last draws PastTripDetailUi with a sample moped for previews.
 */
package app.cyvovel.android.presentation.features.trips.pastTripDetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.common.ext.localizedStringRes

object ComposableSingletons {
    object PastTripDetailScreenKt {
        val parkedBadInfoContent: @Composable () -> Unit = {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Stacks the title above the body at the start edge, while the outer Row centres
                // that column vertically.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        localizedStringRes(R.string.past_trip_detail_parked_bad_info_title),
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        localizedStringRes(R.string.past_trip_detail_parked_bad_info),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        /**
         * The RowScope receiver lets this lambda fill row-scoped slots such as Material3 Button
         * content.
         */
        val reportProblemButtonContent: @Composable RowScope.() -> Unit = {
            Text(
                localizedStringRes(R.string.past_trip_report_problem_button).uppercase(),
                style = MaterialTheme.typography.labelLarge
            )
        }
        /**
         * Only vehicle is passed, so the other state fields keep their defaults, and the no-op
         * onTripSelected makes taps do nothing.
         */
        val previewContent: @Composable () -> Unit = {
            PastTripDetailUi(
                state = PastTripDetailViewModel.PastTripDetailUiState(
                    vehicle = Vehicle(
                        id = "sdf",
                        licensePlate = "CHK123",
                        name = "Alex",
                        tags = listOf(),
                        type = VehicleType.MOPED
                    )
                ),
                onTripSelected = { }
            )
        }
    }
}
