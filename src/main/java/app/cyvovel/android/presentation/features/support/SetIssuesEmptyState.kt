/*
 * Returns a copy whose loading flag is true exactly while the issues list is empty.
 */
package app.cyvovel.android.presentation.features.support

data object SetIssuesEmptyState : (SupportContract.State) -> SupportContract.State {
    override fun invoke(state: SupportContract.State) =
        state.copy(isLoading = state.issues.isEmpty())
}
