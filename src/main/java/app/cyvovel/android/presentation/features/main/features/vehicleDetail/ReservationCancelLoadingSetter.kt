/*
 * Forwards each reservation-cancel loading flag unchanged to the view model's loading method.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

class ReservationCancelLoadingSetter(
    private val viewModel: VehicleDetailScreenViewModel
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        viewModel.loading(isLoading)
    }
}
