/*
 * Builds a PlannedReservationsRepositoryImpl on Robolectric SharedPreferences, a CannedBackend
 * with no canned answers, and proxies for collaborators the summary does not call. The test then
 * reads ReservationSummaryStateProviderImpl.states after saving choices. Because states is read
 * again after each save, the provider reflects the repository as it is at read time. The first
 * test covers row order and how an assigned car changes rows 1 and 2. The second covers the empty
 * result when no sector was saved.
 */
package app.cyvovel.android.presentation.features.main.features.plannedReservations

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.reservations.ReservationApi
import app.cyvovel.android.data.features.trip.CannedBackend
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoFeature
import app.cyvovel.android.data.features.vehicle.datasource.entities.GeoProperty
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepositoryImpl
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatterImpl
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryContract.State.SummaryProperty.Extra
import app.cyvovel.android.presentation.features.main.features.plannedReservations.summary.ReservationSummaryStateProviderImpl
import com.google.gson.Gson
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The summary of a planned reservation lists what the user chose, and the car once one is assigned. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationSummaryTest {

    /**
     * A getter rather than a stored value, so each use asks ApplicationProvider for the
     * application of the currently running test.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        stopKoin()
        startKoin { androidContext(context) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Returns a dynamic proxy whose every call throws IllegalStateException("not used"), so the
     * test fails loudly if the summary reaches one of these collaborators. Reified T supplies the
     * class at runtime. Proxy can only implement interfaces, so T must be one.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used") } as T

    /**
     * Each test passes its own preferences name, so the choices saved in one test sit in a
     * separate file from the other's.
     */
    private fun repository(prefsName: String) = PlannedReservationsRepositoryImpl(
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE), Gson(),
        CannedBackend(emptyMap()).api(ReservationApi::class.java), unused<ConfigurationWrapper>(),
        NetworkHandler(context, Gson()), unused<UserRepository>(),
    )

    @Test
    fun summaryListsTheChoicesAndTheAssignedCarReplacesSectorAndModel() {
        val repository = repository("summary")
        // Three days ahead in UTC puts the start on a different day from today, which the " - "
        // check on row 0 relies on. It uses the real clock.
        val inThreeDays = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.DAY_OF_MONTH, 3) }
        // Six fraction digits give the same timestamp shape that the second test passes by hand,
        // for example "2030-01-01T10:00:00.000000".
        val start = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(inThreeDays.time)
        repository.saveStartTime(PlannedReservation.StartTimeInfo("c-1", start))
        // The pass carries a ready-made price string, and the last row shows that string
        // unchanged.
        repository.savePass(PlannedReservation.PassInfo("p-4", "4 hours", 4, 100, "€ 25,00"))
        repository.saveSector(
            PlannedReservation.SectorInfo(
                "s-1", "Damrak 1", listOf(4.89, 52.37),
                GeoFeature("{}", GeoProperty(false, false, false, "sa-1", "Centrum", "z-1"), "Feature"), "car_model",
            )
        )
        val provider = ReservationSummaryStateProviderImpl(repository, TimeFormatterImpl(context))

        val rows = provider.states
        // Rows 0, 1, 3 and 4 are checked here. Row 2 is only checked once a car is assigned.
        assertEquals(5, rows.size)
        // A start on another day shows start and end, four hours apart.
        assertTrue(rows[0].title, rows[0].title.contains(" - "))
        // Row titles come back uppercased: the sector's name appears in capitals.
        assertEquals("DAMRAK 1", rows[1].title)
        assertEquals("4 HOURS", rows[3].title)
        // The pass row carries the IncludedMillieage extra, and the price row carries Tariffs.
        assertTrue(rows[3].extra is Extra.IncludedMillieage)
        assertEquals("€ 25,00" to Extra.Tariffs, rows[4].title to rows[4].extra)

        // Saving an assigned car changes the next read: row 1 takes the car's location instead of
        // the sector's, and row 2 starts with the car name followed by " (".
        repository.saveAssignedCarInfo(PlannedReservation.AssignedCarInfo("Golf", "car_model", "Rokin 2"))
        val withCar = provider.states
        assertEquals("ROKIN 2", withCar[1].title)
        assertTrue(withCar[2].title, withCar[2].title.startsWith("GOLF ("))
    }

    @Test
    fun noSummaryWithoutAChosenSector() {
        val repository = repository("no-sector")
        // Only a start time is saved, with no sector. The expected result is an empty list rather
        // than partial rows.
        repository.saveStartTime(PlannedReservation.StartTimeInfo("c-1", "2030-01-01T10:00:00.000000"))

        assertEquals(emptyList<Any>(), ReservationSummaryStateProviderImpl(repository, TimeFormatterImpl(context)).states)
    }
}
