// Stand-in for the ixsafen capture SDK's document step builder.
package com.ixsafen.android.sdk.capture.ui.options.stepbuilder

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.ui.options.FlowStep

class DocumentCaptureStepBuilder private constructor(private val type: DocumentType) {
    fun build(): FlowStep = object : FlowStep(Action.DOCUMENT, type) {}

    companion object {
        @JvmStatic
        fun forDrivingLicence() = DocumentCaptureStepBuilder(DocumentType.DRIVING_LICENCE)
    }
}
