// Stand-in for the ixsafen capture SDK's client (no registry serves it): a plain capture screen stands for the device.
package com.ixsafen.android.sdk.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixsafen.android.sdk.capture.errors.IxsafenException
import com.ixsafen.android.sdk.capture.ui.options.FlowStep
import com.ixsafen.android.sdk.capture.upload.Captures
import java.io.Serializable
import java.util.UUID

interface Ixsafen {
    fun createIntent(config: IxsafenConfig): Intent
    fun startActivityForResult(activity: Activity, requestCode: Int, config: IxsafenConfig)
    fun handleActivityResult(resultCode: Int, intent: Intent?, callback: IxsafenResultListener)

    interface IxsafenResultListener {
        fun userCompleted(captures: Captures)
        fun userExited(exitCode: ExitCode)
        fun onError(exception: IxsafenException)
    }
}

class IxsafenFactory private constructor(context: Context) {
    val client: Ixsafen = CaptureClient(context.applicationContext ?: context)

    companion object {
        @JvmStatic
        fun create(context: Context) = IxsafenFactory(context)
    }
}

enum class ExitCode { USER_LEFT_ACTIVITY, CAMERA_PERMISSION_DENIED }

enum class DocumentType { PASSPORT, DRIVING_LICENCE, NATIONAL_IDENTITY_CARD, RESIDENCE_PERMIT }

enum class IxsafenTheme { LIGHT, DARK, AUTOMATIC }

class IxsafenConfig private constructor(
    val sdkToken: String?,
    val flowSteps: List<FlowStep>,
    val theme: IxsafenTheme,
    val allowedDocumentTypes: List<DocumentType>,
) : Serializable {

    class Builder internal constructor() {
        private var token: String? = null
        private var steps: List<FlowStep> = listOf(FlowStep.CAPTURE_DOCUMENT, FlowStep.CAPTURE_FACE)
        private var theme = IxsafenTheme.AUTOMATIC
        private var documentTypes: List<DocumentType> = DocumentType.values().toList()

        fun withSDKToken(token: String) = apply { this.token = token }
        fun withCustomFlow(steps: Array<FlowStep>) = apply { this.steps = steps.toList() }
        fun withTheme(theme: IxsafenTheme) = apply { this.theme = theme }
        fun withAllowedDocumentTypes(types: List<DocumentType>) = apply { documentTypes = types }
        fun build() = IxsafenConfig(token, steps, theme, documentTypes)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder()
    }
}

private const val EXTRA_CONFIG = "ixsafen.config"
private const val EXTRA_CAPTURES = "ixsafen.captures"
private const val EXTRA_ERROR = "ixsafen.error"

private class CaptureClient(private val context: Context) : Ixsafen {
    override fun createIntent(config: IxsafenConfig): Intent =
        Intent(context, IxsafenCaptureActivity::class.java).putExtra(EXTRA_CONFIG, config)

    override fun startActivityForResult(activity: Activity, requestCode: Int, config: IxsafenConfig) {
        activity.startActivityForResult(createIntent(config), requestCode)
    }

    override fun handleActivityResult(resultCode: Int, intent: Intent?, callback: Ixsafen.IxsafenResultListener) {
        val error = intent?.getStringExtra(EXTRA_ERROR)
        val captures = intent?.getSerializableExtra(EXTRA_CAPTURES) as? Captures
        when {
            error != null -> callback.onError(IxsafenException(error))
            resultCode == Activity.RESULT_OK && captures != null -> callback.userCompleted(captures)
            else -> callback.userExited(ExitCode.USER_LEFT_ACTIVITY)
        }
    }
}

/** The capture screen: the device stands behind it; it captures each step of the flow and returns the captures. */
class IxsafenCaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = intent.getSerializableExtra(EXTRA_CONFIG) as? IxsafenConfig
        val result = Intent()
        if (config?.sdkToken.isNullOrBlank()) {
            result.putExtra(EXTRA_ERROR, "Missing SDK token")
        } else {
            var document: Captures.Document? = null
            var face: Captures.Face? = null
            config!!.flowSteps.forEach { step ->
                when (step.action) {
                    FlowStep.Action.DOCUMENT -> document = Captures.Document(
                        UUID.randomUUID().toString(),
                        step.documentType ?: config.allowedDocumentTypes.first()
                    )
                    FlowStep.Action.FACE -> face = Captures.Face(UUID.randomUUID().toString(), step.video)
                    else -> Unit
                }
            }
            result.putExtra(EXTRA_CAPTURES, Captures(document, face))
        }
        setResult(RESULT_OK, result)
        finish()
    }
}
