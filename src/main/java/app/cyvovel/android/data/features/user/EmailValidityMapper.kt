package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.EmailValidityEntity

/**
 * A null exists flag counts as usable, the same as false.
 */
object EmailValidityMapper : (EmailValidityEntity) -> Boolean {
  // An e-mail is usable unless the backend reports it as already existing.
  override fun invoke(entity: EmailValidityEntity): Boolean = entity.exists != true
}
