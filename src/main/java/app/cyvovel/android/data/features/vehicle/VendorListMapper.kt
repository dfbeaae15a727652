/*
 * Function object that maps each VendorEntity to a domain Vendor through toVendor, keeping list
 * order and length.
 */
package app.cyvovel.android.data.features.vehicle

import app.cyvovel.android.data.features.vehicle.datasource.entities.VendorEntity
import app.cyvovel.android.data.features.vehicle.mapper.toVendor
import app.cyvovel.android.domain.features.vehicle.models.Vendor

internal object VendorListMapper : (List<VendorEntity>) -> List<Vendor> {
  /**
   * An empty input list yields an empty result.
   */
  override fun invoke(listEntity: List<VendorEntity>) = listEntity.map { it.toVendor() }
}
