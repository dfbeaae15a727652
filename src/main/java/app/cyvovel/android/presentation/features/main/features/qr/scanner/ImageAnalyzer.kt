/*
 * Runs each camera frame through an ML Kit QR-code scanner and a Latin text recognizer in
 * parallel, passing each decoded QR raw value to barcodeListener and each recognized text result
 * to textListener. The frame stays open while both recognition tasks work on it and is closed only
 * after both have completed.
 */
package app.cyvovel.android.presentation.features.main.features.qr.scanner

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

internal class ImageAnalyzer(
    private val barcodeListener: (String) -> Unit,
    private val textListener: (Text) -> Unit
) : ImageAnalysis.Analyzer {
    private val barcodeScanner: BarcodeScanner
    private val textRecognizer: TextRecognizer

    init {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
        barcodeScanner = BarcodeScanning.getClient(options)
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    }

    @OptIn(markerClass = [ExperimentalGetImage::class])
    override fun analyze(imageProxy: ImageProxy) {
        // A proxy with no backing media image is closed at once and skipped, since there is
        // nothing to analyze.
        val image = imageProxy.image ?: run {
            imageProxy.close()
            return
        }
        val image2 = InputImage.fromMediaImage(
            image, /* rotation degree */imageProxy.imageInfo.rotationDegrees
        )
        // The frame is closed once both tasks have completed.
        var pending = 2
        // The counter starts at 2 and each task's complete listener decrements it, so whichever
        // task finishes second closes the frame. Failures are ignored but still count as
        // completion.
        barcodeScanner.process(image2).addOnSuccessListener { barcodes: List<Barcode> ->
            for (barcode in barcodes) {
                val raw = barcode.rawValue
                // A barcode with no raw value is reported as an empty string rather than skipped.
                barcodeListener(raw ?: "")
            }
        }.addOnFailureListener { }
            .addOnCompleteListener { if (--pending == 0) imageProxy.close() }
        textRecognizer.process(image2).addOnSuccessListener { text: Text ->
            textListener(text)
        }.addOnFailureListener { }
            .addOnCompleteListener { if (--pending == 0) imageProxy.close() }
    }
}
