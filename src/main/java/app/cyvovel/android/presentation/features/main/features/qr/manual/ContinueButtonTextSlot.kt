/*
 * Supplies the continue button's label as a composable slot: it reads the localized string
 * resource, upper-cases it, and applies the theme's labelLarge typography.
 */
package app.cyvovel.android.presentation.features.main.features.qr.manual

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.localizedStringRes

@Suppress("ktlint:standard:function-naming")
internal val ContinueButtonTextSlot: @Composable () -> Unit = {
    Text(
        text = localizedStringRes(R.string.qr_scanner_manual_continue_btn).uppercase(),
        style = MaterialTheme.typography.labelLarge,
    )
}
