/*
 * Renders an info card as a lazy list item, with title and description looked up by localized key
 * and the vehicle's type.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.presentation.common.ext.composeLocalizedStringWithType

internal class DamageCardItem(
    private val vehicle: Vehicle?,
) {
    @Composable
    fun LazyItemScope.renderCard() {
        // The card is drawn only when the title lookup returns non-null; a null description
        // becomes an empty string and does not hide the card. A null vehicle passes a null type to
        // both lookups.
        composeLocalizedStringWithType(
            "damage_review_card_title",
            vehicle?.type,
        )?.let { title ->
            DamageInfoCard(
                title = title,
                description =
                    composeLocalizedStringWithType(
                        "damage_review_card_description",
                        vehicle?.type,
                    ).orEmpty(),
            )
        }
    }
}
