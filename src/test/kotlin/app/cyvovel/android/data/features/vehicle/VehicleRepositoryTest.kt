/*
 * Checks that VehicleRepositoryImpl turns map bounds and a modality filter into the query of the
 * vehicles request, and maps one canned moped into the domain vehicle. The test reads the single
 * recorded request back from the CannedBackend to inspect its URL. It then compares identity,
 * position, battery, plate, provider, city, pricing and commands field by field.
 */
package app.cyvovel.android.data.features.vehicle

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.trip.CannedBackend
import app.cyvovel.android.data.features.vehicle.datasource.VehicleApi
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.location.models.LocationBounds
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Vehicles on the map and in the detail screen as the backend describes them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VehicleRepositoryTest {

    /**
     * Battery comes from the nested moped object, the city label from city_name, and the vendor
     * from provider. The provider lists three commands, but only unlock and saddle_open are
     * expected back, so the mapping drops beam.
     */
    private val moped = """{"id":"v-1","license_plate":"ABC123","location":{"latitude":52.1,"longitude":4.3},
        "modality_type":"moped","city_id":"c-1","city_name":"Havenstad","starting_fee":100,"driving_fee":30,"parking_fee":10,
        "provider":{"id":"p-1","name":"Moped Co","available_commands":["unlock","saddle_open","beam"]},
        "moped":{"vehicle_id":"v-1","battery_percentage":80,"helmets":2}}"""

    @Test
    fun vehiclesInBoundsCarryPositionPricesAndCommands() = runBlocking {
        val backend = CannedBackend(mapOf("GET vehicles" to (200 to "[$moped]")))
        val repository = VehicleRepositoryImpl(
            ApplicationProvider.getApplicationContext(), backend.api(VehicleApi::class.java),
            NetworkHandler(ApplicationProvider.getApplicationContext(), Gson()),
        )

        // The bounds are the first Location followed by the second, so the query becomes
        // "52.2,4.9,51.9,4.2": the first corner's latitude and longitude, then the second's.
        val vehicle = repository.getVehicles(
            locationBounds = LocationBounds(Location(52.2, 4.9), Location(51.9, 4.2)),
            modalities = listOf("moped", "kickscooter"),
        ).single()

        val url = backend.requests.single().url
        assertEquals("52.2,4.9,51.9,4.2", url.queryParameter("bounds"))
        // The modalities are joined with commas in the order given.
        assertEquals("moped,kickscooter", url.queryParameter("modality_types"))
        assertEquals(listOf<Any?>("v-1", VehicleType.MOPED, 52.1, 4.3, 80, "ABC123", "p-1", "Havenstad", "c-1"),
            listOf(vehicle.id, vehicle.type, vehicle.lat, vehicle.long, vehicle.batteryPercentage, vehicle.licensePlate,
                vehicle.vendor.id, vehicle.city.label, vehicle.city.id))
        // The JSON's parking_fee of 10 lands in pausingFee, next to the starting fee of 100 and
        // the driving fee of 30.
        assertEquals(listOf(100, 30, 10), with(vehicle.pricing) { listOf(startingFee, drivingFee, pausingFee) })
        assertEquals(listOf(VehicleCommand.UNLOCK, VehicleCommand.SADDLE_OPEN), vehicle.availableCommands)
    }
}
