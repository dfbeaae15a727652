/*
 * Binds the damage-submission result route to its view model, in the same way as the other
 * destinations. Effects are collected in a single coroutine and lead to navigation or to a support
 * request form. The screen renders the collected state and forwards events to handleEvent.
 * Reporting another damage pops back to the previous screen. Closing navigates to the support
 * route with options that NavOptionsConfig configures.
 */
package app.cyvovel.android.presentation.features.main

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.navOptions
import app.cyvovel.android.presentation.common.analytics.getTracking
import app.cyvovel.android.presentation.common.ext.findActivity
import app.cyvovel.android.presentation.common.ext.showNewRequestForm
import app.cyvovel.android.presentation.features.support.damage_result.DamageSubmissionResultContract
import app.cyvovel.android.presentation.features.support.damage_result.DamageSubmissionResult
import app.cyvovel.android.presentation.features.support.damage_result.DamageSubmissionResultViewModel
import org.koin.androidx.compose.getViewModel

@Composable
fun AnimatedContentScope.DamageSubmissionResultDestination(
    actions: MainActions,
    context: Context
) {
    val viewModel: DamageSubmissionResultViewModel = getViewModel()

    // Starts once per entry into composition and is cancelled on leaving, so each effect is
    // handled by a single collector.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is DamageSubmissionResultContract.Effect.ReportAnotherDamage -> {
                    actions.onPopBackStack()
                }

                is DamageSubmissionResultContract.Effect.OpenSupport -> {
                    // The request form needs an Activity, and if the context does not resolve to
                    // one, the OpenSupport effect is dropped without any feedback.
                    val activity = context.findActivity()
                    if (activity != null) {
                        // Only the title falls back to an empty text; the other fields pass null
                        // when zendeskPayload is absent.
                        activity.showNewRequestForm(
                            tracking = getTracking(),
                            customerId = effect.userId,
                            subject = effect.zendeskPayload?.title.orEmpty(),
                            category = effect.zendeskPayload?.category,
                            subcategory = effect.zendeskPayload?.subcategory,
                            modalities = effect.zendeskPayload?.modalities,
                            priority = effect.zendeskPayload?.prio,
                        )
                    }
                }

                is DamageSubmissionResultContract.Effect.Close -> {
                    // Close navigates forward to the support route instead of popping, and
                    // NavOptionsConfig supplies the back-stack handling for that navigation.
                    actions.navigateTo(
                        actions.supportScreenRoute(),
                        navOptions { NavOptionsConfig(actions).configureNavOptions(this) }
                    )
                }
            }
        }
    }

    // The state is read through collectAsState, so each new state the view model emits recomposes
    // the result screen.
    DamageSubmissionResult(
        state = viewModel.state.collectAsState().value,
        onEvent = viewModel::handleEvent,
    )
}
