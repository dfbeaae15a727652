/*
 * Shows a user's promo discounts as two paged lists, codes still usable and codes already used,
 * above a button for redeeming a new code. DiscountOverviewScreen collects the view model's UI
 * state and both paging flows, and registers the view model as a lifecycle observer. It passes
 * each error to the caller once, then asks the view model to clear it. DiscountOverviewUi only
 * renders what it is given and keeps just the selected card id, so the preview can call it with
 * null lists.
 */
package app.cyvovel.android.presentation.features.promo.usedCodes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import org.koin.androidx.compose.koinViewModel
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.analytics.TrackingEvent
import app.cyvovel.android.presentation.common.analytics.tracking
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
import app.cyvovel.android.presentation.common.ext.localizedStringKey
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import app.cyvovel.common.ui.CheckDefaultTheme
import app.cyvovel.common.ui.EmptyState
import app.cyvovel.common.ui.common.Button
import app.cyvovel.common.ui.common.Loader
import app.cyvovel.common.ui.card.PassCard

/**
 * With both lists null, the UI takes the loader-or-empty-state branch, and the state's loading
 * flag picks which one shows.
 */
@Preview
@Composable
internal fun DiscountOverviewPreview() {
	CheckDefaultTheme {
		DiscountOverviewUi(
			uiState = DiscountOverviewViewModel.DiscountOverviewUiState(
				error = null,
			),
			validItems = null,
			invalidItems = null,
			onPromoRedeemClick = { },
		)
	}
}

@Composable
internal fun DiscountOverviewScreen(
	model: DiscountOverviewViewModel = koinViewModel(),
	owner: LifecycleOwner = LocalLifecycleOwner.current,
	onGeneralError: (error: Failure) -> Unit,
	onPromoRedeemClick: () -> Unit,
) {
	val state by model.uiState.collectAsState()
	val validPagedItems = model.validPagingFlow.collectAsLazyPagingItems()
	val invalidPagedItems = model.invalidPagingFlow.collectAsLazyPagingItems()

	// Keyed on the owner, so a new owner removes the observer from the old lifecycle before adding
	// it to the new one. Without onDispose, the view model would keep getting lifecycle events
	// after the screen leaves composition.
	DisposableEffect(key1 = owner) {
		owner.lifecycle.addObserver(model)
		onDispose {
			owner.lifecycle.removeObserver(model)
		}
	}

	// Restarts whenever the error value changes; the let skips null, and clearError runs only
	// after the caller has received the error.
	LaunchedEffect(key1 = state.error) {
		state.error?.let { error ->
			onGeneralError(error)
			model.clearError()
		}
	}


	// A redeem tap runs the caller's callback first and logs the tracking event afterwards.
	DiscountOverviewUi(
		uiState = state,
		validItems = validPagedItems,
		invalidItems = invalidPagedItems,
		onPromoRedeemClick = {
			onPromoRedeemClick()

			tracking.trackEvent(TrackingEvent.myRidesOverviewDetailsCTA)
		},
	)
}

@Composable
internal fun DiscountOverviewUi(
	uiState: DiscountOverviewViewModel.DiscountOverviewUiState,
	validItems: LazyPagingItems<CampaignDiscountUiModel>?,
	invalidItems: LazyPagingItems<CampaignDiscountUiModel>?,
	onPromoRedeemClick: () -> Unit,
) {
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// Weight 1f gives the Box all the height the button does not use, so the button stays
		// pinned at the bottom.
		Box(
			modifier = Modifier.weight(
				weight = 1f,
			),
			contentAlignment = Alignment.TopStart,
		) {
			when {
				// A list counts as empty when it is null or its current snapshot holds no items.
				// Only when both are empty does isLoading choose between loader and empty state,
				// so items already loaded stay visible during further loads.
				validItems?.itemSnapshotList.isNullOrEmpty() && invalidItems?.itemSnapshotList.isNullOrEmpty() -> {
					if (uiState.isLoading) {
						Loader(true) {
							Text(
								text = "Retrieving your promo codes...",
							)
						}
					}
					else {
						EmptyState(
							iconRes = R.drawable.ic_discount_general,
							text = localizedStringRes(resId = R.string.promo_redeemed_empty),
						)
					}
				}
				else -> {
					// Remembered inside this branch, so the selection is lost if both lists become
					// empty and the branch leaves composition. It holds one id at a time, and
					// tapping another valid card replaces it.
					var selectedCode: String? by remember { mutableStateOf(value = null) }

					LazyColumn(
						modifier = Modifier.padding(all = 24.dp),
						verticalArrangement = Arrangement.spacedBy(space = 16.dp),
					) {
						if (validItems != null && validItems.itemCount > 0) {
							item {
								Text(
									modifier = Modifier
										.padding(top = 8.dp)
										.fillMaxWidth(),
									text = "Available discounts",
									style = MaterialTheme.typography.headlineSmall,
									textAlign = TextAlign.Start,
								)
							}

							// Reading validItems[index] lets the paging library load more pages as
							// the user scrolls; null entries are not-yet-loaded placeholders and
							// render nothing.
							items(validItems.itemCount) { index ->
								validItems[index]?.let { item ->
									val isItemSelected = item.id == selectedCode
									// The selected card gets the primary color, the others
									// secondary. The description fills in the cities, the
									// modalities joined with ", " after each key is localized, and
									// the localized amount.
									PassCard(
										baseModifier = Modifier.clickable(
											interactionSource = MutableInteractionSource(),
											indication = null,
											onClick = {
												selectedCode = item.id
											},
										),
										isSelected = isItemSelected,
										title = item.title?.let {
											// A title is a string resource id paired with argument
											// pairs, which are turned into a map for formatting.
											localizedStringRes(
												resId = it.first,
												arguments = it.second.toMap(),
											)
										},
										usesLeft = item.usesLeft,
										subTitle = item.description,
										icon = item.icon,
										backgroundColor = if (isItemSelected) {
											MaterialTheme.colorScheme.primary
										}
										else {
											MaterialTheme.colorScheme.secondary
										},
										description = localizedStringRes(
											resId = R.string.promo_validity_description,
											arguments = mapOf(
												"cities" to item.cities,
												"modalities" to item.modalities.joinToString(
													separator = ", ",
													transform = { localizedStringByKey(it) },
												),
												"amount" to localizedStringKey(
													res = item.amount,
												),
											),
										),
									)
								}
							}
						}

						// The spacer and header share one item, so the list's 16 dp spacing
						// separates this block as a unit from the last valid card.
						if (invalidItems != null && invalidItems.itemCount > 0) {
							item {
								Spacer(
									modifier = Modifier.size(size = 20.dp),
								)
								Text(
									modifier = Modifier
										.padding(vertical = 8.dp)
										.fillMaxWidth(),
									text = "Used promo codes",
									style = MaterialTheme.typography.headlineSmall,
									textAlign = TextAlign.Start,
								)
							}

							// Used cards have a no-op click and are never selected, so
							// selectedCode only ever holds ids from the valid list. They are
							// marked invalid and get an empty icon.
							items(invalidItems.itemCount) { index ->
								invalidItems[index]?.let { item ->
									PassCard(
										baseModifier = Modifier.clickable(
											interactionSource = MutableInteractionSource(),
											indication = null,
											onClick = {
												// No action for used codes
											},
										),
										isSelected = false,
										title = item.title?.let {
											localizedStringRes(
												resId = it.first,
												arguments = it.second.toMap(),
											)
										},
										invalid = true,
										usesLeft = item.usesLeft,
										subTitle = item.description,
										icon = "",
										backgroundColor = MaterialTheme.colorScheme.secondary,
									)
								}
							}
						}
					}
				}
			}
		}

		Button(
			modifier = Modifier
				.padding(
					start = 24.dp,
					top = 16.dp,
					end = 24.dp,
					bottom = 40.dp,
				)
				.fillMaxWidth(),
			onClick = onPromoRedeemClick,
		) {
			Text(
				text = "Redeem code",
			)
		}
	}
}
