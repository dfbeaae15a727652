/*
 * Converts between ActiveProMembershipInfo and its Room row in both directions, copying all eight
 * fields unchanged with no defaults or conversions.
 */
package app.cyvovel.android.data.features.pro

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.domain.features.pro.ActiveProMembershipInfo

class ActiveProMembershipInfoDbMapper : Mapper<ActiveProMembershipInfo, ActiveMembershipDbEntry> {
    override fun map(input: ActiveProMembershipInfo): ActiveMembershipDbEntry {
        return ActiveMembershipDbEntry(
            id = input.id,
            isActive = input.isActive,
            createdAt = input.createdAt,
            activeTo = input.activeTo,
            amount = input.amount,
            canceledAt = input.canceledAt,
            lifetimeSavings = input.lifetimeSavings,
            recurrence = input.recurrence
        )
    }

    /**
     * Reverse of map, rebuilding the domain value from a row read back from the table.
     */
    fun toDomain(input: ActiveMembershipDbEntry): ActiveProMembershipInfo {
        return ActiveProMembershipInfo(
            id = input.id,
            isActive = input.isActive,
            createdAt = input.createdAt,
            activeTo = input.activeTo,
            amount = input.amount,
            canceledAt = input.canceledAt,
            lifetimeSavings = input.lifetimeSavings,
            recurrence = input.recurrence
        )
    }
}
