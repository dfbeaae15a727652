// Stand-in for the ixsafen capture SDK's flow step.
package com.ixsafen.android.sdk.capture.ui.options

import com.ixsafen.android.sdk.capture.DocumentType
import java.io.Serializable

open class FlowStep internal constructor(
    val action: Action,
    val documentType: DocumentType? = null,
    val video: Boolean = false,
) : Serializable {
    enum class Action { WELCOME, DOCUMENT, FACE, FINAL }

    companion object {
        @JvmField val WELCOME = FlowStep(Action.WELCOME)
        @JvmField val CAPTURE_DOCUMENT = FlowStep(Action.DOCUMENT)
        @JvmField val CAPTURE_FACE = FlowStep(Action.FACE)
        @JvmField val FINAL = FlowStep(Action.FINAL)
    }
}
