/*
 * Turns a wrapped list of coin entities into domain coins, keeping their order.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.user.datasource.entities.CoinEntity
import app.cyvovel.android.data.features.user.mapper.toCoin
import app.cyvovel.android.domain.features.users.models.Coin

object ActiveCoinsMapper : (BasicResultEntity<List<CoinEntity>>) -> List<Coin> {
  /**
   * A null result yields an empty list instead of failing.
   */
  override fun invoke(entity: BasicResultEntity<List<CoinEntity>>): List<Coin> =
      entity.result
          .orEmpty()
          .map { it.toCoin() }
}
