/*
 * Returns a copy of the state with modality details cleared to null and the options list emptied.
 */
package app.cyvovel.android.presentation.features.support

object MyRidesStateReducer : Function1<SupportContract.State, SupportContract.State> {
	override fun invoke(state: SupportContract.State): SupportContract.State {
		return state.copy(
			modalityDetails = null,
			options = emptyList(),
		)
	}
}
