/*
 * Suspends while collecting the view model's effects flow and routes each effect to a
 * CheckProEffectCollector built from the given actions and context.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import app.cyvovel.android.presentation.features.pro.subscription.CheckProSubscriptionViewModel

/**
 * Helper to collect Check Pro Subscription effects.
 */
suspend fun collectCheckProEffects(
    model: CheckProSubscriptionViewModel,
    actions: MainActions,
    context: Context
) {
    model.effects.collect(CheckProEffectCollector(actions, context))
}
