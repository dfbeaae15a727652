/*
 * Converts a user risk profile entity into the domain UserRiskProfile model; all field handling
 * lives in the toUserRiskProfile extension it calls.
 */
package app.cyvovel.android.data.features.user

import app.cyvovel.android.data.features.user.datasource.entities.UserRiskProfileEntity
import app.cyvovel.android.data.features.user.mapper.toUserRiskProfile
import app.cyvovel.android.domain.features.users.models.UserRiskProfile

internal object RiskProfileMapper : (UserRiskProfileEntity) -> UserRiskProfile {
    override fun invoke(riskProfile: UserRiskProfileEntity) =
        riskProfile.toUserRiskProfile()
}
