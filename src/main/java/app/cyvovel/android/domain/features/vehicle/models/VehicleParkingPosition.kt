package app.cyvovel.android.domain.features.vehicle.models

/**
 * The spot where the vehicle is parked, as "lat,long", or null while its position is unknown.
 */
fun Vehicle.parkingPositionKey(): String? =
    if (lat != null && long != null) "$lat,$long" else null
