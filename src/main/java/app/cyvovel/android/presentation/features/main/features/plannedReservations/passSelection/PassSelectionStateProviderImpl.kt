/*
 * Maps each PassType to a display row, in the same order as the input list. It formats the price
 * and uses the Android Context to resolve the localized mileage text.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations.passSelection

import android.content.Context
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.common.ext.localizedStringWithContext

class PassSelectionStateProviderImpl(
    private val context: Context,
) : PassSelectionStateProvider {

    override fun buildPassPresentations(
        passes: List<PassType>,
        selectedPassId: String?,
    ): List<PassSelectionContract.State.PassPresentation> {
        // A null id or name becomes an empty string. isActive compares the raw nullable id, not
        // the emptied one, so a pass with a null id is active only when selectedPassId is also
        // null.
        return passes.map { pass ->
            PassSelectionContract.State.PassPresentation(
                id = pass.id.orEmpty(),
                title = pass.name.orEmpty(),
                price = pass.price.formatPrice(),
                mileageIncluded = localizedStringWithContext(context, id = R.string.vehicle_detail_range_value,
                    mapOf("mileage" to pass.includedMileage.toString()),
                ),
                isActive = pass.id == selectedPassId,
            )
        }
    }
}
