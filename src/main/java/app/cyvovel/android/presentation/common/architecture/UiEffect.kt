/*
 * Marker type for one-off outputs a view model sends as effects.
 */
package app.cyvovel.android.presentation.common.architecture

interface UiEffect
