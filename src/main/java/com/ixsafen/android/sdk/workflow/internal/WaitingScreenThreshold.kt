/*
 * Declares a closed set of six singleton markers, two each for short, medium and long waiting, so
 * a `when` over them can be exhaustive.
 */
package com.ixsafen.android.sdk.workflow.internal

import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi

@InternalIxsafenApi
internal sealed class WaitingScreenThreshold {
    object ShortWaiting1 : WaitingScreenThreshold()
    object ShortWaiting2 : WaitingScreenThreshold()
    object MediumWaiting1 : WaitingScreenThreshold()
    object MediumWaiting2 : WaitingScreenThreshold()
    object LongWaiting1 : WaitingScreenThreshold()
    object LongWaiting2 : WaitingScreenThreshold()
}
