/*
 * Tests the parts of ending a trip that work without a view model. EndTripStateProviderImpl builds
 * step rows and minute counts. EndTripStepAnimationManagerImpl marks steps finished one call at a
 * time. TripDetailArgs.fromTrip turns a charged trip into receipt lines and euro totals. The
 * animation manager keeps state between calls, so repeated updateSteps calls with the same input
 * advance one more step each time.
 */
package app.cyvovel.android.presentation.features.main.features.trip

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.trips.end_trip.EndTripStatus
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.models.TripCharge
import app.cyvovel.android.domain.features.trips.models.TripReceiptLine
import app.cyvovel.android.domain.features.users.models.LoyaltySettings
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.vehicle.models.Vendor
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripContract
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStateProviderImpl
import app.cyvovel.android.presentation.features.main.features.trip.endTrip.EndTripStepAnimationManagerImpl
import app.cyvovel.android.presentation.features.main.features.trip.tripDetail.TripDetailArgs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Ending a ride shows three steps (service area, provider check, finalizing) that follow the
 * end-trip status one at a time, and closes with a summary of the costs and minutes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EndTripRulesTest {

    /**
     * Built once from the application context, which supplies the step titles from resources.
     */
    private val provider = EndTripStateProviderImpl(ApplicationProvider.getApplicationContext())

    /**
     * With no vendor given, the vehicle still gets a Vendor, with a null id.
     */
    private fun vehicle(type: VehicleType, vendor: String? = null) =
        Vehicle(id = "veh-1", availableCommands = emptyList(), type = type, vendor = Vendor(id = vendor))

    @Test
    fun stepsFollowTheVehicleAndTheStatus() {
        val car = provider.buildStepPresentations(
            vehicle(VehicleType.CAR),
            EndTripStatus(passedServiceAreaChecks = true),
            "",
        )
        assertEquals(
            listOf(R.drawable.ic_distance_location, R.drawable.ic_battery_charging, R.drawable.ic_time),
            car.map { it.iconRes },
        )
        // Only the service-area check has passed, so only the first step is finished.
        assertEquals(listOf(true, false, false), car.map { it.isFinished })

        val niu = provider.buildStepPresentations(
            vehicle(VehicleType.MOPED, "niu_moped"),
            EndTripStatus(passedServiceAreaChecks = true, passedProviderChecks = true, finishedAt = "x"),
            "",
        )
        // The moped vendor turns the second step's icon into the helmet icon.
        assertEquals(R.drawable.ic_end_trip_step_helmet, niu[1].iconRes)
        assertEquals(listOf(true, true, true), niu.map { it.isFinished })

        // The finalizing step reads differently once the trip is finished.
        val finalizing = provider.buildStepPresentations(vehicle(VehicleType.CAR), EndTripStatus(), "")[2]
        // Setting finishedAt alone is enough to change the third step's title.
        val finalized = provider.buildStepPresentations(vehicle(VehicleType.CAR), EndTripStatus(finishedAt = "x"), "")[2]
        assertNotEquals(finalizing.title, finalized.title)
    }

    @Test
    fun rideMinutesRoundUpAndUnreadableTimesCountAsZero() {
        // 90 seconds rounds up to 2 minutes, while exactly 60 seconds stays at 1.
        assertEquals(2, provider.minutesBetween("2024-05-01T10:00:00.000000", "2024-05-01T10:01:30.000000"))
        assertEquals(1, provider.minutesBetween("2024-05-01T10:00:00.000000", "2024-05-01T10:01:00.000000"))
        // Unparseable timestamps give 0 instead of throwing.
        assertEquals(0, provider.minutesBetween("not a date", "also not a date"))
    }

    @Test
    fun stepsFinishOneAtATimeAndInOrder() = runBlocking {
        val manager = EndTripStepAnimationManagerImpl()
        // Three unfinished steps with a 0 icon, since only the finished flags are checked.
        val steps = List(3) { EndTripContract.StepPresentation(0, "step $it", false) }
        val allPassed = EndTripStatus(passedServiceAreaChecks = true, passedProviderChecks = true, finishedAt = "x")

        // first() takes the first emission. Even though every check has passed, this first call
        // finishes only step 0.
        assertEquals(listOf(true, false, false), manager.updateSteps(steps, allPassed).first().map { it.isFinished })
        // The flag stays false until the third step itself is marked finished.
        assertFalse(manager.isThirdStepDone)
        assertEquals(listOf(true, true, false), manager.updateSteps(steps, allPassed).first().map { it.isFinished })
        assertEquals(listOf(true, true, true), manager.updateSteps(steps, allPassed).first().map { it.isFinished })
        assertTrue(manager.isThirdStepDone)
    }

    @Test
    fun summaryShowsTheChargedLinesCreditsAndDrivenMinutes() {
        val trip = Trip(
            userId = "u-1",
            tripId = "trip-1",
            vehicleType = VehicleType.MOPED,
            city = City("c-1", "City"),
            parkActions = emptyList(),
            coins = emptyList(),
            charge = TripCharge(
                costs = 1250,
                uncorrectedCosts = 1500,
                charges = listOf(
                    TripReceiptLine(amount = 25, label = "driving_fee", quantity = 30, description = "Driving"),
                    TripReceiptLine(amount = 500, label = "package", quantity = 1, description = "Pass"),
                    TripReceiptLine(amount = -200, label = "cashing_credit", quantity = 1),
                    TripReceiptLine(amount = null, label = "parking_fee", quantity = 3),
                ),
            ),
        )

        val args = TripDetailArgs.fromTrip(trip, LoyaltySettings(), isMollieEnabled = false)

        // Only the driving and package lines become invoice lines, with "package" shown under the
        // key "pass". The credit line and the line with a null amount are left out.
        assertEquals(listOf("driving_fee", "pass"), args.invoiceLines.map { it.key })
        // The 1250-cent costs read as € 12,50, and the -200 credit line reads as "- € 2,00".
        assertEquals("€ 12,50", args.subtotal)
        assertEquals("- € 2,00", args.credits)
        // Thirty minutes, the same as the driving line's quantity.
        assertEquals("30", args.totalMinutes)
        assertEquals("€ 12,50", args.totalCost)
        // uncorrectedCosts of 1500 cents appears as the original cost.
        assertEquals("€ 15,00", args.originalCost)
        assertFalse(args.costsWaived)

        // With costsWaived set, the total reads € 0,00 despite costs of 900, and no original cost
        // is shown.
        val waived = TripDetailArgs.fromTrip(
            trip.copy(charge = TripCharge(costs = 900, costsWaived = true)),
            LoyaltySettings(),
            isMollieEnabled = false,
        )
        assertEquals("€ 0,00", waived.totalCost)
        assertNull(waived.originalCost)
        assertTrue(waived.costsWaived)
    }
}
