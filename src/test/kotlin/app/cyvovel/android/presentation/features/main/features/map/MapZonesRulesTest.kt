/*
 * Feeds zones built by zone() into MapZonesStylerImpl.buildZoneFeatures. It reads back the
 * properties that each output feature carries for drawing: id, fill and line colours as hex
 * strings, fill opacity, and the overview flag. Expected colours are the theme colours passed
 * through toHexColor, the same conversion the map reads as hex. The zoom argument decides the
 * micro-hub case, so it is tested exactly at ZoomLevel.microhubZoomLevel and one level below.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.app.Application
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoFeature
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoProperty
import app.cyvovel.android.presentation.common.ext.toHexColor
import app.cyvovel.android.presentation.features.main.features.map.screen.ZoomLevel
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapZonesStylerImpl
import app.cyvovel.common.ui.black
import app.cyvovel.common.ui.blueLightAlt
import app.cyvovel.common.ui.gray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Service areas reach the map as styled zones: no-park zones stand out from the riding area, and
 * micro-hub overview zones only show from the micro-hub zoom level on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapZonesRulesTest {

    private val styler = MapZonesStylerImpl()

    @Test
    fun noParkZonesAreDrawnBlackWithAGrayOutlineAndTheRidingAreaInBlue() {
        val features = styler.buildZoneFeatures(
            listOf(zone("area-1", noPark = true), zone("area-2", noPark = false)),
            zoom = 12.0,
        )

        // The output keeps the input order, and its id property is the id given to zone(), not the
        // zone-prefixed zoneId.
        assertEquals(listOf("area-1", "area-2"), features.map { it.getStringProperty("id") })
        // Destructuring takes the first two features, in input order: no-park first, riding area
        // second.
        val (noPark, riding) = features
        assertEquals(black.toHexColor(), noPark.getStringProperty("fill-color-hex"))
        assertEquals(gray.toHexColor(), noPark.getStringProperty("line-color-hex"))
        // No-park fill is drawn at opacity 0.12, the riding area at 0.05, so no-park zones show
        // more strongly.
        assertEquals(0.12, noPark.getNumberProperty("fill-opacity").toDouble(), 1e-9)
        assertEquals(blueLightAlt.toHexColor(), riding.getStringProperty("fill-color-hex"))
        assertEquals(0.05, riding.getNumberProperty("fill-opacity").toDouble(), 1e-9)
    }

    @Test
    fun microHubOverviewIsFlaggedOnlyFromTheMicroHubZoomLevel() {
        val hub = zone("hub-1", microHub = true, overview = true)

        // At exactly the micro-hub zoom, the overview hub yields at least one feature, and every
        // one of them is flagged overview.
        val near = styler.buildZoneFeatures(listOf(hub), zoom = ZoomLevel.microhubZoomLevel)
        assertTrue(near.isNotEmpty())
        assertTrue(near.all { it.getBooleanProperty("overview") })

        // One level below, the overview property is absent altogether, not just false.
        val far = styler.buildZoneFeatures(listOf(hub), zoom = ZoomLevel.microhubZoomLevel - 1)
        assertFalse(far.any { it.hasProperty("overview") })
    }

    /**
     * A small triangle closed by repeating its first corner; only the flags and the id vary
     * between zones.
     */
    private fun zone(id: String, noPark: Boolean = false, microHub: Boolean = false, overview: Boolean = false) =
        GeoFeature(
            geometry = """{"type":"Polygon","coordinates":[[[4.88,52.36],[4.90,52.36],[4.90,52.38],[4.88,52.36]]]}""",
            property = GeoProperty(
                isMicroHub = microHub,
                isOverview = overview,
                noPark = noPark,
                serviceAreaId = id,
                title = id,
                zoneId = "zone-$id",
            ),
            type = "Feature",
        )
}
