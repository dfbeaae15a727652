/*
 * Checks the filter presentations of MapStateProviderImpl and the marker conversions toFeature and
 * toUiState. The provider is handed a SharedPreferences file, and a second provider on the same
 * file must read back the choice the first one stored. The marker checks cover both icon paths: a
 * null image, where the default and detail icons are expected to differ, and an image URL, which
 * is used for both.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.features.map.screen.FilterType
import app.cyvovel.android.presentation.features.main.features.map.screen.VehicleMarkerData
import app.cyvovel.android.presentation.features.main.features.map.screen.toFeature
import app.cyvovel.android.presentation.features.main.features.map.screen.toUiState
import app.cyvovel.android.presentation.features.main.features.map.screen.ui.MapStateProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The moped filters of the map keep the user's choice, and vehicle markers carry the icons the map
 * draws for them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapFilterRulesTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Both providers in the first test share this file, so the second reads what the first wrote.
     */
    private val prefs = context.getSharedPreferences("map-filter-test", Context.MODE_PRIVATE)

    @Test
    fun mopedFiltersStartSelectedAndKeepTheUsersChoice() {
        val provider = MapStateProviderImpl(context, prefs)
        // When moped filters are not available, no filter is presented at all.
        assertTrue(provider.getFilterPresentations(isMopedFiltersAvailable = false).isEmpty())
        // When they are available and nothing is stored, every filter starts selected.
        assertTrue(provider.getFilterPresentations(true).all { it.isSelected })

        provider.setFilterSelected(FilterType.MOPED_25, false)

        // A new provider on the same preferences lists MOPED_45 before MOPED_25, with only the
        // deselected MOPED_25 turned off.
        val again = MapStateProviderImpl(context, prefs).getFilterPresentations(true)
        assertEquals(listOf(FilterType.MOPED_45, FilterType.MOPED_25), again.map { it.filterType })
        assertTrue(again.first { it.filterType == FilterType.MOPED_45 }.isSelected)
        assertFalse(again.first { it.filterType == FilterType.MOPED_25 }.isSelected)
    }

    @Test
    fun vehicleMarkerUsesItsImageOrTheDrawnIconAndShowsTheSpeedBadgeOnlyFor45() {
        val drawn = marker(image = null, maxSpeed = 45)
        // toFeature returns a nullable Feature; with these values it must build one.
        val feature = drawn.toFeature(zIndex = 3)!!
        assertEquals("VEHICLE", feature.getStringProperty("feature-type"))
        // The point takes its longitude from the data's longitude field, 4.9.
        assertEquals(4.9, (feature.geometry() as com.mapbox.geojson.Point).longitude(), 1e-9)
        assertNotEquals(feature.getStringProperty("default-icon"), feature.getStringProperty("detail-icon"))
        // The speed badge shows only in the detailed state and only for maxSpeed 45; a 25 km/h
        // moped gets none even when detailed.
        assertTrue(drawn.toUiState(detailed = true)!!.showSpeedLimit)
        assertFalse(drawn.toUiState(detailed = false)!!.showSpeedLimit)
        assertFalse(marker(image = null, maxSpeed = 25).toUiState(detailed = true)!!.showSpeedLimit)

        // With an image URL, both icon properties carry that URL unchanged.
        val pictured = marker(image = "https://img.example/veh-1.png", maxSpeed = 25).toFeature(0)!!
        assertEquals("https://img.example/veh-1.png", pictured.getStringProperty("default-icon"))
        assertEquals("https://img.example/veh-1.png", pictured.getStringProperty("detail-icon"))
    }

    /**
     * Only image and maxSpeed vary: the rest is a fixed, unselected moped at 52.37, 4.9 with no
     * coins and no crown.
     */
    private fun marker(image: String?, maxSpeed: Int) = VehicleMarkerData(
        id = "veh-1",
        lat = 52.37,
        longitude = 4.9,
        isSelected = false,
        colorHex = 0xFF9B41FF,
        image = image,
        vehicleType = VehicleType.MOPED,
        coins = 0,
        isCrown = false,
        maxSpeed = maxSpeed,
        isSpeedLimitHidden = false,
    )
}
