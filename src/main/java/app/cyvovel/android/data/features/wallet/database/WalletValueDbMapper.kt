/*
 * Converts a user's wallet cash and credit totals between the WalletValue model and its Room
 * WalletValueDb row, in both directions.
 */
package app.cyvovel.android.data.features.wallet.database

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.data.features.wallet.entries.WalletValue

class WalletValueDbMapper : Mapper<WalletValue, WalletValueDb> {
    /**
     * Copies cash, credit and userId onto a new row; id is not passed, so it takes the declared
     * default.
     */
    override fun map(input: WalletValue): WalletValueDb {
        return WalletValueDb(
            cash = input.cash,
            credit = input.credit,
            userId = input.userId
        )
    }
    /**
     * Rebuilds the model by handing only cash, credit and userId to the WalletValue constructor.
     */
    fun mapFromDb(input: WalletValueDb): WalletValue {
        return WalletValue(
            cash = input.cash,
            credit = input.credit,
            userId = input.userId
        )
    }
}
