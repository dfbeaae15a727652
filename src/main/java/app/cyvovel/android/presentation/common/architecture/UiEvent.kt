/*
 * Marker type for inputs a view model receives through sendEvent.
 */
package app.cyvovel.android.presentation.common.architecture

interface UiEvent
