/*
 * Styles the label section with white text and a font stack. The second font covers glyphs that
 * the first font lacks.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.common.ext.toHexColor
import app.cyvovel.common.ui.white
import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerSectionStyle: Expression.FormatSectionBuilder.() -> Unit = {
    textFont(listOf("Action Condensed Bold Grade 3", "Roboto Regular"))
    textColor(white.toHexColor())
}
