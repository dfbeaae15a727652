/*
 * Scans a document frame for barcodes with a lazily built ML Kit BarcodeScanner and wraps the
 * outcome in a Single. Realtime calls convert the frame from YUV and are skipped while another
 * realtime scan is pending, tracked by a volatile flag cleared on each completion path.
 * Non-realtime calls convert from JPEG and are never skipped. Each path, errors included, emits
 * success: found barcodes give joined content, anything else the shared fallback.
 */
package com.ixsafen.android.sdk.capture.detector.barcode

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.ixsafen.android.sdk.capture.detector.helper.toInputImageFromJpeg
import com.ixsafen.android.sdk.capture.detector.helper.toInputImageFromYuv
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.utils.asSingle
import com.ixsafen.android.sdk.capture.validation.device.BarcodeValidationResult

import ea.a_2
import ea.b_2
import ea.c_2

import io.reactivex.Single
import io.reactivex.SingleEmitter

internal open class BarcodeDetector {

    private val barcodeDetector: BarcodeScanner by lazy { initializeBarcodeDetector() }

    private fun initializeBarcodeDetector(): BarcodeScanner =
        b_2.a_2()
            .b(2048)
            .a()
            .let(c_2::a)

    @Volatile
    private var isRealtimeProcessingOngoing = false

    private fun SingleEmitter<BarcodeValidationResult>.onSuccessIfNotDisposed(barcodeValidationResult: BarcodeValidationResult) {
        if(!isDisposed) onSuccess(barcodeValidationResult)
    }

    private fun List<a_2>.toBarcodeResult(): BarcodeValidationResult {
        val result = StringBuilder()
        var countryCode: String? = null

        // Raw values are concatenated in order and the country code keeps the last non-null value,
        // e.g. barcodes "AB" and "CD" give content "ABCD".
        if (this.isNotEmpty()) {
            for (barcode: a_2 in this) {
                val countryValue = barcode.a()?.a()
                if (countryValue != null) {
                    countryCode = countryValue
                }
                val rawValue = barcode.c()
                if (rawValue != null) {
                    result.append(rawValue)
                }
            }
        }

        // Whitespace-only content counts as nothing found.
        return if (result.isNotBlank()) {
            BarcodeValidationResult(
                content = result.toString(),
                pdf417CountryCode = countryCode,
                isValidFrame = true
            )
        } else {
            OMITTED_FRAME_ANALYSE_RESULT
        }
    }

    @Synchronized
    fun detect(
        documentFrame: DocumentDetectionFrame,
        isRealtimeAnalysis: Boolean = true
    ): Single<BarcodeValidationResult> {

        // A realtime frame arriving mid-scan gets the fallback at once rather than queueing.
        if (isRealtimeProcessingOngoing && isRealtimeAnalysis) {
            return OMITTED_FRAME_ANALYSE_RESULT.asSingle()
        }

        // The flag is set when the Single is subscribed, not when detect returns.
        return Single.create { emitter ->
            if (isRealtimeAnalysis) isRealtimeProcessingOngoing = true
            try {
                val frame =
                    if (isRealtimeAnalysis) documentFrame.toInputImageFromYuv()
                    else documentFrame.toInputImageFromJpeg()

                barcodeDetector.process(frame)
                    .g { barcodeVisionList ->
                        if (isRealtimeAnalysis) isRealtimeProcessingOngoing = false
                        emitter.onSuccessIfNotDisposed(barcodeVisionList.toBarcodeResult())
                    }
                    .e {
                        if (isRealtimeAnalysis) isRealtimeProcessingOngoing = false
                        emitter.onSuccessIfNotDisposed(OMITTED_FRAME_ANALYSE_RESULT)
                    }
            } catch (e: Exception) {
                if (isRealtimeAnalysis) isRealtimeProcessingOngoing = false
                emitter.onSuccessIfNotDisposed(OMITTED_FRAME_ANALYSE_RESULT)
            }
        }
    }

    companion object {
        /**
         * Fallback with no content and isValidFrame true, used for skipped, empty or failed scans.
         */
        internal val OMITTED_FRAME_ANALYSE_RESULT = BarcodeValidationResult(
            isValidFrame = true
        )
    }
}
