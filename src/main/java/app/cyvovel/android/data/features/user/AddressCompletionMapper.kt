/*
 * Maps one address entity to the domain address model by delegating to the shared toUserAddress
 * conversion.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserAddressEntity
import app.cyvovel.android.data.features.user.mapper.toUserAddress
import app.cyvovel.android.domain.features.users.models.UserAddress

object AddressCompletionMapper : (UserAddressEntity) -> UserAddress {
  override fun invoke(entity: UserAddressEntity): UserAddress = entity.toUserAddress()
}
