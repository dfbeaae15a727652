/*
 * Builds the label as a single formatted section: the expression from
 * DefaultCityLayerTextFieldText, converted to a string and styled by
 * DefaultCityLayerTextFieldStyle.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.dsl.generated.toString
import com.mapbox.maps.extension.style.expressions.generated.Expression.FormatBuilder

internal val DefaultCityLayerTextField: (FormatBuilder) -> Unit =
    { formatBuilder: FormatBuilder -> formatBuilder.run {
        // Wrapping the value in toString lets numeric or boolean values display as text.
        formatSection(toString(DefaultCityLayerTextFieldText), DefaultCityLayerTextFieldStyle)
    } }
