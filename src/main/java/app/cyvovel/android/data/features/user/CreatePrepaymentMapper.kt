/*
 * Converts the prepayment entity from a create call into the domain prepayment, delegating every
 * field to the shared toPrepayment extension.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity
import app.cyvovel.android.data.features.user.mapper.toPrepayment
import app.cyvovel.android.domain.features.users.models.Prepayment

object CreatePrepaymentMapper : (PrepaymentEntity) -> Prepayment {
  override fun invoke(entity: PrepaymentEntity): Prepayment = entity.toPrepayment()
}
