/*
 * Exercises PlannedReservationsRepositoryImpl as the store that the planned-reservation steps
 * write into and the summary reads back. A second test covers fetching the current planned
 * reservation. The repository gets real shared preferences and Gson and a canned ReservationApi.
 * The configuration wrapper and user repository are proxies that throw on any call, so a test
 * passes only if its path never touches them.
 */
package app.cyvovel.android.domain.features.plannedReservations

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.common.ConfigurationWrapper
import app.cyvovel.android.data.common.NetworkHandler
import app.cyvovel.android.data.features.reservations.ReservationApi
import app.cyvovel.android.data.features.trip.CannedBackend
import app.cyvovel.android.domain.features.users.UserRepository
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The planned-reservation steps hand their choices to the summary through the repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlannedReservationsRepositoryTest {
    /**
     * Builds a dynamic proxy for interface T whose every method throws "not used".
     * java.lang.reflect.Proxy can implement only interfaces, so T must be one.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used") } as T

    private fun repository(backend: CannedBackend) = ApplicationProvider.getApplicationContext<Context>().let { context ->
        PlannedReservationsRepositoryImpl(
            context.getSharedPreferences("planned", Context.MODE_PRIVATE), Gson(), backend.api(ReservationApi::class.java),
            unused<ConfigurationWrapper>(), NetworkHandler(context, Gson()), unused<UserRepository>(),
        )
    }

    @Test
    fun theStepsFillTheSummaryAndNoReservationClearsIt() = runBlocking {
        // An empty route map: everything this test checks has to come from the repository's own
        // saved state.
        val repository = repository(CannedBackend(emptyMap()))
        repository.saveStartTime(PlannedReservation.StartTimeInfo("c-1", "2026-12-16 10:00:00"))
        repository.savePass(PlannedReservation.PassInfo("p-3h", "3 hours", 3, 100, "€ 30,00"))
        // The amount (1500), a reason string, and the payment profile id that comes back as
        // activePaymentProfileId.
        repository.requestPrepayment(1500, "prepayment_required", "pp-1")
        // The id given here reappears as the summary's reservationId.
        repository.getSectorInfo("plan-1")

        with(repository.getReservationsSummary()) {
            assertEquals(listOf<Any?>("c-1", "p-3h", 100, 1500, "pp-1", "plan-1"),
                listOf(startTime?.cityId, pass?.id, pass?.kmIncluded, prepaymentInfo?.amount, prepaymentInfo?.activePaymentProfileId, reservationId))
            // hasAmount holds for the 1500 saved above.
            assertTrue(prepaymentInfo!!.hasAmount())
        }

        // Passing null clears every part of the summary, not just the reservation id.
        repository.updateReservationsInfo(null)
        with(repository.getReservationsSummary()) { assertEquals(listOf(null, null, null, null), listOf(startTime, pass, prepaymentInfo, reservationId)) }
    }

    @Test
    fun aPlannedReservationCountsOnlyWithAnId() = runBlocking {
        val path = "GET planned-reservations"
        // A body with an id yields the reservation. An empty object yields null, not an object
        // with a null id.
        assertEquals("plan-1", repository(CannedBackend(mapOf(path to (200 to """{"id":"plan-1","status":"pending"}""")))).fetchReservations()?.id)
        assertNull(repository(CannedBackend(mapOf(path to (200 to "{}")))).fetchReservations())
    }
}
