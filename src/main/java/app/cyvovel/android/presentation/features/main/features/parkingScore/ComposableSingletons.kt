/*
 * Keeps composable lambdas as fields of one object, so each is created once and reused. Three are
 * lazy-list item bodies: an uppercase section title, an empty padded box and a parking review row.
 * The last draws the history screen from fixed data, turning a three-review list into paging items
 * with no repository behind it.
 */
package app.cyvovel.android.presentation.features.main.features.parkingScore

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems

import app.cyvovel.android.R
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.trips.models.ParkingReview
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.models.TripCharge
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserMeta
import app.cyvovel.android.presentation.common.ext.localizedStringRes

import kotlinx.coroutines.flow.flowOf

object ComposableSingletons {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(localizedStringRes(R.string.parking_reviews_title).uppercase(), modifier = Modifier.padding(top = 16.dp, bottom = 16.dp), style = MaterialTheme.typography.titleSmall)
    }
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier.padding(16.dp))
    }
    /**
     * The Int item index is ignored, so every row shows the same fixed review, with null passed as
     * the row's second argument.
     */
    val lambda3: @Composable LazyItemScope.(Int) -> Unit = {
        ParkingReviewRow(ParkingReview(
            createdAt = "2022-09-27T05:57:09.607741",
            positive = true,
            trip = Trip(
                null, null, null, null, "Peppelweg, Ridderkerk", null, null, null, null,
                City(null, null),
                null, null, null, TripCharge(), false, emptyList(), emptyList()
            )
        ), null)
    }
    /**
     * Draws nothing.
     */
    val lambda4: @Composable () -> Unit = { }
    /**
     * With 12 positive and 2 negative reviews, the state's total comes to 14;
     * collectAsLazyPagingItems is composable, so it has to run inside this body.
     */
    val lambda5: @Composable () -> Unit = {
        ParkingScoreHistoryUi(ParkingScoreHistoryUiState(
            user = User(userMeta = UserMeta(parkingScore = 12, negativeParkingReviews = 2, positiveParkingReviews = 12))
        ), flowOf(PagingData.from(listOf(
            ParkingReview(createdAt = "12345678"),
            ParkingReview(createdAt = "12345678"),
            ParkingReview(createdAt = "12345678")
        ))).collectAsLazyPagingItems(), {

        })
    }
}
