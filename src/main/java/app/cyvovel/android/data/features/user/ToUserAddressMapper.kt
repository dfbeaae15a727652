/*
 * Converts a user address entity into the domain UserAddress model; the field mapping itself is
 * done by the toUserAddress extension.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserAddressEntity
import app.cyvovel.android.data.features.user.mapper.toUserAddress
import app.cyvovel.android.domain.features.users.models.UserAddress

internal object ToUserAddressMapper : (UserAddressEntity) -> UserAddress {
    override fun invoke(address: UserAddressEntity) =
        address.toUserAddress()
}
