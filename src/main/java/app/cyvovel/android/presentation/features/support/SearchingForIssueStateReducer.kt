/*
 * Fills the state with issue presentations built from the view model's support issues, ends
 * loading and clears the options.
 */
package app.cyvovel.android.presentation.features.support

class SearchingForIssueStateReducer(
	private val model: SupportViewModel
) : (SupportContract.State) -> SupportContract.State {
	override operator fun invoke(state: SupportContract.State) = state.copy(
		issues = model.stateProvider.issuePresentations(model.supportIssues),
		isLoading = false,
		options = emptyList(),
	)
}
