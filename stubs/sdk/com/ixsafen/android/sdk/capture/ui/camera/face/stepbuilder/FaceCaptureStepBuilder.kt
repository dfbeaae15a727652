// Stand-in for the ixsafen capture SDK's face step builder.
package com.ixsafen.android.sdk.capture.ui.camera.face.stepbuilder

import com.ixsafen.android.sdk.capture.ui.options.FlowStep

class FaceCaptureStepBuilder private constructor(private val video: Boolean) {
    fun build(): FlowStep = object : FlowStep(Action.FACE, video = video) {}

    companion object {
        @JvmStatic
        fun forVideo() = FaceCaptureStepBuilder(true)
    }
}
