/*
 * Converts block entities to domain blocks one by one with toBlock, keeping order; an empty list
 * gives an empty result.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.BlockEntity
import app.cyvovel.android.data.features.user.mapper.toBlock
import app.cyvovel.android.domain.features.users.models.Block

object BlocksMapper : (List<BlockEntity>) -> List<Block> {
  override fun invoke(entity: List<BlockEntity>): List<Block> = entity.map { it.toBlock() }
}
