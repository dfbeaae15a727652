/*
 * Builds the marker label as a single formatted section that holds the coin text in the shared
 * style.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import com.mapbox.maps.extension.style.expressions.dsl.generated.toString
import com.mapbox.maps.extension.style.expressions.generated.Expression

internal val DetailMarkerTextFormat: Expression.FormatBuilder.() -> Unit = {
    addDetailSection()
}

private fun Expression.FormatBuilder.addDetailSection() {
    // toString turns the numeric coin branch into text.
    formatSection(toString(DetailMarkerTextSwitch), DetailMarkerSectionStyle)
}
