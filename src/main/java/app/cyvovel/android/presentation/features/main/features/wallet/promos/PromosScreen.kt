/*
 * Draws the wallet promo screen from a State value and reports user actions through one onEvent
 * callback, without changing any state itself. PromosScreen sends OnScreenStarted, then picks a
 * loading, empty or list layout from state.mode. The list layout splits promos by isExpired into
 * an available section of clickable, expandable rows and a used section of dimmed rows, both drawn
 * by PromoItemTemplate. Expansion depends only on each promo's isExpanded flag arriving in a new
 * State, and that flag also drives the arrow's rotation animation.
 */
package app.cyvovel.android.presentation.features.main.features.wallet.promos

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.getLocalizedString
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract.Event
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract.Mode
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract.PromoPresentation
import app.cyvovel.android.presentation.features.main.features.wallet.promos.PromosContract.State
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.CheckTypography
import app.cyvovel.common.ui.ColorPrimary
import app.cyvovel.common.ui.ColorSecondary
import app.cyvovel.common.ui.ColorSurface
import app.cyvovel.common.ui.common.Loader

@Composable
fun PromosScreen(
    state: State,
    onEvent: (Event) -> Unit
) {
    // Keyed on Unit, so the start event fires when the screen enters composition and again only if
    // it leaves and re-enters; recomposing with new state does not resend it.
    LaunchedEffect(Unit) {
        onEvent(Event.OnScreenStarted)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Any mode other than these three leaves the padded column empty.
        when (state.mode) {
            Mode.LOADING -> LoadingState()
            Mode.EMPTY_STATE -> EmptyState(onEvent)
            Mode.PROMOS -> PromosState(state, onEvent)
            else -> {}
        }
    }
}

/**
 * Emits its spacers, redeem row and list straight into the caller's Column, so they stack
 * vertically inside PromosScreen's 24dp side padding.
 */
@Composable
fun PromosState(
    state: State,
    onEvent: (Event) -> Unit
) {
    Spacer(modifier = Modifier.height(16.dp))
    // Modifier order matters: clickable comes first so taps land anywhere in the row including its
    // padding, background fills the full row, and padding only insets the text and arrow by 16dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .clickable { onEvent(Event.OnClaimPromoCodeClicked) }
            .background(ColorSurface)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all width left after the 8dp spacer and the arrow, which
        // pushes the arrow to the right edge.
        Text(
            text = localizedStringWithContext(LocalContext.current, R.string.promo_redeem_button),
            modifier = Modifier.weight(1f),
            color = ColorPrimary,
            style = CheckTypography.labelBold()
        )
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            painter = painterResource(R.drawable.ic_new_arrow_right),
            contentDescription = null
        )
    }
    Spacer(modifier = Modifier.height(32.dp))

    // Both lists keep the order of state.promos and each promo lands in exactly one of them; for
    // example, promos with isExpired false, true, false give two active and one used.
    val usedPromos = state.promos.filter { it.isExpired }
    val activePromos = state.promos.filter { !it.isExpired }

    // Each section is a single lazy item holding its header and every promo of that kind, so
    // promos within a section are composed together rather than one by one; an empty section emits
    // no item, header included.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        if (activePromos.isNotEmpty()) {
            item {
                Text(
                    text = localizedStringWithContext(LocalContext.current, R.string.promo_available_header).uppercase(),
                    color = ColorSecondary,
                    style = CheckTypography.labelBold()
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The onClick lambda ignores the id it is given and sends OnPromoCodeClicked with
                // the promo.id captured here; whether anything expands is decided by whoever
                // handles the event.
                activePromos.forEach { promo ->
                    ActivePromoItem(
                        promo = promo,
                        onClick = { onEvent(Event.OnPromoCodeClicked(promo.id)) }
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // This 24dp gap follows only the available section, separating it from the used
                // section when both are shown.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
        if (usedPromos.isNotEmpty()) {
            item {
                Text(
                    text = localizedStringWithContext(LocalContext.current, R.string.promo_used_header).uppercase(),
                    color = ColorSecondary,
                    style = CheckTypography.labelBold()
                )
                Spacer(modifier = Modifier.height(8.dp))
                usedPromos.forEach { promo ->
                    InactivePromoItem(promo = promo)
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

/**
 * Shown for EMPTY_STATE: an illustration, a description and the same redeem action as the list
 * layout, here with a leading claim icon.
 */
@Composable
fun EmptyState(onEvent: (Event) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(48.dp))
        Image(
            painter = painterResource(R.drawable.ic_promo_empty_state),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = localizedStringWithContext(LocalContext.current, R.string.promo_empty_description),
            color = ColorPrimary,
            style = CheckTypography.bodyText
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Same modifier chain as the list's redeem row, so both send OnClaimPromoCodeClicked with
        // the same tap area, background and padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .clickable { onEvent(Event.OnClaimPromoCodeClicked) }
                .background(ColorSurface)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_claim_promo),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = localizedStringWithContext(LocalContext.current, R.string.promo_redeem_button),
                modifier = Modifier.weight(1f),
                color = ColorPrimary,
                style = CheckTypography.labelBold()
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(R.drawable.ic_new_arrow_right),
                contentDescription = null
            )
        }
    }
}

/**
 * Centers the loader in all available space; inside PromosScreen that is the screen less the 24dp
 * side padding.
 */
@Composable
fun LoadingState() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Loader(true, ColorPrimary)
    }
}

/**
 * Tapping the header or the revealed details calls onClick with promo.id. The details panel
 * animates in and out with isExpanded and shows cities and modality text only when each is
 * non-null, so an expanded promo with both null shows just a 12dp surface-colored strip.
 */
@Composable
private fun ActivePromoItem(
    promo: PromoPresentation,
    onClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(promo.id) }
    ) {
        PromoItemTemplate(promo)
        AnimatedVisibility(visible = promo.isExpanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorSurface)
                    .padding(horizontal = 12.dp)
            ) {
                if (promo.citiesInfo != null) {
                    Text(
                        text = promo.citiesInfo,
                        modifier = Modifier.fillMaxWidth(),
                        color = ColorPrimary,
                        style = CheckTypography.bodyText
                    )
                }
                if (promo.modalityInfo != null) {
                    Text(
                        text = promo.modalityInfo,
                        modifier = Modifier.fillMaxWidth(),
                        color = ColorPrimary,
                        style = CheckTypography.bodyText
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Draws a used promo at 20% opacity with no click handling; the copy changes only expiryDate, so
 * promos from the used list still reach the template with isExpired true and get no arrow.
 */
@Composable
private fun InactivePromoItem(promo: PromoPresentation) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(0.2f)
    ) {
        // Used promos show the expired label instead of their subtitle
        PromoItemTemplate(
            promo.copy(expiryDate = localizedStringById(R.string.promo_expired_label).toUpperCase(Locale.current))
        )
    }
}

/**
 * Shared header row: a 48dp icon tile, title over subtitle, and an optional arrow whose rotation
 * follows isExpanded.
 */
@Composable
private fun PromoItemTemplate(promo: PromoPresentation) {
    var rotation by remember { mutableStateOf(0f) }
    // Starts from rotation's initial 0f; remember keeps the same Animatable across recompositions,
    // so a running turn continues from its current angle.
    val animatable = remember { Animatable(rotation) }

    // Restarts whenever isExpanded changes and cancels any running turn; for example, collapsing
    // while the arrow is at 90 degrees animates from 90 back to 0. It also runs on first
    // composition, so a promo that is already expanded turns from 0 to 180 when it appears.
    LaunchedEffect(promo.isExpanded) {
        animatable.animateTo(
            targetValue = if (promo.isExpanded) 180f else 0f,
            animationSpec = repeatable(
                iterations = 1,
                animation = tween(durationMillis = 300, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            )
        ) {
            // This block runs on each frame and copies the value into rotation; the arrow itself
            // reads animatable.value.
            rotation = value
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .defaultMinSize(minHeight = 72.dp)
            .background(ColorSurface),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        // size comes before background and padding, so the whole 48dp tile is filled with
        // ColorPrimary and the drawable is inset 12dp, leaving it a 24dp area.
        Image(
            painter = painterResource(promo.icon),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .background(ColorPrimary)
                .padding(12.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column the width left after the icon, spacers and arrow, so
        // long titles wrap instead of pushing the arrow out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = promo.title,
                color = ColorPrimary,
                style = CheckTypography.titleText
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = promo.expiryDate,
                color = ColorSecondary,
                style = CheckTypography.bodyText
            )
        }
        // The expand arrow is only shown for active promos that have details to reveal
        if (!promo.isExpired && (promo.citiesInfo != null || promo.modalityInfo != null)) {
            Spacer(modifier = Modifier.width(12.dp))
            Icon(
                painter = painterResource(R.drawable.ic_expand_arrow_down),
                contentDescription = null,
                modifier = Modifier.rotate(animatable.value)
            )
        }
        // This trailing 16dp spacer is always present, so rows without an arrow keep the same
        // right margin.
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Previews pass no-op callbacks, so clicks do nothing in the tooling.
 */
@Preview
@Composable
private fun EmptyStatePreview() {
    CheckDefaultTheme {
        EmptyState(onEvent = {})
    }
}

@Preview
@Composable
private fun LoadingStatePreview() {
    CheckDefaultTheme {
        LoadingState()
    }
}

/**
 * Supplies one available promo with both detail texts and one expired promo without details, so
 * both headers and sections render; the screen's start event goes to the no-op callback.
 */
@Preview
@Composable
private fun PromoScreenPreview() {
    CheckDefaultTheme {
        PromosScreen(
            state = State(
                mode = Mode.PROMOS,
                promos = listOf(
                    PromoPresentation(
                        id = "SAMPLE10",
                        icon = R.drawable.ic_claim_promo,
                        title = "Sample promo",
                        expiryDate = "Valid for 7 days",
                        citiesInfo = "Sample description",
                        modalityInfo = "Sample terms",
                        isExpanded = false,
                        isExpired = false
                    ),
                    PromoPresentation(
                        id = "SAMPLE20",
                        icon = R.drawable.ic_claim_promo,
                        title = "Sample promo",
                        expiryDate = "Valid for 7 days",
                        citiesInfo = null,
                        modalityInfo = null,
                        isExpanded = false,
                        isExpired = true
                    )
                )
            ),
            onEvent = {}
        )
    }
}

/**
 * Sets isExpanded to true so the details panel is visible.
 */
@Preview
@Composable
private fun ActivePromoItemPreview() {
    CheckDefaultTheme {
        ActivePromoItem(
            promo = PromoPresentation(
                id = "SAMPLE10",
                icon = R.drawable.ic_claim_promo,
                title = "Sample promo",
                expiryDate = "Valid for 7 days",
                citiesInfo = "Sample description",
                modalityInfo = "Sample terms",
                isExpanded = true,
                isExpired = false
            ),
            onClick = {}
        )
    }
}

/**
 * Passes an expired promo so the expired label, dimming and missing arrow can be checked.
 */
@Preview
@Composable
private fun InactivePromoItemPreview() {
    CheckDefaultTheme {
        InactivePromoItem(
            promo = PromoPresentation(
                id = "SAMPLE20",
                icon = R.drawable.ic_claim_promo,
                title = "Sample promo",
                expiryDate = "Valid for 7 days",
                citiesInfo = null,
                modalityInfo = null,
                isExpanded = false,
                isExpired = true
            )
        )
    }
}
