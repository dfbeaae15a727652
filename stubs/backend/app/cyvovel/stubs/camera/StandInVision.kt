// Stand-in for ML Kit's barcode scanner and text recognizer, whose native libraries the JVM lacks: QR codes are decoded with ZXing, text recognition is unavailable.
package app.cyvovel.stubs.camera

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** `getClient` hands out a scanner whose `process` finds every QR code in the brightness plane of a camera frame. */
@Implements(BarcodeScanning::class)
class StandInBarcodeScanning {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(options: BarcodeScannerOptions): BarcodeScanner =
            Proxy.newProxyInstance(BarcodeScanner::class.java.classLoader, arrayOf(BarcodeScanner::class.java)) { _, method, args ->
                when {
                    // Options are ignored: only QR codes are read, where ML Kit scans the formats
                    // the options name.
                    method.name == "process" && args[0] is InputImage -> Tasks.forResult(decode(args[0] as InputImage).map(::barcode))
                    method.name == "close" -> null
                    else -> throw UnsupportedOperationException(method.name)
                }
            } as BarcodeScanner

        private fun decode(image: InputImage): List<Result> {
            // A bitmap-based InputImage, which ML Kit accepts, fails on this null assertion.
            val luma = image.mediaImage!!.planes[0]
            val bytes = ByteArray(luma.buffer.remaining()).also { luma.buffer.duplicate().get(it) }
            val source = PlanarYUVLuminanceSource(bytes, luma.rowStride, image.height, 0, 0, image.width, image.height, false)
            return try { QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(source))).toList() } catch (_: NotFoundException) { emptyList() }
        }

        /**
         * Value type stays TYPE_UNKNOWN even for URLs, and the bounding box is null, unlike ML
         * Kit.
         */
        private fun barcode(code: Result) = Barcode(Proxy.newProxyInstance(BarcodeSource::class.java.classLoader, arrayOf(BarcodeSource::class.java)) { _, method, _ ->
            when (method.name) {
                "getFormat" -> Barcode.FORMAT_QR_CODE
                "getValueType" -> Barcode.TYPE_UNKNOWN
                "getRawValue", "getDisplayValue" -> code.text
                "getRawBytes" -> code.rawBytes
                else -> null
            }
        } as BarcodeSource)
    }
}

/** `getClient` hands out a text recognizer that answers every frame as ML Kit does while its text module is not on the device. */
@Implements(TextRecognition::class)
class StandInTextRecognition {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer =
            Proxy.newProxyInstance(TextRecognizer::class.java.classLoader, arrayOf(TextRecognizer::class.java)) { _, method, args ->
                when {
                    // Every frame fails, whereas ML Kit with its text model present returns
                    // recognized text.
                    method.name == "process" && args[0] is InputImage ->
                        Tasks.forException<Any>(MlKitException("The text recognition module is not on this device.", MlKitException.UNAVAILABLE))
                    method.name == "close" -> null
                    else -> throw UnsupportedOperationException(method.name)
                }
            } as TextRecognizer
    }
}
