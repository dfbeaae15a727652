/*
 * Fills a lazy list in a fixed order: a header, one row per damage, a placeholder when there are
 * no damages, then the info card.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.lazy.LazyListScope

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage

internal class DamagesReviewList(
    private val damages: List<VehicleDamage>,
    private val vehicle: Vehicle?,
) {
    fun LazyListScope.buildList() {
        item { DamagesReviewHeader(damages).apply { renderHeader() } }

        // With key = null, rows use Compose's default position-based keys, and ItemKeyNull gives
        // every row a null content type.
        items(
            damages.size,
            key = null,
            contentType = DamagesContentType(ItemKeyNull, damages),
        ) { index ->
            DamageItemContent(damages, vehicle).apply { renderDamageItem(index) }
        }

        // With no damages, the items call adds nothing, so the placeholder appears between the
        // header and the card.
        if (damages.isEmpty()) {
            item { EmptyDamagesPlaceholder() }
        }

        item { DamageCardItem(vehicle).apply { renderCard() } }
    }
}
