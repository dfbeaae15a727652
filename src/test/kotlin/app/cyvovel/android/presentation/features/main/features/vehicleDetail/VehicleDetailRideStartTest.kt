/*
 * Drives the vehicle detail view model directly, with no screen, to check two things about
 * unlocking a reserved vehicle: which primary button it offers and what it passes when the trip
 * starts. Each repository is a reflection proxy that answers by method name from the test's own
 * fields, and a method the view model should not call fails the test. The reservation and trip
 * flows and the user location are fields, so a test sets them before calling openPanel. Koin, the
 * shared view-model dispatcher and the static planned-reservation id are process-wide, so setUp
 * sets them and tearDown puts them back.
 */
package app.cyvovel.android.presentation.features.main.features.vehicleDetail

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.features.financialTrust.FinancialTrustRepository
import app.cyvovel.android.data.features.payment.mapper.PaymentToDbMapper
import app.cyvovel.android.data.features.wallet.entries.WalletValue
import app.cyvovel.android.data.common.CheckDatabase
import app.cyvovel.android.domain.features.city.CityRepository
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.location.LocationRepository
import app.cyvovel.android.domain.features.location.models.GpsLocation
import app.cyvovel.android.domain.features.payment.PaymentRepository
import app.cyvovel.android.domain.features.payment.usecases.GetUserPaymentProfiles
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatter
import app.cyvovel.android.domain.features.pro.CheckProRepository
import app.cyvovel.android.domain.features.promo.PromoRepository
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.User
import app.cyvovel.android.domain.features.users.models.UserRiskProfile
import app.cyvovel.android.domain.features.users.models.UserRiskType
import app.cyvovel.android.domain.features.vehicle.VehicleRepository
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.vehicle.usecases.AddVehicleParkingReview
import app.cyvovel.android.domain.features.vehicle.usecases.GetVehicle
import app.cyvovel.android.domain.features.vehicle.usecases.SetVehicleCommand
import app.cyvovel.android.domain.features.wallet.WalletRepository
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.features.main.features.vehicleDetail.VehicleDetailsContract.ButtonDataState
import app.cyvovel.android.presentation.features.promo.CampaignDiscountMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Unlocking from the vehicle panel: the primary button follows the distance to the reserved vehicle,
 * and a planned reservation picked on the map goes with the trip start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VehicleDetailRideStartTest {

    /**
     * Tracking that drops every event and exception, so analytics calls from the view model do
     * nothing in tests.
     */
    private val quietTracking = object : Tracking() {
        override fun log(event: String, vararg additionalParams: Pair<String, Any?>) {}
        override fun logException(exception: Throwable) {}
    }
    /**
     * The shared dispatcher as it was before setUp replaces it, so tearDown can restore it for
     * later test classes.
     */
    private val dispatcher: CoroutineDispatcher = BaseViewModel.dispatcher

    private val vehicle = Vehicle(
        id = "veh-1",
        lat = 52.37,
        long = 4.89,
        licensePlate = "CHK010",
        availableCommands = listOf(VehicleCommand.LOCATE, VehicleCommand.UNLOCK),
        type = VehicleType.KICKSCOOTER,
    )
    /**
     * A var, and the location proxy reads it at call time, so a test can move the user before
     * opening the panel; it starts on the vehicle's own coordinates, a distance of zero.
     */
    private var userLocation = GpsLocation(52.37, 4.89)
    /**
     * Served as observeTripUpdates; it stays null until a test puts in a reservation for the
     * vehicle.
     */
    private val reservations = MutableStateFlow<Reservation?>(null)
    private val trips = MutableStateFlow<Trip?>(null)
    /**
     * The first four arguments of each startTripFromReservation call, in call order; the
     * trip-start test expects exactly one entry.
     */
    private val tripStarts = mutableListOf<List<Any?>>()

    /** A repository whose members answer from the fields above; any other member is not expected. */
    private inline fun <reified T> repository(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    /**
     * Built fresh in setUp and closed in tearDown, so no rows carry over between tests.
     */
    private lateinit var database: CheckDatabase
    private lateinit var model: VehicleDetailScreenViewModel

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // startKoin fails while a Koin context is already running, so any context left by an
        // earlier test is stopped first.
        stopKoin()
        startKoin {
            androidContext(context)
            modules(module {
                single<Tracking> { quietTracking }
                single<SharedPreferences> { context.getSharedPreferences("vehicle-detail", Context.MODE_PRIVATE) }
                // The named network-blocked LiveData that some resolved code looks up by this
                // exact qualifier; it starts at false.
                single(named("APPLICATION_LIVEDATA_NETWORK_BLOCKED")) { MutableLiveData(false) }
            })
        }
        // Unconfined runs work launched on this dispatcher at once on the calling thread until its
        // first suspension; it is set before the view model is built.
        BaseViewModel.dispatcher = Dispatchers.Unconfined
        // The planned reservation id is static and outlives any one view model, so it is cleared
        // before each test as well as after.
        VehicleDetailScreenViewModel.setPlannedReservationId(null)

        // Only these trip calls are expected; any other name throws and fails the test with the
        // method's name.
        val tripRepository = repository<TripRepository> { name, args ->
            when (name) {
                "observeTrips" -> trips
                "observeTripUpdates" -> reservations
                "refreshTrips" -> trips.value
                "getTripsByType" -> emptyList<Any>()
                "startTripFromReservation" -> {
                    // Keeps just the first four arguments, so any later argument is left out of
                    // the comparison in the trip-start test.
                    tripStarts += args.take(4)
                    Trip(userId = "u-1", tripId = "trip-1", vehicleType = VehicleType.KICKSCOOTER, city = City("c-1", "City"), parkActions = emptyList(), coins = emptyList())
                }
                else -> error("unexpected $name")
            }
        }
        // Every vehicle lookup returns the same scooter, whatever id is asked for.
        val vehicleRepository = repository<VehicleRepository> { name, _ ->
            when (name) {
                "getVehicle" -> vehicle
                "getPricing" -> Pricing(25, 10, 50)
                "getDamages" -> emptyList<Any>()
                else -> error("unexpected $name")
            }
        }
        val userRepository = repository<UserRepository> { name, _ ->
            when (name) {
                "getRiskProfile", "refreshToken" -> UserRiskProfile(0, UserRiskType.LOW)
                "getAccountStatus" -> emptyList<Any>()
                else -> error("unexpected $name")
            }
        }
        // Both the location stream and the one-off lookup give whatever userLocation holds when
        // they are called.
        val locationRepository = repository<LocationRepository> { name, _ ->
            when (name) {
                "get" -> flowOf(userLocation)
                "getCurrentLocation" -> userLocation
                else -> error("unexpected $name")
            }
        }
        // Every distance limit is 100.0, so with the user on the vehicle's coordinates every
        // distance check compares zero against 100.0.
        val settings = repository<VehicleDetailsSettingsHelper> { name, _ ->
            when (name) {
                "getMaxScooterDistance", "getMaxScooterLocatingDistance", "getMaxScooterRatingDistance" -> 100.0
                "isMissingAddressPreventsTripEnabled" -> false
                "isSuggestionScrollable" -> true
                "getSelectedPackageId", "getPackageIdForVehicle" -> null
                "getRatedParkingPositions" -> emptySet<String>()
                else -> error("unexpected $name")
            }
        }
        // Unlike the other proxies, any unlisted member returns null rather than failing, so only
        // the two list members need real values.
        val stateProvider = repository<VehicleDetailsStateProvider> { name, _ ->
            when (name) {
                "getVehicleProperties", "getPassPresentations" -> emptyList<Any>()
                else -> null
            }
        }
        // No current planned reservations and an empty summary, so only the id set through the
        // static setter takes part.
        val planned = repository<PlannedReservationsRepository> { name, _ ->
            when (name) {
                "getCurrentReservations" -> false
                "fetchReservations" -> null
                "getReservationsSummary" -> PlannedReservation.ReservationsSummary(null, null, null, null, null)
                else -> error("unexpected $name")
            }
        }
        // An in-memory database, so nothing reaches disk; main-thread queries are allowed because
        // the payment-profile use case may query it on the test thread.
        database = Room.inMemoryDatabaseBuilder(context, CheckDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        val payments = repository<PaymentRepository> { name, _ ->
            when (name) {
                "getPaymentProfiles" -> emptyList<Any>()
                else -> error("unexpected $name")
            }
        }

        // Arguments are positional, so their order here must follow the view model's constructor.
        model = VehicleDetailScreenViewModel(
            stateProvider,
            GetVehicle(vehicleRepository, repository<CityRepository> { _, _ -> null }),
            SetVehicleCommand(vehicleRepository),
            AddVehicleParkingReview(vehicleRepository),
            settings,
            locationRepository,
            tripRepository,
            vehicleRepository,
            userRepository,
            repository<PromoRepository> { name, _ ->
                when (name) {
                    "getAvailableDiscounts", "getUserPromo" -> emptyList<Any>()
                    else -> error("unexpected $name")
                }
            },
            CampaignDiscountMapper(),
            repository<FinancialTrustRepository> { name, _ -> error("unexpected $name") },
            GetUserPaymentProfiles(payments, PaymentToDbMapper(), database),
            repository<CheckProRepository> { name, _ ->
                when (name) {
                    "observeProStatus", "observeMembership" -> flowOf(false)
                    else -> error("unexpected $name")
                }
            },
            planned,
            repository<TimeFormatter> { name, _ -> error("unexpected $name") },
            repository<WalletRepository> { name, _ ->
                when (name) {
                    "getWalletValue" -> flowOf(WalletValue(500, 0, "u-1"))
                    else -> error("unexpected $name")
                }
            },
        )
    }

    @After
    fun tearDown() {
        // The view model's coroutines are cancelled first, so none of them runs on against the
        // closed database or the restored dispatcher.
        model.viewModelScope.cancel()
        database.close()
        BaseViewModel.dispatcher = dispatcher
        VehicleDetailScreenViewModel.setPlannedReservationId(null)
        stopKoin()
    }

    private fun openPanel() {
        // Binds the panel to veh-1, the id the reservations use; the second argument, map, reaches
        // the trip start as its third argument.
        model.setup("veh-1", "map", User(id = "u-1"), true, true, null)
        model.handleEvent(VehicleDetailsContract.Event.OnScreenStarted)
        // Waits until the vehicle has loaded and the primary button has stopped loading, so tests
        // see its settled state.
        awaitState { it.vehicle != null && !it.primaryLoading }
    }

    /** The vehicle is loaded off the main thread, so the state is polled until it matches. */
    private fun awaitState(
        condition: (VehicleDetailsContract.VehicleDetailUiState) -> Boolean,
    ): VehicleDetailsContract.VehicleDetailUiState {
        // Polls every 20 ms for up to 5 seconds, about 250 checks, before giving up.
        val end = System.currentTimeMillis() + 5_000
        while (!condition(model.state.value) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        // A timeout still returns here, and the assertion fails the test when the condition does
        // not hold on the last state.
        return model.state.value.also { assertEquals(true, condition(it)) }
    }

    @Test
    fun plannedReservationPickedOnTheMapGoesWithTheTripStart() {
        // Set before the panel opens, as if a planned reservation had been picked on the map.
        VehicleDetailScreenViewModel.setPlannedReservationId("plan-1")
        // A reservation for veh-1 with id res-1, which the trip start must carry as its first
        // argument.
        reservations.value = Reservation("u-1", false, "res-1", "veh-1", 600, null, false)
        openPanel()
        // The user stands on the vehicle, distance zero and within the 100.0 limit, so the button
        // should offer to start the trip.
        awaitState { it.primaryButtonDataState == ButtonDataState.START_TRIP }

        model.handleEvent(VehicleDetailsContract.Event.OnStartTrip)
        awaitState { tripStarts.isNotEmpty() }
        // Expected arguments in order: the reservation id, the planned reservation id, the origin
        // given to setup, then null.
        assertEquals(listOf<Any?>("res-1", "plan-1", "map", null), tripStarts.single())
    }

    @Test
    fun reservedVehicleOutOfReachCannotBeUnlocked() {
        // 0.03 degrees of latitude north of the vehicle, about 3.3 km away, which the test expects
        // to fall outside the 100.0 limit.
        userLocation = GpsLocation(52.40, 4.89)
        reservations.value = Reservation("u-1", false, "res-1", "veh-1", 600, null, false)
        openPanel()

        // The reservation is the same as in the trip-start test, so only the distance decides
        // between START_TRIP and OUT_OF_RANGE.
        awaitState { it.primaryButtonDataState == ButtonDataState.OUT_OF_RANGE }
    }
}
