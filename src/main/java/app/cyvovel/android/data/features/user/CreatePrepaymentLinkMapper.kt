/*
 * Converts a prepayment entity returned when creating a prepayment link into the domain prepayment
 * through the shared toPrepayment extension.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity
import app.cyvovel.android.data.features.user.mapper.toPrepayment
import app.cyvovel.android.domain.features.users.models.Prepayment

object CreatePrepaymentLinkMapper : (PrepaymentEntity) -> Prepayment {
  override fun invoke(entity: PrepaymentEntity): Prepayment = entity.toPrepayment()
}
