/*
 * Maps a fetched prepayment entity to the domain prepayment, leaving the field-by-field conversion
 * to the shared toPrepayment extension.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity
import app.cyvovel.android.data.features.user.mapper.toPrepayment
import app.cyvovel.android.domain.features.users.models.Prepayment

object PrepaymentMapper : (PrepaymentEntity) -> Prepayment {
  override fun invoke(entity: PrepaymentEntity): Prepayment = entity.toPrepayment()
}
