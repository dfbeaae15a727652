/*
 * Shows a user's parking score history in Jetpack Compose. The screen has a summary card with the
 * current score level and thumbs-down/up counts, a legend of score levels, and the loaded parking
 * reviews grouped under month-year sticky headers. ParkingScoreHistoryScreen connects the view
 * model: it registers the model as a lifecycle observer, collects its UI state and paged reviews,
 * reports state errors through onError, and turns review taps into trip navigation plus a tracking
 * event. ParkingScoreHistoryUi draws only what it is given, so the preview can drive it with items
 * set to null. parkingScoreColor and parkingScoreLabel split scores the same way, so the dot, the
 * legend and the label stay in step.
 */
package app.cyvovel.android.presentation.features.main.features.parkingScore

import app.cyvovel.android.presentation.common.ext.localizedStringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.trips.models.ParkingReview
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserMeta
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.formatDateWithFallback
import app.cyvovel.android.presentation.common.ext.formatMonthYear
import app.cyvovel.android.presentation.features.main.ComposeMainActions
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.common.Loader
import app.cyvovel.common.ui.mintLight
import app.cyvovel.common.ui.olive
import app.cyvovel.common.ui.redSoft
import app.cyvovel.common.ui.slateGray
import app.cyvovel.common.ui.violetLight
import org.koin.androidx.compose.koinViewModel

/**
 * Collects state and paged reviews from the view model and hands them, with a click handler, to
 * ParkingScoreHistoryUi. By default the model comes from Koin and the owner is the composition's
 * current lifecycle owner.
 */
@Composable
fun ParkingScoreHistoryScreen(
    model: ParkingScoreHistoryViewModel = koinViewModel(),
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onError: (Failure) -> Unit,
    mainActions: MainActions,
    legacyMainActions: ComposeMainActions
) {
    // Reading state.value below makes this composable recompose on each new uiState emission.
    val state = model.uiState.collectAsState()
    val parkingReviewData = model.parkingReviewData.collectAsLazyPagingItems()

    // Keyed on owner, so if a different owner arrives the model is removed from the old lifecycle
    // before being added to the new one. Passing the model to addObserver means the view model
    // must be a lifecycle observer.
    DisposableEffect(key1 = owner) {
        owner.lifecycle.addObserver(model)

        onDispose {
            owner.lifecycle.removeObserver(model)
        }
    }

    // Keyed on the error value, so a failure is reported once rather than on every recomposition,
    // and only a new, unequal error reports again. A null error reports nothing.
    LaunchedEffect(key1 = state.value.error) {
        (state.value.error)?.let { onError(it) }
    }

    // A review without a trip id opens no trip.
    ParkingScoreHistoryUi(
        uiState = state.value,
        items = parkingReviewData,
        onParkingReviewClick = {
            it.trip?.tripId?.let { tripId -> legacyMainActions.navigateToTrips(tripId) }

            tracking.trackEvent(TrackingEvent.parkingReviewsItemCta)
        }
    )
}

/**
 * Builds the whole screen as one LazyColumn in this order: top spacer, summary card, level legend,
 * grouped reviews, preview-only buttons, then a loader row. The ExperimentalFoundationApi opt-in
 * is what allows stickyHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ParkingScoreHistoryUi(
    uiState: ParkingScoreHistoryUiState,
    items: LazyPagingItems<ParkingReview>?,
    onParkingReviewClick: (ParkingReview) -> Unit
) {
    // True only when rendered by a Compose preview; it gates the placeholder buttons near the end.
    val isInspectionMode = LocalInspectionMode.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        LazyColumn(
            modifier = Modifier.padding(start = 24.dp, end = 24.dp)
        ) {
            item {
                Spacer(modifier = Modifier.height(24.dp))
            }

            item {
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .padding(16.dp)) {
                    // SpaceBetween puts the score label on the left and pushes the review counts
                    // to the right edge.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The coloured dot is drawn only when a score exists, while the label
                            // below is always shown and uses the "none" text when the score is
                            // null.
                            if (uiState.user?.userMeta?.parkingScore != null) {
                                // Inside this branch the chain has been smart-cast to non-null, so
                                // the score is read without safe calls.
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .background(
                                            parkingScoreColor(uiState.user.userMeta.parkingScore),
                                            RoundedCornerShape(100)
                                        )
                                )
                            }

                            // When there is no score, the label switches to the secondary colour
                            // to match the fallback text.
                            Text(
                                text = parkingScoreLabel(uiState.user?.userMeta?.parkingScore).uppercase(),
                                color = if (uiState.user?.userMeta?.parkingScore != null) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    MaterialTheme.colorScheme.secondary
                                },
                                style = MaterialTheme.typography.displayMedium
                            )
                        }

                        Row(
                            modifier = Modifier.padding(start = 24.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_thumbs_down),
                                    contentDescription = null,
                                    modifier = Modifier.height(16.dp),
                                    colorFilter = ColorFilter.tint(slateGray)
                                )

                                // Each count is shown only when non-null, while its icon always
                                // shows; a count of 3 renders as "3x".
                                uiState.user?.userMeta?.negativeParkingReviews?.let { count ->
                                    Text(
                                        text = "${count}x",
                                        modifier = Modifier.padding(start = 4.dp),
                                        color = slateGray,
                                        style = MaterialTheme.typography.labelSmall
                                    )
                                }
                            }

                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_thumbs_up),
                                    contentDescription = null,
                                    modifier = Modifier.height(16.dp),
                                    colorFilter = ColorFilter.tint(slateGray)
                                )

                                uiState.user?.userMeta?.positiveParkingReviews?.let { count ->
                                    Text(
                                        text = "${count}x",
                                        modifier = Modifier.padding(start = 4.dp),
                                        color = slateGray,
                                        style = MaterialTheme.typography.labelSmall
                                    )
                                }
                            }
                        }
                    }

                    // The description is omitted while totalParkingReviews is null; a total of 12
                    // is passed as the string "12" under the key "amount".
                    uiState.totalParkingReviews?.let { amount ->
                        Text(
                            text = localizedStringRes(
                                R.string.parking_reviews_block_description,
                                mapOf("amount" to amount.toString())
                            ),
                            modifier = Modifier.padding(top = 8.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }

            item {
                ParkingScoreLevelsInfo()
            }

            // Items are null only when a caller such as the preview passes no paging data, and
            // then no review section is built.
            if (items != null) {
                // Only pages already loaded appear here, with placeholders dropped by .items, so
                // the groups grow as pages arrive. Sorting ascending by createdAt and then
                // reversing gives newest first. groupBy keeps that order for both the headers and
                // the rows, so March, March and January reviews of one year give a March header
                // with two rows followed by a January header.
                val groupedParkingReviews = items.itemSnapshotList.items
                    .sortedBy { it.createdAt }
                    .reversed()
                    .groupBy { parkingReview -> parkingReview.createdAt.formatMonthYear() }

                groupedParkingReviews.forEach { (parkingScoreMonthYear, parkingReviews) ->
                    stickyHeader {
                        // orEmpty turns a null month key into an empty header. The nearly opaque
                        // surface background keeps rows from showing through the pinned header.
                        Text(
                            text = parkingScoreMonthYear.orEmpty().uppercase(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.95f))
                                .padding(
                                    top = 16.dp,
                                    bottom = 16.dp
                                ),
                            style = MaterialTheme.typography.labelSmall.copy(
                                color = slateGray
                            )
                        )
                    }

                    // Rows are addressed by their position inside the group, while the paging
                    // lookup below uses the review's position in the whole snapshot.
                    items(parkingReviews.size) { index ->
                        val parkingReview = parkingReviews[index]

                        // Accessing the item lets the paging source load further pages
                        items.get(items.itemSnapshotList.indexOf(parkingReview))
                        ParkingReviewRow(
                            parkingReview,
                            onParkingReviewClick
                        )
                    }
                }
            }

            // Preview-only filler of three outlined buttons with no-op clicks, so the layout can
            // be inspected without paging data.
            if (isInspectionMode) {
                items(3) {
                    OutlinedButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        border = BorderStroke(
                            1.dp,
                            MaterialTheme.colorScheme.primary
                        ),
                        onClick = { }
                    ) {
                        Text(
                            text = stringResource(id = R.string.review_my_parking_reviews_by_month),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }

            // The loader row always comes last, below all reviews. It is given the isLoading flag
            // and the primary colour, with an empty trailing lambda.
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Loader(
                        uiState.isLoading,
                        MaterialTheme.colorScheme.primary
                    ) { }
                }
            }
        }
    }
}

/**
 * The parking score levels, each with its colour and label.
 */
@Composable
fun ParkingScoreLevelsInfo() {
    // The null entry shows the fallback colour and "none" label, because both mappers send every
    // value other than 0, 1 and 2 to their else branch.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        listOf(0, 1, 2, null).forEach { level ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(parkingScoreColor(level), RoundedCornerShape(6.dp))
                )
                Text(
                    text = parkingScoreLabel(level),
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Maps a score to its colour. Any value other than 0, 1 or 2 gets violetLight, so 3 and null look
 * the same.
 */
@Composable
fun parkingScoreColor(parkingScore: Int?) = when(parkingScore) {
    0 -> mintLight
    1 -> redSoft
    2 -> olive
    else -> violetLight
}

/**
 * Uses the same case split as parkingScoreColor, so a score's label and colour always come from
 * matching branches. The chosen resource is resolved through localizedStringRes.
 */
@Composable
fun parkingScoreLabel(parkingScore: Int?) = localizedStringRes(when(parkingScore) {
    0 -> R.string.menu_parkingscore_level_0
    1 -> R.string.menu_parkingscore_level_1
    2 -> R.string.menu_parkingscore_level_2
    else -> R.string.menu_parkingscore_level_none
})

/**
 * Draws one review: a thumb icon box, the formatted date, a fixed caption, the trip's end address,
 * and a chevron when the review has a trip id. A tap calls onClick with the review, and a null
 * onClick makes the tap do nothing.
 */
@Composable
fun ParkingReviewRow(
    parkingReview: ParkingReview,
    onClick: ((ParkingReview) -> Unit)?
) {
    Column(
        modifier = Modifier
            .clickable {
                onClick?.invoke(parkingReview)
            }
            .padding(
                bottom = 16.dp
            )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row {
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .padding(16.dp)
                        .defaultMinSize(24.dp, 24.dp)
                ) {
                    // positive is nullable, and null leaves the box empty. defaultMinSize keeps
                    // the empty box at least 24dp so text columns stay aligned across rows.
                    when (parkingReview.positive) {
                        true -> Image(
                            painter = painterResource(id = R.drawable.ic_thumbs_up),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )

                        false -> Image(
                            painter = painterResource(id = R.drawable.ic_thumbs_down),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(mintLight)
                        )

                        else -> {}
                    }
                }

                Column(
                    modifier = Modifier.padding(
                        start = 16.dp
                    )
                ) {
                    // The date is formatted with a fallback and uppercased, and a null result
                    // shows as an empty line.
                    Text(
                        text = parkingReview.createdAt.formatDateWithFallback().orEmpty().uppercase(),
                        modifier = Modifier.padding(
                            bottom = 8.dp
                        ),
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Text(
                        text = localizedStringRes(R.string.parking_reviews_parked_on_title),
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 10.sp
                        )
                    )
                    // The localized unknown-address text is shown when there is no trip or the
                    // trip has no end address.
                    Text(
                        text = parkingReview.trip?.endAddress ?: localizedStringRes(R.string.parking_review_unknown_address),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // The chevron follows the same condition as navigation in ParkingScoreHistoryScreen's
            // click handler, so it appears only on rows that can open a trip.
            if (parkingReview.trip?.tripId != null) {
                Image(
                    painter = painterResource(id = R.drawable.ic_navigate_right),
                    contentDescription = null,
                    modifier = Modifier
                        .height(16.dp)
                        .align(Alignment.CenterVertically)
                )
            }
        }

        // Tinted with the background colour and inset 8dp on each side, it separates consecutive
        // review rows.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.dp,
                    end = 8.dp,
                    top = 8.dp
                ),
            color = MaterialTheme.colorScheme.background
        )
    }
}

/**
 * Supplies a state with score 1 and null items, so only the summary, legend, placeholder buttons
 * and loader row are shown.
 */
@Preview(showBackground = true)
@Composable
fun ParkingScoreHistoryPreview() {
    CheckDefaultTheme {
        ParkingScoreHistoryUi(
            uiState = ParkingScoreHistoryUiState(
                user = User(userMeta = UserMeta(parkingScore = 1)),
            ),
            items = null,
            onParkingReviewClick = {}
        )
    }
}
