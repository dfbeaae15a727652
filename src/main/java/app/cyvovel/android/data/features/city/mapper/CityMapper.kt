/*
 * Extension functions that turn city-feature data entities into domain models. Each maps one
 * entity on its own, with no shared state, and replaces missing lists or flags with fixed defaults
 * so the domain models do not have to check for absent values.
 */
package app.cyvovel.android.data.features.city.mapper

import app.cyvovel.android.data.features.city.datasource.entities.ChargingPointEntity
import app.cyvovel.android.data.features.city.datasource.entities.CityEntity
import app.cyvovel.android.data.features.city.datasource.entities.DestinationLocationEntity
import app.cyvovel.android.data.features.city.datasource.entities.OpeningHoursRangeEntity
import app.cyvovel.android.domain.features.city.models.ChargingPoint
import app.cyvovel.android.domain.features.city.models.City
import app.cyvovel.android.domain.features.city.models.DestinationLocation
import app.cyvovel.android.domain.features.city.models.DestinationServiceArea
import app.cyvovel.android.domain.features.location.models.Location
import app.cyvovel.android.domain.features.users.models.BusinessHours
import app.cyvovel.android.domain.features.users.models.BusinessHoursRange
import app.cyvovel.android.domain.features.vehicle.models.Modality
import app.cyvovel.android.domain.features.vehicle.models.VehicleType

fun ChargingPointEntity.toChargingPoint(): ChargingPoint = ChargingPoint(
    id,
    coordinates?.latitude,
    coordinates?.longitude,
    address,
    distance,
    available,
    fast,
    spotsFree,
    spotsTotal,
    name,
    route
)

/**
 * The center list's first element becomes latitude and its second longitude. A null radius becomes
 * 0.0. showFilter and showPricing are true only when the flag is explicitly true. isOpen is true
 * unless the flag is explicitly false, so null counts as open.
 */
fun CityEntity.toCity(): City = City(
    id = id,
    label = name,
    center = Location(
        lat = center?.get(0),
        lon = center?.get(1)
    ),
    radius = radius?.toDouble() ?: 0.0,
    showFilter = showSpeedFilter == true,
    showMarkerIcon = showHelmetIcon,
    showQrScanner = showQrScanner,
    coinGainAmount = coinGainAmount,
    minMinutesDrivenCoinGain = minMinutesDrivenCoinGain,
    activeModalities = if(!availableModalities.isNullOrEmpty()) availableModalities.map { type -> VehicleType.findByName(type) }.flatMap { type ->
        if (type.allowedSubTypes.isNotEmpty() && showSpeedFilter == true)
            // A type with allowed subtypes expands into one Modality per subtype, but only when
            // the speed filter is shown. For example, a type with two subtypes gives two entries
            // when showSpeedFilter is true, and one entry when it is false or null. A null or
            // empty availableModalities list gives no modalities.
            type.allowedSubTypes.map { subType -> Modality(type, subType) }
        else listOf(Modality(type))
    } else emptyList(),
    serviceAreaId = serviceAreaId,
    allowedCities = allowedCities,
    isOpen = isOpen != false,
    showPricing = showPricing == true
)

/**
 * A null nearestZones list becomes an empty list. Each zone's modalityType name is resolved
 * through VehicleType.findByName.
 */
fun DestinationLocationEntity.toDestinationLocation(): DestinationLocation = DestinationLocation(
    latitude = latitude,
    longitude = longitude,
    inServiceArea = inServiceArea,
    nearbyAreas = nearestZones?.map { serviceArea ->
        DestinationServiceArea(
            zoneId = serviceArea.zoneId,
            distance = serviceArea.distance,
            modality = VehicleType.findByName(serviceArea.modalityType)
        )
    }.orEmpty()
)

/**
 * Keeps the input order and copies only opening, closing and dayOfWeek, leaving out id; an empty
 * list gives no ranges.
 */
fun List<OpeningHoursRangeEntity>.toBusinessHours(): BusinessHours = BusinessHours(
    ranges = this.map { 
        BusinessHoursRange(
            opening = it.opening,
            closing = it.closing,
            dayOfWeek = it.dayOfWeek
        )
    }
)
