package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.PackageEntity
import app.cyvovel.android.data.features.trip.datasource.entities.PackageTypeEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ParkingReviewEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReceiptLineEntity
import app.cyvovel.android.data.features.trip.datasource.entities.ReservationEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripDiscountEntity
import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.user.datasource.entities.CoinEntity
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.pass.models.Pass
import app.cyvovel.android.domain.features.pass.models.PassRateType
import app.cyvovel.android.domain.features.pass.models.PassType
import app.cyvovel.android.domain.features.trips.models.Park
import app.cyvovel.android.domain.features.trips.models.ParkingReview
import app.cyvovel.android.domain.features.trips.models.Reservation
import app.cyvovel.android.domain.features.trips.models.Trip
import app.cyvovel.android.domain.features.trips.models.TripCharge
import app.cyvovel.android.domain.features.trips.models.TripDiscount
import app.cyvovel.android.domain.features.trips.models.TripReceipt
import app.cyvovel.android.domain.features.trips.models.TripReceiptLine
import app.cyvovel.android.domain.features.users.models.Coin
import app.cyvovel.android.domain.features.vehicle.models.VehicleType

internal object TripMapper {
    /**
     * Same toTrip conversion as CreateTripMapper and TripsMapper, applied to a single TripEntity.
     */
    operator fun invoke(it: TripEntity): Trip = it.toTrip()
}

/**
 * A missing package type leaves the pass type null.
 */
fun PackageEntity.toPass(): Pass =
    Pass(
        active = active,
        consumed = consumed,
        id = id,
        timeLeft = timeLeft,
        type = type?.toPassType(),
    )

/**
 * Every mapped pass type gets the PASS rate type regardless of the entity, and a missing id
 * becomes an empty string.
 */
fun PackageTypeEntity.toPassType(): PassType =
    PassType(
        id = id ?: "",
        coverageInMinutes = coverageInMinutes,
        name = name,
        price = price,
        type = PassRateType.PASS,
        includedMileage = includedMileage,
    )

/**
 * A null entity still yields a Park, with every field null.
 */
fun ParkEntity?.toPark(): Park =
    Park(
        this?.id,
        this?.startTime,
        this?.startLocation?.latitude,
        this?.startLocation?.longitude,
    )

/**
 * A null entity yields a ParkingReview with every field null; a present trip is mapped through
 * toTrip.
 */
fun ParkingReviewEntity?.toParkingReview(): ParkingReview =
    ParkingReview(
        this?.createdAt,
        this?.id,
        this?.positive,
        this?.trip?.toTrip(),
        this?.vehicleId,
    )

/**
 * Whether a reservation has a parking review depends only on a review id being present.
 */
fun ReservationEntity.toReservation(): Reservation =
    Reservation(
        userId = customerId,
        canceled = canceled,
        reservationId = id,
        vehicleId = vehicleId,
        remainingSeconds = timeLeft?.toLong(),
        status = null,
        hasParkingReview = parkingReviewId != null,
    )

/**
 * Parked is true when the trip flag is true or a positive current park time is reported; a null
 * flag counts as false, so null flag with currentParkTime 30 gives true, with 0 gives false. The
 * total falls back to costs when no corrected amount exists, a null waived flag means not waived,
 * and null lists map to empty lists.
 */
fun TripEntity.toTrip(): Trip =
    Trip(
        userId = customerId,
        tripId = id,
        startTime = startTime,
        startAddress = startAddress,
        endAddress = endAddress,
        startLat = startLocation?.latitude,
        startLong = startLocation?.longitude,
        vehicleId = vehicleId,
        vehicleType = vehicleType?.let { VehicleType.fromValue(it) },
        city = City(id = cityId, name = city),
        endTime = endTime,
        elapsedSeconds = elapsedTime?.toLong(),
        charge = TripCharge(
            drivingFee = drivingFee,
            parkingFee = parkingFee,
            startingFee = startingFee,
            uncorrectedCosts = costs,
            costsWaived = costsWaived == true,
            chargedTravelTime = chargedTravelTime?.toLong(),
            chargedParkTime = totalParkTime?.toLong(),
            costs = correctedAmount ?: costs,
            discounts = discounts?.map { it.toTripDiscount() } ?: emptyList(),
        ),
        elapsedParkingSeconds = currentParkTime?.toLong(),
        isParked = tripParked == true || (currentParkTime != null && currentParkTime > 0),
        parkActions = parkActions?.map { it.toPark() } ?: emptyList(),
        coins = coins?.map { it.toCoin() } ?: emptyList(),
        routeGeo = routeGeo?.toString(),
        modalityType = modalityType,
        parkingReviews = reviews?.map { it.toParkingReview() } ?: emptyList(),
        pass = pass?.toPass(),
        currentMileage = currentMileage,
    )

fun TripDiscountEntity.toTripDiscount(): TripDiscount =
    TripDiscount(
        amount = amount,
        id = id,
        label = promocodeText,
    )

/**
 * A null receipt yields a TripReceipt with null fields and no lines.
 */
fun ReceiptEntity?.toTripReceipt(): TripReceipt =
    TripReceipt(
        amount = this?.total,
        createdAt = this?.createdAt,
        id = this?.id,
        lines = (this?.lines ?: emptyList()).map { it.toTripReceiptLine() },
    )

fun ReceiptLineEntity.toTripReceiptLine(): TripReceiptLine =
    TripReceiptLine(
        amount = amount,
        description = description,
        id = id,
        // Prefer the line type; fall back to the label when the type is missing or empty.
        label = type?.takeIf { it.isNotEmpty() } ?: label,
        quantity = quantity,
    )

/**
 * A null entity yields a Coin with every field null.
 */
fun CoinEntity?.toCoin(): Coin =
    Coin(
        description = this?.description,
        createdAt = this?.createdAt,
        source = this?.source,
    )
