/*
 * Maps one ended TripEntity through TripMapper and checks the converted fields. Variants made with
 * copy isolate one case each: the corrected amount with the waiver, the two ways a trip counts as
 * parked, and the parking time. A separate test covers the rule for receipt line labels.
 */
package app.cyvovel.android.data.features.trip

import app.cyvovel.android.data.common.entities.LocationEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptLineEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripDiscountEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.trip.mapper.TripMapper
import app.cyvovel.android.data.features.trip.mapper.toTripReceiptLine
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A trip from the backend as the app keeps it: prices in cents, durations in seconds, parking state. */
class TripMapperTest {
    /**
     * elapsedTime is 754.9 seconds and totalParkTime 120.0, both as fractions; parkActions and
     * discounts hold one entry each so single() can be used.
     */
    private val ended = TripEntity(
        id = "trip-1", customerId = "u-1", vehicleType = "moped", cityId = "c-1", city = "Havenstad",
        startLocation = LocationEntity(52.1, 4.3), elapsedTime = 754.9, totalParkTime = 120.0,
        chargedTravelTime = 13, startingFee = 100, drivingFee = 390, parkingFee = 40, costs = 530,
        discounts = listOf(TripDiscountEntity(amount = 100, id = "d-1", promocodeText = "WELCOME")),
        parkActions = listOf(ParkEntity(id = "p-1", startLocation = LocationEntity(52.2, 4.4), startTime = "t")),
    )

    @Test
    fun pricesDurationsAndLists() {
        val trip = TripMapper(ended)
        // 754.9 becomes 754L, so the fraction is dropped rather than rounded; the city label is
        // expected to be "Havenstad".
        assertEquals(listOf<Any?>("trip-1", "u-1", VehicleType.MOPED, "Havenstad", 52.1, 4.3, 754L),
            listOf(trip.tripId, trip.userId, trip.vehicleType, trip.city.label, trip.startLat, trip.startLong, trip.elapsedSeconds))
        with(trip.charge) {
            // With no correctedAmount, uncorrectedCosts equals costs at 530; totalParkTime 120.0
            // becomes chargedParkTime 120L, and chargedTravelTime 13 becomes 13L.
            assertEquals(listOf<Any?>(100, 390, 40, 530, 530, 13L, 120L, false),
                listOf(startingFee, drivingFee, parkingFee, costs, uncorrectedCosts, chargedTravelTime, chargedParkTime, costsWaived))
            assertEquals("WELCOME", discounts.single().label)
        }
        assertEquals(52.2, trip.parkActions.single().startLat)
        assertTrue(trip.coins.isEmpty() && trip.parkingReviews.isEmpty())
    }

    @Test
    fun correctedAmountAndWaiver() {
        // A correctedAmount of 300 replaces costs, while uncorrectedCosts keeps the original 530
        // and the waiver flag comes through.
        val charge = TripMapper(ended.copy(correctedAmount = 300, costsWaived = true)).charge
        assertEquals(listOf<Any?>(300, 530, true), listOf(charge.costs, charge.uncorrectedCosts, charge.costsWaived))
    }

    @Test
    fun parkedByFlagOrByARunningPark() {
        // The tripParked flag alone makes the trip parked.
        assertTrue(TripMapper(ended.copy(tripParked = true)).isParked)
        // A running park time above zero also counts as parked.
        assertTrue(TripMapper(ended.copy(currentParkTime = 30.0)).isParked)
        // With zero park time and the flag left at its default, the trip is not parked.
        assertFalse(TripMapper(ended.copy(currentParkTime = 0.0)).isParked)
        // currentParkTime 30.0 becomes 30L elapsed parking seconds.
        assertEquals(30L, TripMapper(ended.copy(currentParkTime = 30.0)).elapsedParkingSeconds)
    }

    @Test
    fun receiptLineLabelFallsBackWhenTheTypeIsEmpty() {
        // A non-empty type wins over the label field.
        assertEquals("driving", ReceiptLineEntity(type = "driving", label = "Driving").toTripReceiptLine().label)
        // An empty type falls back to the label field.
        assertEquals("Driving", ReceiptLineEntity(type = "", label = "Driving").toTripReceiptLine().label)
    }
}
