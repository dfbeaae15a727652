/*
 * Formats a Compose color as "#RRGGBB": the ARGB int becomes eight zero-padded hex digits and the
 * two alpha digits are dropped, so ff1a2b3c gives "#1a2b3c".
 */
package app.cyvovel.android.presentation.common.ext

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

fun Color.toHexColor(): String =
    Integer.toHexString(toArgb()).padStart(8, '0').let { hex ->
        "#${hex.substring(2..hex.lastIndex)}"
    }
