/*
 * Defines the question box's enter and exit: the new content expands vertically while the old
 * content shrinks.
 */
package app.cyvovel.android.presentation.features.main.features.trip.tripDetail

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.ui.Alignment

internal fun QuestionBoxTransform(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform {
    val animationDurationIn = 300
    val animationDelayIn = 90
    val animationDurationOut = 90
    val animationDelayOut = 0
    // Worked timing: the old content shrinks from 0 to 90 ms, and the new content waits 90 ms and
    // then expands over 300 ms, ending at 390 ms, so the two never overlap; clip = false lets
    // content draw outside its growing bounds.
    return expandVertically(
        animationSpec = tween(
            durationMillis = animationDurationIn,
            delayMillis = animationDelayIn,
        ),
        expandFrom = Alignment.CenterVertically,
        clip = false,
    ) togetherWith shrinkVertically(
        animationSpec = tween(
            durationMillis = animationDurationOut,
            delayMillis = animationDelayOut,
        ),
    )
}
