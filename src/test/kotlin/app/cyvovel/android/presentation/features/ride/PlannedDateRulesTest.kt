/*
 * Checks the first step of a planned reservation on its view model alone, without any screen.
 * setUp builds the view model from reflection proxies that answer only the repository calls these
 * rules should cause and throw on any other. Tests send events through handleEvent and read the
 * outcome from state.value or the effects flow. The saved and requested lists record what the view
 * model passed to the repositories. Because setUp sets Amsterdam as the default time zone,
 * switches the shared view-model dispatcher to Unconfined and restarts Koin, tearDown has to undo
 * all three after every test.
 */
package app.cyvovel.android.presentation.features.ride

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservation
import app.cyvovel.android.domain.features.plannedReservations.PlannedReservationsRepository
import app.cyvovel.android.domain.features.plannedReservations.TimeFormatterImpl
import app.cyvovel.android.domain.features.trips.TripRepository
import app.cyvovel.android.domain.features.users.AccountVerificationRepository
import app.cyvovel.android.domain.features.users.UserRepository
import app.cyvovel.android.domain.features.users.models.UserDocument
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus.PENDING
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus.REJECTED
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus.VERIFIED
import app.cyvovel.android.domain.features.users.models.UserRiskProfile
import app.cyvovel.android.domain.features.users.models.UserRiskType
import app.cyvovel.android.presentation.common.analytics.Tracking
import app.cyvovel.android.presentation.common.architecture.BaseViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectContract.Effect
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectContract.Event
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectContract.State.BlockType
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationDateSelectViewModel
import app.cyvovel.android.presentation.features.main.features.plannedReservations.selectDate.PlannedReservationsBlockedStateProvider
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/** The rules of the planned reservation's first step: which start times pass, and what blocks planning. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlannedDateRulesTest {

    /**
     * Drops every event and exception. The same object goes to the view model and into Koin, so
     * nothing is logged from either path.
     */
    private val quietTracking = object : Tracking() {
        override fun log(event: String, vararg additionalParams: Pair<String, Any?>) {}
        override fun logException(exception: Throwable) {}
    }
    /**
     * Read when the test instance is built, before setUp replaces it, so tearDown can put the
     * shared dispatcher back for later tests.
     */
    private val dispatcher: CoroutineDispatcher = BaseViewModel.dispatcher
    /**
     * Taken before setUp makes Amsterdam the default, so tearDown can restore the zone the run
     * started with.
     */
    private val zone = TimeZone.getDefault()
    private val amsterdam = TimeZone.getTimeZone("Europe/Amsterdam")

    /**
     * Each StartTimeInfo passed to saveStartTime, in call order. Tests read the last one.
     */
    private val saved = mutableListOf<PlannedReservation.StartTimeInfo>()
    /**
     * The third argument of each createPassReservation call, which is the start time the sectors
     * are asked for.
     */
    private val requested = mutableListOf<String>()
    /**
     * The UserRepository proxy reads this field and risk on every call, so blockWith can change
     * the account between pre-checks.
     */
    private var documents = emptyList<UserDocument>()
    private var risk: UserRiskType? = UserRiskType.LOW

    /**
     * Builds an object of interface T with java.lang.reflect.Proxy and routes every method call to
     * answer, with the method's name and arguments. A call without arguments gets an empty array
     * instead of null, so answer can always index args. Whatever answer returns becomes the call's
     * result.
     */
    private inline fun <reified T> repository(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    private lateinit var model: PlannedReservationDateSelectViewModel

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The device stands in the Netherlands.
        TimeZone.setDefault(amsterdam)
        // startKoin throws while Koin is still running, so any instance left from an earlier test
        // is stopped first.
        stopKoin()
        startKoin {
            androidContext(context)
            modules(module { single<Tracking> { quietTracking } })
        }
        // Unconfined starts a launched coroutine at once on the calling thread and runs it until
        // it first suspends. This lets the assertions read state right after handleEvent.
        BaseViewModel.dispatcher = Dispatchers.Unconfined
        // Each dependency is a proxy that handles only the calls this screen is expected to make.
        // Any other call throws, which fails the test.
        model = PlannedReservationDateSelectViewModel(
            quietTracking,
            repository<TripRepository> { name, _ ->
                if (name == "getTripsByType") listOf(PassType("p-3", 180, "3 hours", 3500, PassRateType.PASS, 50)) else error("unexpected $name")
            },
            repository<UserRepository> { name, _ ->
                when (name) {
                    "refreshToken" -> UserRiskProfile(0, risk)
                    "getAccountStatus" -> documents
                    else -> error("unexpected $name")
                }
            },
            repository<PlannedReservationsRepository> { name, args ->
                when (name) {
                    "saveStartTime" -> saved.add(args[0] as PlannedReservation.StartTimeInfo)
                    "saveAssignedCarInfo" -> Unit
                    "createPassReservation" -> emptyList<Any>().also { requested.add(args[2] as String) }
                    else -> error("unexpected $name")
                }
            },
            TimeFormatterImpl(context),
            repository<PlannedReservationsBlockedStateProvider> { name, args -> "$name ${args[0]}" },
            repository<AccountVerificationRepository> { name, _ -> error("unexpected $name") },
        )
        // Sets the city whose id is stored with each saved start time.
        model.setCity(City("havenstad", "Havenstad"))
    }

    @After
    fun tearDown() {
        BaseViewModel.dispatcher = dispatcher
        stopKoin()
        TimeZone.setDefault(zone)
    }

    /**
     * The current moment in Amsterdam moved forward by whole days. It keeps the current time of
     * day; the tests pick the hour afterwards with OnNewTimeSelected.
     */
    private fun day(daysAhead: Int) = Calendar.getInstance(amsterdam).apply { add(Calendar.DAY_OF_MONTH, daysAhead) }.timeInMillis

    /** The first effect other than the sectors of the chosen time. */
    private fun nextEffect(): Effect = runBlocking { withTimeout(2000) { model.effects.first { it !is Effect.ShowSectors } } }

    @Test
    fun `a start less than two hours ahead is refused, and Next waits for a confirmed time`() {
        // With no confirmed time, Next only raises the error flag.
        model.handleEvent(Event.OnNextClicked)
        assertTrue("Next without a time shows the error", model.state.value.isErrorVisible)

        // A start at the present minute is under the two-hour minimum, so the confirm button stays
        // disabled.
        val now = Calendar.getInstance(amsterdam)
        model.handleEvent(Event.OnDateConfirmed(now.timeInMillis))
        model.handleEvent(Event.OnNewTimeSelected(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE]))
        assertFalse(model.state.value.isTimeConfirmButtonEnabled)

        // 10:00 three days ahead clears the minimum, so the button turns on.
        model.handleEvent(Event.OnDateConfirmed(day(3)))
        model.handleEvent(Event.OnNewTimeSelected(10, 0))
        assertTrue(model.state.value.isTimeConfirmButtonEnabled)
        model.handleEvent(Event.OnTimeConfirmed)
        model.handleEvent(Event.OnNextClicked)

        // Confirming the time also emits ShowSectors. nextEffect skips that effect, so the first
        // other effect has to be Proceed.
        assertEquals(Effect.Proceed, nextEffect())
        // 10:00 in Amsterdam in winter is 09:00 UTC, saved with the city of the map.
        val start = saved.last()
        // The id comes from setCity in setUp.
        assertEquals("havenstad", start.cityId)
        assertTrue(start.startTimeInUtc, start.startTimeInUtc.substringAfter('T').startsWith("09:00:00"))
    }

    @Test
    fun `the sectors are asked for the confirmed Amsterdam time`() {
        model.handleEvent(Event.OnDateConfirmed(day(3)))
        model.handleEvent(Event.OnNewTimeSelected(10, 0))
        model.handleEvent(Event.OnTimeConfirmed)
        // Confirming the time by itself emits ShowSectors and calls createPassReservation, which
        // fills requested.
        runBlocking { withTimeout(2000) { model.effects.first { it is Effect.ShowSectors } } }

        // The same 10:00 in Amsterdam that is saved as the start, written in UTC.
        assertEquals(saved.last().startTimeInUtc, requested.last())
    }

    private fun blockWith(statuses: List<Pair<UserLicenseVerificationStatus, Boolean>>, riskType: UserRiskType?): BlockType? {
        // One driving licence per pair, built from its status and whether it meets the maturity
        // rule.
        documents = statuses.map { (status, mature) -> UserDocument(UserDocumentType.DRIVING_LICENCE, status, mature) }
        risk = riskType
        // This owner throws on any call, so the test fails if onStateChanged touches it.
        val owner = repository<LifecycleOwner> { name, _ -> error("unexpected $name") }
        // ON_START runs the pre-check again, reading the new documents and risk through the proxy.
        model.onStateChanged(owner, Lifecycle.Event.ON_START)
        return model.state.value.preCheckBlock.blockType
    }

    @Test
    fun `a licence under review blocks first, then a refused or missing licence, an immature one, and then the risk profile`() {
        // The order of checks: a pending licence wins over a rejected one even when the risk is
        // LOW. A rejected licence wins over a missing risk profile. An empty list means no
        // verified licence. A verified but immature licence fails maturity. Only a verified,
        // mature licence lets the risk profile decide, where null or HIGH blocks.
        assertEquals(BlockType.LICENSE_CHECK_PENDING, blockWith(listOf(REJECTED to true, PENDING to true), UserRiskType.LOW))
        assertEquals(BlockType.LICENSE_REJECTED, blockWith(listOf(REJECTED to true), null))
        assertEquals(BlockType.USER_DOES_NOT_HAVE_VERIFIED_LICENSE, blockWith(emptyList(), UserRiskType.LOW))
        assertEquals(BlockType.LICENSE_MATURITY_REQUIREMENTS_NOT_MET, blockWith(listOf(VERIFIED to false), UserRiskType.LOW))
        assertEquals(BlockType.USER_DOES_NOT_HAVE_RISK_PROFILE, blockWith(listOf(VERIFIED to true), null))
        assertEquals(BlockType.USER_IS_HIGH_RISK, blockWith(listOf(VERIFIED to true), UserRiskType.HIGH))
        assertEquals("blockTitle USER_IS_HIGH_RISK", model.state.value.preCheckBlock.blockTitle)
        // MEDIUM risk with a verified, mature licence leaves no block.
        assertEquals(null, blockWith(listOf(VERIFIED to true), UserRiskType.MEDIUM))
    }
}
