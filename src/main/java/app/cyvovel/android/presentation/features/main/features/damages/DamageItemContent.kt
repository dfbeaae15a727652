/*
 * Renders one damage row in a lazy list by picking the damage at the given index and building
 * localized spot and type labels from its fields.
 */
package app.cyvovel.android.presentation.features.main.features.damages

import app.cyvovel.android.presentation.common.ext.localizedStringKey
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage

class DamageItemContent(
    private val damages: List<VehicleDamage>,
    private val vehicle: Vehicle?,
) {
    @Composable
    fun LazyItemScope.renderDamageItem(index: Int) {
        // The index must lie within damages, or the list access throws IndexOutOfBoundsException.
        val damage = damages[index]
        DamageReviewRow(
            spotTitle = localizedStringKey("damage_spot_${damage.spot?.lowercase()}"),
            typeTitle = localizedStringKey("damage_type_${damage.type?.lowercase()}"),
            imgUrl = damage.imgUrl,
            vehicleType = vehicle?.type,
        )
    }
}
