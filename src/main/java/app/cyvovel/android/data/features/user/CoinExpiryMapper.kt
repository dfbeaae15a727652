/*
 * Pulls the coin expiry text from its entity; a null value becomes an empty string.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.CoinExpiryEntity

object CoinExpiryMapper : (CoinExpiryEntity) -> String {
  override fun invoke(entity: CoinExpiryEntity): String = entity.coinExpiry.orEmpty()
}
