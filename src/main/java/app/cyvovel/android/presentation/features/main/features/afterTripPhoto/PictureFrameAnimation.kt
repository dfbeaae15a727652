/*
 * Drives the frame's rotation angle by either halting the animatable or restarting an endless 0 to
 * 360 sweep.
 */
package app.cyvovel.android.presentation.features.main.features.afterTripPhoto

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

suspend fun animatePictureFrame(animatable: Animatable<Float, AnimationVector1D>, stopped: Boolean) {
    if (stopped) {
        // stop() leaves the value at its current angle instead of resetting it.
        animatable.stop()
        return
    }

    // Resetting to 0 first makes each restart begin at the same angle; each 4000 ms linear cycle
    // then runs to 360 and repeats, so this call suspends until stopped or cancelled.
    animatable.snapTo(0f)
    animatable.animateTo(
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(4000, easing = LinearEasing)
        )
    )
}
