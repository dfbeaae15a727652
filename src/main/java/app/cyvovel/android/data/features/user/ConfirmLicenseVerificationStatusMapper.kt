/*
 * Reads an applicant entity's status and resolves it through
 * UserLicenseVerificationStatus.fromName, so handling of unknown status names rests with fromName.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.ApplicantEntity
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus

object ConfirmLicenseVerificationStatusMapper : (ApplicantEntity) -> UserLicenseVerificationStatus {
  override fun invoke(entity: ApplicantEntity): UserLicenseVerificationStatus =
      UserLicenseVerificationStatus.fromName(entity.status)
}
