/*
 * Returns a copy of the support state with the loading flag set.
 */
package app.cyvovel.android.presentation.features.support

data object SetLoadingState : (SupportContract.State) -> SupportContract.State {
    override fun invoke(state: SupportContract.State) = state.copy(isLoading = true)
}
