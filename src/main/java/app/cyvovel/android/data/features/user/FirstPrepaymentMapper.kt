/*
 * Maps the first prepayment's entity to the domain prepayment; the conversion itself lives in the
 * shared toPrepayment extension.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity
import app.cyvovel.android.data.features.user.mapper.toPrepayment
import app.cyvovel.android.domain.features.users.models.Prepayment

object FirstPrepaymentMapper : (PrepaymentEntity) -> Prepayment {
  override fun invoke(entity: PrepaymentEntity): Prepayment = entity.toPrepayment()
}
