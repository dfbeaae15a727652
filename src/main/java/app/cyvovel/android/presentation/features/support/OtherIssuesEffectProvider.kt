/*
 * Builds an OpenSupportTree effect for the given vehicle model; a null model is sent as an empty
 * string.
 */
package app.cyvovel.android.presentation.features.support

class OtherIssuesEffectProvider(
    private val vehicleModel: String?
) : () -> SupportContract.Effect {
    override fun invoke(): SupportContract.Effect = SupportContract.Effect.OpenSupportTree(
        vehicleModel = vehicleModel.orEmpty()
    )
}
