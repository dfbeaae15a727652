/*
 * Fills the support state's options from the view model's state provider and support options, and
 * empties the issues list.
 */
package app.cyvovel.android.presentation.features.support

class SetSupportOptionsState(private val viewModel: SupportViewModel) :
    (SupportContract.State) -> SupportContract.State {
    /**
     * The view model is read on each invoke, so the options reflect its values at that moment
     * rather than at construction.
     */
    override fun invoke(state: SupportContract.State) = state.copy(
        options = viewModel.stateProvider.optionPresentations(viewModel.supportOptions),
        issues = emptyList(),
    )
}
