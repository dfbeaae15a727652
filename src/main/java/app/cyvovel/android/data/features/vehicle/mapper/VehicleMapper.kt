/*
 * Turns vehicle, pricing, damage, report, review and vendor entities from the data layer into
 * domain models. toVehicleWithTrip is the full path: it calls toVehicle to get a base vehicle from
 * whichever sub-entity is present, writes pricing and city onto that result, then copies it with
 * the top-level entity fields and the parsed command and document lists. The other mappers pass
 * fields straight through.
 */
package app.cyvovel.android.data.features.vehicle.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.TripEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.CarEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.DamageEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.KickscooterEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.MopedEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.ReportTypeEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehiclePricingEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VehicleReviewEntity
import app.cyvovel.android.data.features.vehicle.datasource.entities.VendorEntity
import app.cyvovel.android.domain.features.trips.models.Pricing
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.domain.features.vehicle.models.Vehicle
import app.cyvovel.android.domain.features.vehicle.models.VehicleCommand
import app.cyvovel.android.domain.features.vehicle.models.VehicleDamage
import app.cyvovel.android.domain.features.vehicle.models.VehicleReportType
import app.cyvovel.android.domain.features.vehicle.models.VehicleReview
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.domain.features.vehicle.models.Vendor

/**
 * Uses the first non-null sub-entity in the order moped, car, kickscooter, so an entity carrying
 * both moped and car maps as a moped. If none is set, the fallback builds a bare vehicle whose
 * type comes from modality.
 */
internal fun VehicleEntity.toVehicle(): Vehicle {
  return moped?.toMopedVehicle() ?: car?.toCarVehicle() ?: kickscooter?.toKickscooterVehicle()
  ?: Vehicle(
      id = id,
      lat = null,
      long = null,
      name = null,
      coins = 0,
      availableCommands = emptyList(),
      type = VehicleType.findByName(modality),
      allowedDocumentTypes = emptyList()
  )
}

/**
 * Of the three sub-entity mappers, only this one sets locked, charging and immobilized. A null
 * helmetRequired becomes false.
 */
private fun CarEntity.toCarVehicle(): Vehicle = Vehicle(
    id = vehicleId,
    lat = null,
    long = null,
    type = VehicleType.CAR,
    address = address,
    speed = speed,
    helmetRequired = helmetRequired ?: false,
    helmets = helmets,
    vin = vin,
    name = null,
    coins = 0,
    batteryPercentage = batteryPercentage,
    availableCommands = emptyList(),
    allowedDocumentTypes = emptyList(),
    locked = locked,
    isCharging = charging,
    isImmobilized = immobilized
)

private fun KickscooterEntity.toKickscooterVehicle(): Vehicle = Vehicle(
    id = vehicleId,
    lat = null,
    long = null,
    type = VehicleType.KICKSCOOTER,
    address = address,
    speed = speed,
    helmetRequired = helmetRequired ?: false,
    helmets = helmets,
    vin = vin,
    name = null,
    coins = 0,
    batteryPercentage = batteryPercentage,
    availableCommands = emptyList(),
    allowedDocumentTypes = emptyList(),
)

/**
 * Same as the kickscooter mapping plus hasHelmetDetection.
 */
private fun MopedEntity.toMopedVehicle(): Vehicle = Vehicle(
    id = vehicleId,
    lat = null,
    long = null,
    type = VehicleType.MOPED,
    address = address,
    speed = speed,
    helmetRequired = helmetRequired ?: false,
    helmets = helmets,
    vin = vin,
    name = null,
    coins = 0,
    batteryPercentage = batteryPercentage,
    availableCommands = emptyList(),
    allowedDocumentTypes = emptyList(),
    hasHelmetDetection = hasHelmetDetection
)

/**
 * The when has no else branch, so adding a VehicleCommand constant stops this from compiling until
 * the new constant gets its own string.
 */
fun VehicleCommand.commandToString(): String {
  return when (this) {
    VehicleCommand.LOCATE -> "locate"
    VehicleCommand.SADDLE_OPEN -> "saddle_open"
    VehicleCommand.UNLOCK -> "unlock"
    VehicleCommand.LOCK -> "lock"
  }
}

/**
 * Arguments are positional, so their order must follow the Pricing constructor: driving, pausing,
 * starting, then excess mileage.
 */
fun VehiclePricingEntity.toPricing() =
  Pricing(drivingFee, pausingFee, startingFee, excessMileageFee)

/**
 * Each coordinate falls back to the trip's start location on its own. A vehicle with a latitude
 * but no longitude gets its own latitude and the trip's start longitude. With no trip, both can
 * stay null.
 */
fun VehicleEntity.toVehicleWithTrip(trip: TripEntity? = null): Vehicle {
  val latitude = location.latitude ?: trip?.startLocation?.latitude
  val longitude = location.longitude ?: trip?.startLocation?.longitude

  // Pricing and city are changed in place on the object returned by toVehicle before the copy.
  // parkingFee goes into pausingFee.
  val vehicle = this.toVehicle()
  vehicle.pricing.startingFee = startingFee
  vehicle.pricing.drivingFee = drivingFee
  vehicle.pricing.pausingFee = parkingFee
  vehicle.city.label = cityName
  vehicle.city.id = cityId

  // Values set here replace the ones from the sub-entity mapping. For example, a moped's vin is
  // overwritten by this entity's vin.
  return vehicle.copy(
      id = id,
      vendor = provider?.toVendor() ?: Vendor(vendorId),
      licensePlate = licensePlate,
      available = available ?: false,
      vin = vin,
      name = name,
      lat = latitude,
      long = longitude,
      coins = coins ?: 0,
      availableCommands = (provider?.availableCommands ?: emptyList()).mapNotNull { commandStr ->
        VehicleCommand.findByName(commandStr)
      },
      allowedDocumentTypes = (allowedDocuments ?: emptyList()).mapNotNull { documentStr ->
        UserDocumentType.fromName(documentStr)
      },
  )
}

fun DamageEntity.toVehicleDamage(): VehicleDamage =
  VehicleDamage(id, category, position, imgUrl)

fun ReportTypeEntity.toVehicleReportType(): VehicleReportType =
  VehicleReportType(id, name, category, position)

fun VehicleReviewEntity.toVehicleReview(): VehicleReview =
  VehicleReview(id, positive, limit)

/**
 * A null locatable or navigation becomes false. The entity's sideImageUrl feeds sideProductImg.
 */
fun VendorEntity.toVendor(): Vendor =
  Vendor(
      id = id,
      locatable = locatable ?: false,
      mainProductImg = mainProductImg,
      sideProductImg = sideImageUrl,
      markerImg = markerImg,
      model = model,
      name = name,
      navigation = navigation ?: false,
      type = type,
      maxRange = maxRange,
      speed = speed,
  )
