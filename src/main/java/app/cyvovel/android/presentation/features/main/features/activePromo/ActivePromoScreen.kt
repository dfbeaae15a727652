/*
 * Shows a list of discount campaigns for a vehicle, lets the user pick one and confirms the
 * choice. ActivePromoScreen connects the view model: it registers the model as a lifecycle
 * observer and passes the vehicleId to selectVehicle. It sends any error to onGeneralError and
 * then clears the selection. It also maps each user action to a view-model call, a tracking event
 * and a navigation pop. ActivePromoUi holds no state and draws a toolbar, a loading indicator or a
 * scrollable list of cards, and a confirm button. PromoPreview feeds three sample campaigns to
 * that UI.
 */
package app.cyvovel.android.presentation.features.main.features.activePromo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.compose.koinViewModel

import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringOrNull
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.main.MainActions
import app.cyvovel.android.presentation.features.main.features.wallet.promos.LoadingState
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import app.cyvovel.android.presentation.features.signup.screen.ScrollColumn
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.button.TextButton
import app.cyvovel.common.ui.card.PassCard
import app.cyvovel.common.ui.toolbar.DefaultToolbar

@Composable
fun ActivePromoScreen(
    model: ActivePromoViewModel = koinViewModel(),
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onGeneralError: (Failure) -> Unit,
    mainActions: MainActions,
    vehicleId: String,
) {
    // Each new state emitted by the view model recomposes the screen, so every branch below reads
    // the latest snapshot.
    val uiState by model.uiState.collectAsState()

    // Keyed on owner, so if the owner changes, onDispose first detaches the model from the old
    // lifecycle and then the effect attaches it to the new one. Without the removal, the model
    // would keep getting events from a lifecycle that is gone.
    DisposableEffect(owner) {
        owner.lifecycle.addObserver(model)
        onDispose {
            owner.lifecycle.removeObserver(model)
        }
    }

    // Runs again only when vehicleId changes, so ordinary recompositions do not reselect the
    // vehicle.
    LaunchedEffect(vehicleId) {
        model.selectVehicle(vehicleId)
    }

    // Keyed on the error value, so recomposing with the same error does not report it twice. A
    // null error does nothing.
    LaunchedEffect(uiState.error) {
        uiState.error?.let {
            onGeneralError(it)
            model.clearSelection()
        }
    }

    // On confirm, the selection is saved before pop() so that it is stored before the screen
    // leaves. On back, nothing is saved, so any toggled choice is dropped.
    ActivePromoUi(
        uiState = uiState,
        onConfirm = {
            model.saveSelection()
            tracking.trackEvent(TrackingEvent.vehicleDiscountConfirmCta)
            mainActions.pop()
        },
        onSelected = {
            model.toggleSelection(it)
            tracking.trackEvent(TrackingEvent.vehicleDiscountItemCta)
        },
        onBack = {
            mainActions.pop()
            tracking.trackEvent(TrackingEvent.vehicleDiscountCloseCta)
        }
    )
}

/**
 * Takes all its data from uiState and reports user actions only through the callbacks, which lets
 * the preview drive it with fixed data.
 */
@Composable
fun ActivePromoUi(
    uiState: ActivePromoViewModel.ActivePromoUiState,
    onConfirm: () -> Unit,
    onSelected: (String) -> Unit,
    onBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .safeDrawingPadding()
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            DefaultToolbar(
                showBackArrow = true,
                onNavigateClick = onBack,
                title = localizedStringRes(R.string.select_promo_title),
            )

            // While loading, only the list area is replaced by a centred indicator. The toolbar
            // and the confirm button stay on screen.
            if (uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingState()
                }
            } else {
                // weight(1f) gives the list all the height that is left after the toolbar and
                // button, so the button stays pinned at the bottom while the list scrolls.
                Column(modifier = Modifier.weight(1f)) {
                    this.ScrollColumn(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = localizedStringRes(R.string.select_promo_description),
                            modifier = androidx.compose.ui.Modifier.padding(
                                top = 16.dp,
                                start = 24.dp,
                                end = 24.dp,
                            ),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )

                        Discounts(uiState, onSelected)
                    }
                }
            }

            // The button can always be clicked. Its disabled look is only 50% alpha, and a click
            // is ignored unless isConfirmButtonEnabled is true.
            TextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(if (uiState.isConfirmButtonEnabled) 1f else .5f)
                    .padding(start = 24.dp, end = 24.dp, bottom = 40.dp),
                text = localizedStringRes(R.string.select_promo_confirm_button),
                onClick = {
                    if (uiState.isConfirmButtonEnabled) {
                        onConfirm()
                    }
                }
            )
        }
    }
}

/**
 * Draws one card per campaign in list order, spaced 16dp apart. Each card reports its id through
 * onSelected; the highlight comes from the state, not from local state.
 */
@Composable
private fun Discounts(
    state: ActivePromoViewModel.ActivePromoUiState,
    onSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        state.discounts.forEach { campaign ->
            val isActive = campaign.id == state.effectiveSelectedId
            PassCard(
                baseModifier = Modifier.clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { campaign.id?.let { onSelected(it) } }
                ),
                isSelected = isActive,
                title = campaign.title?.let { localizedStringRes(it.first, it.second.toMap()) },
                icon = campaign.icon,
                subTitle = campaign.description,
                backgroundColor = if (isActive) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
                usesLeft = campaign.usesLeft,
                description = localizedStringRes(
                    R.string.promo_validity_description,
                    mapOf(
                        "cities" to campaign.cities,
                        "modalities" to campaign.modalities.joinToString(", ") { modality ->
                            localizedStringOrNull(modality).orEmpty()
                        },
                        "amount" to localizedStringKey(campaign.amount),
                    )
                ),
            )
        }
    }
}

/**
 * Preview only, with all callbacks set to no-ops.
 */
@Preview
@Composable
fun PromoPreview() {
    CheckDefaultTheme {
        // The three sample campaigns differ only in id, which shows that the selection highlight
        // depends on the id alone.
        ActivePromoUi(
            uiState = ActivePromoViewModel.ActivePromoUiState(
                discounts = listOf(
                    CampaignDiscountUiModel(
                        id = "1",
                        icon = R.drawable.refer_a_friend_img,
                        title = R.string.select_promo_title to mapOf("percent" to "100", "days" to "1"),
                        description = "desc",
                        usesLeft = "1",
                        cities = "All",
                        modalities = listOf("city_bike_modality", "scooter_modality"),
                        amount = "100% discount",
                        fulfilled = false,
                        valid = true,
                        validTo = null,
                        validForDays = "",
                        validToShort = "",
                        code = null,
                    ),
                    CampaignDiscountUiModel(
                        id = "2",
                        icon = R.drawable.refer_a_friend_img,
                        title = R.string.select_promo_title to mapOf("percent" to "100", "days" to "1"),
                        description = "desc",
                        usesLeft = "1",
                        cities = "All",
                        modalities = listOf("city_bike_modality", "scooter_modality"),
                        amount = "100% discount",
                        fulfilled = false,
                        valid = true,
                        validTo = null,
                        validForDays = "",
                        validToShort = "",
                        code = null,
                    ),
                    CampaignDiscountUiModel(
                        id = "3",
                        icon = R.drawable.refer_a_friend_img,
                        title = R.string.select_promo_title to mapOf("percent" to "100", "days" to "1"),
                        description = "desc",
                        usesLeft = "1",
                        cities = "All",
                        modalities = listOf("city_bike_modality", "scooter_modality"),
                        amount = "100% discount",
                        fulfilled = false,
                        valid = true,
                        validTo = null,
                        validForDays = "",
                        validToShort = "",
                        code = null,
                    ),
                ),
            )
            ,
            onConfirm = {},
            onSelected = {},
            onBack = {},
        )
    }
}
