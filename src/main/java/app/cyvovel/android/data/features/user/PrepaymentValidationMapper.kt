/*
 * Converts a prepayment entity from the validation step into the domain prepayment by delegating
 * to the shared toPrepayment extension.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.PrepaymentEntity
import app.cyvovel.android.data.features.user.mapper.toPrepayment
import app.cyvovel.android.domain.features.users.models.Prepayment

object PrepaymentValidationMapper : (PrepaymentEntity) -> Prepayment {
  override fun invoke(entity: PrepaymentEntity): Prepayment = entity.toPrepayment()
}
