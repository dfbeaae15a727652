/*
 * Returns a copy of the state whose search input is the text captured at construction.
 */
package app.cyvovel.android.presentation.features.support

class SearchInputStateReducer(
	private val searchInput: String
) : (SupportContract.State) -> SupportContract.State {
	override operator fun invoke(state: SupportContract.State) = state.copy(
		searchInput = searchInput
	)
}
