/*
 * Clears the stored error in destination input state once it has been consumed, leaving other
 * fields unchanged.
 */
package app.cyvovel.android.presentation.features.main.features.map.destination

object ProvideErrorConsumedReducer :
    (DestinationInputContract.State) -> DestinationInputContract.State {
    override fun invoke(
        state: DestinationInputContract.State
    ): DestinationInputContract.State {
        return state.copy(error = null)
    }
}
