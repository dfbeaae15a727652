/*
 * Builds an OnSupportOptionClicked effect for the option; the vehicle model is null when the view
 * model has no vehicle or vendor.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.data.features.support.SupportOption

class SupportOptionEffectProvider(
    private val option: SupportOption,
    private val model: SupportViewModel
) : () -> SupportContract.Effect {
    override fun invoke() = SupportContract.Effect.OnSupportOptionClicked(
        supportOption = option,
        vehicleModel = model.vehicle?.vendor?.model
    )
}
