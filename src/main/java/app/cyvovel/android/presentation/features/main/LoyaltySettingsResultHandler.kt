/*
 * Splits a loyalty-settings Either result. Failures are dropped through IgnoreLoyaltyFailure, and
 * successful settings reach the optional callback through LoyaltySettingsCallback.
 */
package app.cyvovel.android.presentation.features.main

import app.cyvovel.android.domain.common.Either
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.domain.features.users.models.LoyaltySettings

class LoyaltySettingsResultHandler(
    private val callback: ((LoyaltySettings) -> Unit)?,
) : (Either<Failure, LoyaltySettings>) -> Unit {
    override fun invoke(either: Either<Failure, LoyaltySettings>) {
        either.fold(IgnoreLoyaltyFailure, LoyaltySettingsCallback(callback))
    }
}
