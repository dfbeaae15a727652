/*
 * Returns a copy of the support state with the search input emptied and other fields unchanged.
 */
package app.cyvovel.android.presentation.features.support

object ClearInputStateReducer : Function1<SupportContract.State, SupportContract.State> {
	override fun invoke(state: SupportContract.State): SupportContract.State {
		return state.copy(
			searchInput = "",
		)
	}
}
