/*
 * Converts wallet entries between the network model and the Room row in both directions, field by
 * field.
 */
package app.cyvovel.android.data.features.wallet.database

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.data.features.wallet.entries.WalletEntry

class WalletEntriesDbMapper : Mapper<WalletEntry, WalletEntryDb> {

    /**
     * A missing id is stored as an empty string. Because of this, toWalletEntry gives back an
     * empty id rather than null.
     */
    override fun map(input: WalletEntry): WalletEntryDb =
        WalletEntryDb(
            id = input.id ?: "",
            currentValue = input.currentValue,
            description = input.description,
            originalValue = input.originalValue,
            subtype = input.subtype,
            type = input.type,
            userId = input.userId,
            validTo = input.validTo
        )

    /**
     * Copies the row back unchanged, so it is the inverse of map for every entry that had a
     * non-null id.
     */
    fun toWalletEntry(input: WalletEntryDb) =
        WalletEntry(
            id = input.id,
            currentValue = input.currentValue,
            description = input.description,
            originalValue = input.originalValue,
            subtype = input.subtype,
            type = input.type,
            userId = input.userId,
            validTo = input.validTo
        )
}
