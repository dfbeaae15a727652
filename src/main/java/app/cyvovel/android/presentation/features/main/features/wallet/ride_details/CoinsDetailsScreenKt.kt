/*
 * Renders the coin-history bottom sheet with Jetpack Compose. coinsDetailsScreen opens a
 * ModalBottomSheet, sends OnScreenStarted once on entry, and reports a dismissal as
 * DismissCoinsDetailsPopup. state.mode picks what the sheet shows: a spinner for LOADING, the coin
 * list for COINS, and nothing for any other mode. coinsDetails lays out a centred title, a
 * subtitle and a lazy list that turns each CoinsPresentation into a coinInfo row with a divider
 * below it.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.ride_details

import android.text.SpannableString
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.material3.ExperimentalMaterial3Api
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.Coin
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.grayLight
import app.cyvovel.common.ui.teal
import app.cyvovel.common.ui.white
import app.cyvovel.common.ui.common.Loader
import kotlin.random.Random

/**
 * Draws one row no taller than 64dp: a grey 48dp icon tile, then the title, then a coin badge. The
 * tile's 12dp padding leaves a 24dp glyph.
 */
@Composable
fun coinInfo(
    coinsPresentation: CoinsDetailsContract.CoinsPresentation,
) {
    // The CheckTypography styles are called with the context as receiver, so the context must be
    // read here during composition.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 64.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(coinsPresentation.iconRes),
            contentDescription = null,
            modifier = Modifier
                .background(grayLight)
                .size(48.dp, 48.dp)
                .padding(12.dp),
            tint = black,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = coinsPresentation.title?.toString().orEmpty(),
            modifier = Modifier
                .weight(1f),
            style = with(CheckTypography) { context.BodyRegularLG() },
        )
        // A value of zero hides the badge. For example, value 4 shows Coin(4), and value 0 shows
        // only the icon and title.
        if (coinsPresentation.value != 0) {
            Coin(coinsPresentation.value)
        }
    }
}

@Preview
@Composable
fun coinInfoPreview() {
    coinInfo(
        coinsPresentation = CoinsDetailsContract.CoinsPresentation(
            id = "1",
            title = SpannableString("Rated a parked moped"),
            description = SpannableString("Some description"),
            value = 4,
            iconRes = R.drawable.ic_trip
        )
    )
}

@Composable
fun coinsDetails(
    state: CoinsDetailsContract.State,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = localizedStringWithContext(context, R.string.coin_history_title).uppercase(),
            textAlign = TextAlign.Center,
            style = with(CheckTypography) { context.HeadingSm() },
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = localizedStringWithContext(context, R.string.coin_history_subtitle).uppercase(),
            color = teal,
            style = CheckTypography.overlineRegular(),
        )

        Spacer(modifier = Modifier.height(8.dp))
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // Each coin gets its own lazy item that holds its row and divider, so a divider
            // follows the last row too. An empty list shows only the two headings.
            state.coins.forEach { coinsPresentation ->
                item {
                    coinInfo(coinsPresentation)
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = grayLight
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun coinsDetailsScreen(
    state: CoinsDetailsContract.State,
    onEvent: (CoinsDetailsContract.Event) -> Unit,
) {
    // Setting skipPartiallyExpanded to false lets the sheet rest half open as well as fully open.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
    )
    // A Unit key runs this effect only when the screen enters composition. Later state changes do
    // not send the start event again.
    LaunchedEffect(Unit) {
        onEvent.invoke(CoinsDetailsContract.Event.OnScreenStarted)
    }
    ModalBottomSheet(
        onDismissRequest = { onEvent(CoinsDetailsContract.Event.DismissCoinsDetailsPopup) },
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        containerColor = white,
    ) {
        when (state.mode) {
            CoinsDetailsContract.Mode.LOADING -> loadingState()
            CoinsDetailsContract.Mode.COINS -> coinsDetails(state)
            else -> Unit
        }
    }
}

@Composable
fun loadingState() {
    // The 100dp spacer drops the loader below the top of the sheet, centred across its width.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(100.dp))
        Loader(loading = true, color = black)
    }
}

/**
 * Builds three sample coins with random values from 0 to 29. Any coin that draws 0 shows no badge.
 */
@Preview(showBackground = true)
@Composable
fun rideDetailsScreenPreview() {
    CheckDefaultTheme {
        // The trailing empty lambda is onEvent, so the preview ignores both the start event and
        // the dismiss event.
        coinsDetailsScreen(
            state = CoinsDetailsContract.State(
                mode = CoinsDetailsContract.Mode.COINS,
                coins = buildList {
                    for (i in 1..3) {
                        add(
                            CoinsDetailsContract.CoinsPresentation(
                                id = i.toString(),
                                title = SpannableString("Coins Batman - $i"),
                                description = SpannableString("You won coins"),
                                valueIsSingleCoin = Random.nextBoolean(),
                                value = Random.nextInt(30),
                                iconRes = app.cyvovel.android.R.drawable.ic_trip
                            )
                        )
                    }
                },
            )
        ) {}
    }
}
