/*
 * Converts membership data between the domain MembershipInfo and the stored MembershipDbEntry.
 * Both directions copy the id, active flag and creation time field for field, with no checks or
 * changes.
 */
package app.cyvovel.android.data.features.pro

import app.cyvovel.android.data.common.mapper.Mapper
import app.cyvovel.android.domain.features.pro.MembershipInfo

@Suppress("Detekt.ConstructorParameterNaming")
class MembershipDbEntryMapper: Mapper<MembershipInfo, MembershipDbEntry> {
    override fun map(input: MembershipInfo): MembershipDbEntry {
        return MembershipDbEntry(
            id = input.id,
            isActive = input.isActive,
            createdAt = input.createdAt
        )
    }

    /**
     * Mirrors map, so mapping an entry back and forth keeps every field value equal.
     */
    fun toMembershipInfo(input: MembershipDbEntry): MembershipInfo = MembershipInfo(
        id = input.id,
        isActive = input.isActive,
        createdAt = input.createdAt
    )
}
