/*
 * Unwraps the coin list held in a basic result entity and converts each entry to a domain Coin,
 * keeping their order.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.common.entities.BasicResultEntity
import app.cyvovel.android.data.features.user.datasource.entities.CoinEntity
import app.cyvovel.android.data.features.user.mapper.toCoin
import app.cyvovel.android.domain.features.users.models.Coin

internal object TripCoinsMapper : (BasicResultEntity<List<CoinEntity>>) -> List<Coin> {
    /**
     * A null result gives an empty list instead of an error.
     */
    override fun invoke(resultEntity: BasicResultEntity<List<CoinEntity>>): List<Coin> =
        (resultEntity.result ?: listOf()).map { it.toCoin() }
}
