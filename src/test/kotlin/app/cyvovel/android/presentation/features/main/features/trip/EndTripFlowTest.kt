/*
 * Runs a real EndTripViewModel against proxied repositories that answer from mutable test fields.
 * Each test changes vehicle, inServiceArea or status between events and checks how the next step
 * reacts. setUp swaps BaseViewModel's shared dispatcher for Dispatchers.Unconfined, so the
 * coroutines started by handleEvent run on the calling thread and state can be read right after
 * each call. tearDown cancels the view model's scope and restores the dispatcher. Any repository
 * member not listed in its when block throws, so an unexpected call fails the test.
 */
package app.cyvovel.android.presentation.features.main.features.trip

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.promo.usecases.GetUserHasFreeTrip
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.usecases.GetCoinMeterSettingsUseCase
import app.cyvovel.android.domain.features.users.usecases.GetLoyaltySettings
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.vehicle.models.Vendor
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripContract
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStateProviderImpl
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStepAnimationManagerImpl
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripViewModel
import androidx.lifecycle.viewModelScope
import java.lang.reflect.Proxy
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Ending a ride: the vehicle's own checks come first, and the end request is only sent once no
 * popup waits for the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EndTripFlowTest {

    /**
     * Logging does nothing here. The same object is registered in Koin and passed to the view
     * model directly.
     */
    private val quietTracking = object : Tracking() {
        override fun log(event: String, vararg additionalParams: Pair<String, Any?>) {}
        override fun logException(exception: Throwable) {}
    }
    /**
     * Saved at construction so tearDown can put the global dispatcher back for other test classes.
     */
    private val dispatcher: CoroutineDispatcher = BaseViewModel.dispatcher

    /**
     * Read by the proxies on every call, so replacing it between events changes what getVehicle
     * returns next.
     */
    private var vehicle = Vehicle(id = "veh-1", availableCommands = emptyList(), type = VehicleType.CAR)
    /**
     * Starts false, so a fresh model sees the vehicle outside the service area.
     */
    private var inServiceArea = false
    /**
     * Starts with passed service-area checks and no error key. Tests replace it to choose which
     * popup opens.
     */
    private var status = EndTripStatus(id = "stop-1", passedServiceAreaChecks = true)
    /**
     * Collects the trip id of each getTripDetails call, which this test treats as the end request.
     */
    private val endRequests = mutableListOf<String>()
    private val trip = Trip(
        userId = "u-1",
        tripId = "trip-1",
        vehicleType = VehicleType.CAR,
        city = City("c-1", "City"),
        parkActions = emptyList(),
        coins = emptyList(),
    )

    /** A repository whose members answer from the fields above; any other member is not expected. */
    private inline fun <reified T> repository(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    private lateinit var model: EndTripViewModel

    @Before
    fun setUp() {
        stopKoin()
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            // Tracking is also resolvable through Koin, bound to the same quiet object.
            modules(module { single<Tracking> { quietTracking } })
        }
        // Set before the view model is built, so its coroutines pick up the unconfined dispatcher.
        BaseViewModel.dispatcher = Dispatchers.Unconfined

        val trips = repository<TripRepository> { name, args ->
            when (name) {
                "getTripDetails" -> status.also { endRequests += args[0] as String }
                "requestStop" -> status
                "endTrip" -> trip
                else -> error("unexpected $name")
            }
        }
        val vehicles = repository<VehicleRepository> { name, _ ->
            when (name) {
                "getVehicle" -> vehicle
                "isVehicleInTheServiceArea" -> inServiceArea
                else -> error("unexpected $name")
            }
        }
        val users = repository<UserRepository> { name, _ -> error("unexpected $name") }
        // The loyalty and promo repositories throw on any call, so these end-trip paths must
        // finish without reading them.
        val coinMeter = GetCoinMeterSettingsUseCase(
            GetLoyaltySettings(users, trips, repository<CityRepository> { name, _ -> error("unexpected $name") }),
            GetUserHasFreeTrip(repository<PromoRepository> { name, _ -> error("unexpected $name") }),
        )
        model = EndTripViewModel(
            quietTracking,
            EndTripStateProviderImpl(ApplicationProvider.getApplicationContext()),
            trips,
            users,
            vehicles,
            coinMeter,
            EndTripStepAnimationManagerImpl(),
        )
        // Must run before any event. "trip-1" is the id the first test expects to find in
        // endRequests.
        model.setTripIds("trip-1", "veh-1")
    }

    @After
    fun tearDown() {
        // Cancels coroutines still attached to the model, so nothing runs after Koin is stopped or
        // the dispatcher is restored.
        model.viewModelScope.cancel()
        BaseViewModel.dispatcher = dispatcher
        stopKoin()
    }

    @Test
    fun carOutsideTheServiceAreaWaitsForTheUserBeforeEndingTheTrip() {
        model.handleEvent(EndTripContract.Event.OnScreenStarted)

        // Outside the area, the popup stays open and getTripDetails has not been called.
        assertTrue(model.state.value.isServiceAreaPopupShow)
        assertTrue(endRequests.isEmpty())

        inServiceArea = true
        // Retrying once the vehicle is inside closes the popup. The end request is then sent
        // exactly once, three steps are built, and no general error is shown.
        model.handleEvent(EndTripContract.Event.OnRetryServiceAreaCheckClicked)

        assertFalse(model.state.value.isServiceAreaPopupShow)
        assertEquals(listOf("trip-1"), endRequests)
        assertEquals(3, model.state.value.steps.size)
        assertEquals(null, model.state.value.generalErrorPopup)
    }

    @Test
    fun endStatusErrorsOpenTheirPopups() {
        inServiceArea = true

        // The status error key chooses the popup: "car_requires_charging" opens the charging
        // popup.
        status = EndTripStatus(id = "stop-1", errorKey = "car_requires_charging", passedServiceAreaChecks = true)
        model.handleEvent(EndTripContract.Event.OnScreenStarted)
        assertTrue(model.state.value.isCarShouldBeChargedPopupShown)

        // A moped with its saddle open: the saddle popup, and no helmet check for a Segway that
        // detects helmets itself.
        vehicle = Vehicle(
            id = "veh-1",
            availableCommands = emptyList(),
            type = VehicleType.MOPED,
            vendor = Vendor(id = "segway_moped"),
            hasHelmetDetection = true,
        )
        status = EndTripStatus(id = "stop-2", errorKey = "saddle_open", passedServiceAreaChecks = true)
        // Same model, second start: getVehicle now returns the moped set just above, and
        // "saddle_open" opens the saddle popup.
        model.handleEvent(EndTripContract.Event.OnScreenStarted)
        assertTrue(model.state.value.isSaddlePopupOpen)
        assertFalse(model.state.value.isManualHelmetsCheckPopupShown)

        status = EndTripStatus(id = "stop-3", errorKey = "vehicle_lock_failed", passedServiceAreaChecks = true)
        // The retry reads the status again. A different error key closes the saddle popup and
        // moves that key into the general error popup.
        model.handleEvent(EndTripContract.Event.OnRetrySaddleCheck)
        assertFalse(model.state.value.isSaddlePopupOpen)
        assertEquals("vehicle_lock_failed", model.state.value.generalErrorPopup?.errorKey)
    }
}
