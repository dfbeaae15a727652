/*
 * Immutable snapshot of home screen state: favorites, loading flag, refresh outcome and error
 * messages.
 */
package app.cyvovel.android.presentation.features.main.features.welcome

data class HomeUiState(
    val favorites: Set<String> = emptySet(),
    val loading: Boolean = false,
    val authResult: Boolean? = null,
    val errorMessages: List<String> = emptyList(),
)
