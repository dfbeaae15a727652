/*
 * Builds an OpenBrazeTutorial effect carrying the support issue captured at construction, a fresh
 * one on each call.
 */
package app.cyvovel.android.presentation.features.support

import app.cyvovel.android.data.features.support.SupportIssue

class BrazeTutorialEffectProvider(
    private val issue: SupportIssue
) : () -> SupportContract.Effect {
    override fun invoke() = SupportContract.Effect.OpenBrazeTutorial(
        selectedIssue = issue
    )
}
