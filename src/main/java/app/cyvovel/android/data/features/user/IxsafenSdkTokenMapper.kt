/*
 * Extracts the SDK token string from its entity, turning a missing token into an empty string.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.IxsafenTokenEntity

object IxsafenSdkTokenMapper : (IxsafenTokenEntity) -> String {
  override fun invoke(entity: IxsafenTokenEntity): String = entity.token.orEmpty()
}
