/*
 * Keeps the promo screen's composable lambdas as single vals in one object, so each lambda is
 * built once and reused. The lambdas cover an empty slot, the section headers for available and
 * used codes, the redeem button label, and a preview of DiscountOverviewUi. The headers take a
 * LazyItemScope receiver so they can fill lazy-list item slots.
 */
package app.cyvovel.android.presentation.features.promo.usedCodes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes
import app.cyvovel.android.presentation.features.promo.CampaignDiscountUiModel
import kotlinx.coroutines.flow.flowOf

object ComposableSingletons {
    /**
     * Fills a required composable slot while drawing nothing.
     */
    val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Kotlin's uppercase() follows invariant rules rather than the device locale, so casing is
     * applied to the already localized string the same way on every device.
     */
    val availableHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = localizedStringRes(R.string.promo_available_header).uppercase(),
            style = MaterialTheme.typography.titleSmall
        )
    }

    val usedHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = localizedStringRes(R.string.promo_used_header).uppercase(),
            style = MaterialTheme.typography.titleSmall
        )
    }

    /**
     * The RowScope receiver matches the content slot of Material buttons.
     */
    val redeemButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = localizedStringRes(R.string.promo_redeem_button).uppercase(),
            style = MaterialTheme.typography.labelLarge
        )
    }

    // Screen with default state and empty code lists.
    val preview: @Composable () -> Unit = {
        DiscountOverviewUi(
            uiState = DiscountOverviewViewModel.DiscountOverviewUiState(),
            validItems = flowOf(PagingData.from(emptyList<CampaignDiscountUiModel>())).collectAsLazyPagingItems(),
            invalidItems = flowOf(PagingData.from(emptyList<CampaignDiscountUiModel>())).collectAsLazyPagingItems(),
            onPromoRedeemClick = {}
        )
    }
}
