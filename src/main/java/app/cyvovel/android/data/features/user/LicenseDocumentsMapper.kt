/*
 * Builds domain license documents from entities, pairing each recognized document type with its
 * verification status and the mature-requirements flag.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserDocumentEntity
import app.cyvovel.android.domain.features.users.models.UserDocument
import app.cyvovel.android.domain.features.users.models.UserDocumentType
import app.cyvovel.android.domain.features.users.models.UserLicenseVerificationStatus

/**
 * mapNotNull drops an entity whenever UserDocumentType.fromName returns null, so the output can be
 * shorter than the input; the status goes through its own fromName without such a filter, and kept
 * entries stay in input order.
 */
object LicenseDocumentsMapper : (List<UserDocumentEntity>) -> List<UserDocument> {
  // Documents of an unknown type are skipped.
  override fun invoke(entity: List<UserDocumentEntity>) =
      entity
          .mapNotNull { document ->
            UserDocumentType.fromName(document.documentType)
                ?.let { type ->
                  UserDocument(
                      type,
                      UserLicenseVerificationStatus.fromName(document.status),
                      document.isLicensePassMatureRequirements,
                  )
                }
          }
}
