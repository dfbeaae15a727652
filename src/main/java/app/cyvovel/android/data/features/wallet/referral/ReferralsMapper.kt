/*
 * Converts referrals between ReferralInfo and the stored ReferralInfoDb, filling each target field
 * from the field of the same name.
 */
package app.cyvovel.android.data.features.wallet.referral

import app.cyvovel.android.data.common.mapper.Mapper

class ReferralsMapper : Mapper<ReferralInfo, ReferralInfoDb> {
    /**
     * Builds the stored form, and creates a new RedeemedUserDb for the nested user from only its
     * id and firstName.
     */
    override fun map(input: ReferralInfo): ReferralInfoDb {
        return ReferralInfoDb(
            id = input.id,
            completedAt = input.completedAt,
            inviterId = input.inviterId,
            inviterReward = input.inviterReward,
            redeemedAt = input.redeemedAt,
            redeemedBy = RedeemedUserDb(
                id = input.redeemedBy.id,
                firstName = input.redeemedBy.firstName,
            ),
            redeemedById = input.redeemedById,
            redeemerReward = input.redeemerReward

        )
    }

    /**
     * Converts back the other way; it has no override, so callers need a ReferralsMapper reference
     * rather than a Mapper reference to reach it.
     */
    fun mapToReferralInfo(input: ReferralInfoDb): ReferralInfo {
        return ReferralInfo(
            id = input.id,
            completedAt = input.completedAt,
            inviterId = input.inviterId,
            inviterReward = input.inviterReward,
            redeemedAt = input.redeemedAt,
            redeemedBy = RedeemedUser(
                id = input.redeemedBy.id,
                firstName = input.redeemedBy.firstName,
            ),
            redeemedById = input.redeemedById,
            redeemerReward = input.redeemerReward
        )
    }
}
