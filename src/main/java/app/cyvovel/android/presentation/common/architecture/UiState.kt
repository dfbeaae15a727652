/*
 * Marker type for screen state a view model holds and reduces.
 */
package app.cyvovel.android.presentation.common.architecture

interface UiState
