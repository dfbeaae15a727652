/*
 * Maps each package type entity to a PassType, keeping list order, and every result gets the PASS
 * rate type.
 */
package app.cyvovel.android.data.features.trip.mapper

import app.cyvovel.android.data.features.trip.datasource.entities.PackageTypeEntity
import app.cyvovel.android.data.features.trip.mapper.toPassType

internal object PackageTypesMapper {
    operator fun invoke(it: List<PackageTypeEntity>) = it.map { it.toPassType() }
}
