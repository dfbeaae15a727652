package app.cyvovel.android.presentation.features.support.damage_result

import androidx.compose.runtime.Composable

/**
 * The lambda is built once when this object initializes, so every use shares that single instance.
 */
internal object ComposableSingletonsDamageSubmissionResultScreenKt {
    // Screen content rendered with the default state and an event handler that does nothing.
    val screenWithDefaultState: @Composable () -> Unit = {
        DamageSubmissionResult(
            state = DamageSubmissionResultContract.State(isAnotherDamageReportable = false),
            onEvent = {}
        )
    }
}
