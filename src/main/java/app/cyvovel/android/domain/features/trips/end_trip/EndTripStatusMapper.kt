/*
 * Converts an end-trip status between the domain model and the Gson entity, copying each of the
 * eleven fields unchanged in both directions.
 */
package app.cyvovel.android.domain.features.trips.end_trip

import app.cyvovel.android.data.common.mapper.Mapper

/**
 * Only the domain-to-entity direction goes through the Mapper interface, while the reverse is a
 * separate method on this class.
 */
class EndTripStatusMapper : Mapper<EndTripStatus, EndTripStatusEntity> {
    /**
     * The PhoneLocation instance is passed through, so the domain object and the entity reference
     * the same location.
     */
    override fun map(input: EndTripStatus): EndTripStatusEntity {
        return EndTripStatusEntity(
            id = input.id,
            checksFailedAt = input.checksFailedAt,
            checksSucceededAt = input.checksSucceededAt,
            createdAt = input.createdAt,
            errorKey = input.errorKey,
            finishedAt = input.finishedAt,
            passedProviderChecks = input.passedProviderChecks,
            passedServiceAreaChecks = input.passedServiceAreaChecks,
            phoneLocation = input.phoneLocation,
            tripId = input.tripId,
            updatedAt = input.updatedAt
        )
    }

    /**
     * Because phoneLocation is passed explicitly, a null from the entity stays null instead of
     * taking the domain default of an empty PhoneLocation.
     */
    fun mapToDomain(input: EndTripStatusEntity): EndTripStatus {
        return EndTripStatus(
            id = input.id,
            checksFailedAt = input.checksFailedAt,
            checksSucceededAt = input.checksSucceededAt,
            createdAt = input.createdAt,
            errorKey = input.errorKey,
            finishedAt = input.finishedAt,
            passedProviderChecks = input.passedProviderChecks,
            passedServiceAreaChecks = input.passedServiceAreaChecks,
            phoneLocation = input.phoneLocation,
            tripId = input.tripId,
            updatedAt = input.updatedAt
        )
    }
}
