/*
 * Returns a copy of the support state with the loading flag cleared.
 */
package app.cyvovel.android.presentation.features.support

data object ClearLoadingState : (SupportContract.State) -> SupportContract.State {
    override fun invoke(state: SupportContract.State) = state.copy(isLoading = false)
}
