/*
 * Returns a copy of the state with an empty issue list; other fields stay.
 */
package app.cyvovel.android.presentation.features.support

object DefaultStateReducer : (SupportContract.State) -> SupportContract.State {
	override fun invoke(state: SupportContract.State): SupportContract.State {
		return state.copy(
			issues = emptyList(),
		)
	}
}
