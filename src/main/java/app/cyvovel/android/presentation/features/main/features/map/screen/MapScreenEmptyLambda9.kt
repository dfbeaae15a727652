/*
 * Composable content slot that emits nothing when it is invoked.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import androidx.compose.runtime.Composable

internal val MapScreenEmptyLambda9: @Composable () -> Unit = {}
