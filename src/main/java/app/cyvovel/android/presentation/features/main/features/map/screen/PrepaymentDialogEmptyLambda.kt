/*
 * Argument-less no-op handler, typed () -> Unit, used as a dialog click callback.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

internal val PrepaymentDialogEmptyLambda = {}
