/*
 * Sets the label section's look: white text and a font stack in which Roboto Regular supplies any
 * glyphs missing from the first font.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import app.cyvovel.android.presentation.common.ext.toHexColor
import app.cyvovel.common.ui.white
import com.mapbox.maps.extension.style.expressions.generated.Expression.FormatSectionBuilder

internal val DefaultCityLayerTextFieldStyle: (FormatSectionBuilder) -> Unit =
    { sectionBuilder: FormatSectionBuilder -> sectionBuilder.run {
        // Order matters: the first font is preferred and the second is only a fallback.
        textFont(listOf("Action Condensed Bold Grade 1", "Roboto Regular"))
        textColor(white.toHexColor())
    } }
