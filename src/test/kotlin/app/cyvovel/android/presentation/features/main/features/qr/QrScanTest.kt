/*
 * Wires a real QrViewModel to vehicle and city repositories whose API calls are answered by a
 * CannedBackend keyed by "METHOD path". This lets the test control which vehicle is available.
 * handleCode finishes its lookup on another thread, so awaitState polls the state flow until a
 * condition holds or five seconds pass. The backend's recorded requests show whether a code
 * reached the network at all.
 */
package app.cyvovel.android.presentation.features.main.features.qr

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.city.CityRepositoryImpl
import app.cyvovel.android.data.features.city.datasource.CityApi
import app.cyvovel.android.data.features.trip.CannedBackend
import app.cyvovel.android.data.features.vehicle.VehicleRepositoryImpl
import app.cyvovel.android.data.features.vehicle.datasource.VehicleApi
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.SearchVehicles
import app.cyvovel.android.presentation.features.main.features.qr.scanner.QrUiState
import app.cyvovel.android.presentation.features.main.features.qr.scanner.QrViewModel
import com.google.gson.Gson
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A scanned QR code leads to the vehicle it names, but only to an app link of a free vehicle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrScanTest {

    /**
     * The two vehicles differ only in available: v-free is true and v-busy is false.
     */
    private val backend = CannedBackend(mapOf(
        "GET vehicles/v-free" to (200 to """{"id":"v-free","available":true,"modality_type":"moped"}"""),
        "GET vehicles/v-busy" to (200 to """{"id":"v-busy","available":false,"modality_type":"moped"}"""),
    ))

    private val viewModel = run {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val network = NetworkHandler(context, Gson())
        val vehicles = VehicleRepositoryImpl(context, backend.api(VehicleApi::class.java), network)
        // A proxy that throws on any call. None of the codes in this test should need the user's
        // location.
        val noLocation = Proxy.newProxyInstance(
            LocationRepository::class.java.classLoader, arrayOf(LocationRepository::class.java)
        ) { _, _, _ -> error("not used") } as LocationRepository
        QrViewModel(
            GetVehicle(vehicles, CityRepositoryImpl(backend.api(CityApi::class.java), network)),
            SearchVehicles(vehicles, noLocation),
        )
    }

    /** The use case answers on a background thread. */
    private fun awaitState(until: (QrUiState) -> Boolean): QrUiState {
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5000 ms.
        while (!until(viewModel.state.value) && System.currentTimeMillis() < end) Thread.sleep(20)
        // Returns the last state even if the condition never held, so a timeout shows up as a
        // failed assertion rather than an exception.
        return viewModel.state.value
    }

    @Test
    fun codeOfAFreeVehicleSelectsItAndOtherCodesDoNot() {
        viewModel.handleCode("https://cyvovel.app/vehicles/v-free")
        val found = awaitState { it.vehicleId != null }
        // The source "scanner_qr" records that the selection came from the scanner.
        assertEquals("v-free" to "scanner_qr", found.vehicleId to found.source)

        viewModel.handleCode("https://cyvovel.app/vehicles/v-busy")
        val busy = awaitState { it.failure != null }
        // A vehicle answering available false gives VehicleUnavailableFailure and leaves vehicleId
        // null.
        assertEquals(QrViewModel.VehicleUnavailableFailure, busy.failure)
        assertNull(busy.vehicleId)

        // A code that is no app vehicle link is refused without asking the backend.
        val asked = backend.requests.size
        viewModel.handleCode("https://example.org/vehicles/v-free")
        // The state is read straight away, without awaitState, because the refusal is expected to
        // be set inside handleCode itself.
        assertEquals(QrViewModel.UnknownUrlFailure, viewModel.state.value.failure)
        assertEquals(asked, backend.requests.size)
    }
}
